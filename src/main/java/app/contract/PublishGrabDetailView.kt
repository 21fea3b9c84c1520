/*
 * Callbacks for a published grab detail and a SKU stock update String result. Only hideLoading is
 * declared.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.PublishGrabDetailBean
import com.dj.dianji.bean.ResultBean

interface PublishGrabDetailView : MvpView {
    fun onDetailSuccess(bean: PublishGrabDetailBean?)
    fun onUpdateSkuStockSuccess(bean: ResultBean<String>?)
    fun hideLoading()
    fun onError(message: String?)
}
