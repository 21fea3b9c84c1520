package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.GrabTreasureGoodsBean

interface GrabTreasureGoodsView : MvpView {
    /**
     * Only success and loading are declared, so errors are not reported through this view.
     */
    fun onGoodsSuccess(bean: GrabTreasureGoodsBean?)
    fun showLoading()
    fun hideLoading()
}
