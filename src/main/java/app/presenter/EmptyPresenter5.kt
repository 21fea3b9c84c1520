/*
 * Presenter for a PlainView that adds nothing to BasePresenter's behavior.
 */
package app.presenter

import app.contract.PlainView
import app.mvp.BasePresenter

class EmptyPresenter5 : BasePresenter<PlainView>()
