/*
 * Order submission callbacks: order info, and an address tied to a list position.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.GoodsOrderInfo
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean

interface OrderSubmitView : MvpView {
    fun onGoodsOrderInfoSuccess(bean: GoodsOrderInfo?)
    fun onAddressSuccess(position: Int, bean: ShippingAddressBean?)
    /**
     * The stock check either succeeds for a position or fails with a ResultBean whose String
     * payload may be null. The final submit result is untyped.
     */
    fun onStockCheckSuccess(position: Int)
    fun onStockCheckFailure(result: ResultBean<String?>?)
    fun onSubmitSuccess(bean: Any?)
    fun hideLoading()
    fun onError(message: String?)
}
