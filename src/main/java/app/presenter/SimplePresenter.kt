/*
 * Declares SimplePresenter, bound to an ActionView, adding nothing to BasePresenter.
 */
package app.presenter

import app.contract.ActionView
import app.mvp.BasePresenter

class SimplePresenter:BasePresenter<ActionView>() {

}
