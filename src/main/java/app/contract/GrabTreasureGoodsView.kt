package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.GrabTreasureGoodsBean

interface GrabTreasureGoodsView : MvpView {
    /**
     * Only success and hideLoading are declared, so errors are not reported through this view.
     */
    fun onGrabTreasureGoodsSuccess(bean: GrabTreasureGoodsBean)
    fun hideLoading()
}
