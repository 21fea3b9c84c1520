/*
 * Presenter with no requests, bound to a view of any type.
 */
package app.presenter

import app.mvp.BasePresenter

class EmptyPresenter : BasePresenter<Any?>()
