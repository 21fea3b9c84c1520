/*
 * Presenter for EmptyView; it adds no requests, fields or callbacks.
 */
package app.presenter

import app.contract.EmptyView
import app.mvp.BasePresenter

class GrabTreasureAddGoodsThirdPresenter : BasePresenter<EmptyView>()
