/*
 * Callbacks for a goods detail screen: the loaded detail, the result of a SKU stock update,
 * errors, and hiding loading.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.PublishVideoGoodsBean
import com.dj.dianji.bean.ResultBean

interface GoodsDetailView : MvpView {
    fun onGoodsDetailSuccess(detail: PublishVideoGoodsBean?)

    fun hideLoading()

    fun onUpdateSkuStockSuccess(result: ResultBean<String>?)

    fun onError(message: String?)
}
