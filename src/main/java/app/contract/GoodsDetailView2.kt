/*
 * Callbacks for the goods detail result; both the data and the message are nullable.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.GoodsDetailBean

interface GoodsDetailView2 : MvpView {
    fun onGoodsDetailSuccess(data: GoodsDetailBean?)

    fun onError(message: String?)

    fun hideLoading()
}
