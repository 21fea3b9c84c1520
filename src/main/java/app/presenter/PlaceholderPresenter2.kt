/*
 * Declares a presenter with no members that is bound to ExtraActionsView.
 */
package app.presenter

import app.contract.ExtraActionsView
import app.mvp.BasePresenter

class OrderUserPresenter : BasePresenter<ExtraActionsView?>() {
}
