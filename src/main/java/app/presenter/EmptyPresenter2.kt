/*
 * Declares a presenter with no members that accepts any view type.
 */
package app.presenter

import app.mvp.BasePresenter

class EmptyPresenter2 : BasePresenter<Any?>() {
}
