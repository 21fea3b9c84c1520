/*
 * Callbacks for the video publishing screen. onSuccess is overloaded as a Boolean result, or as an
 * upload token paired with a position.
 */
package app.contract

import app.mvp.MvpView
import app.mvp.picker.AddressPicker
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoImgUploadTokenBean
import com.dj.dianji.bean.CommonDictBean as VideoPromoteMethodBean
import java.util.ArrayList

interface VideoPublishView2 : MvpView {
    fun onSuccess(result: ResultBean<Boolean>?)
    fun onSuccess(position: Int, bean: VideoImgUploadTokenBean?)
    fun deleteImg()
    fun onError(message: String?)
    /**
     * Unlike EnterpriseEditView, both the AreaBean and the AddressPicker are non-null here.
     */
    fun onAreaByProvinceSuccess(bean: AreaBean, picker: AddressPicker)
    fun hideLoading()
    fun onVideoTimeOptionsSuccess(result: ResultBean<ArrayList<String>>?)
    fun onPromoteMethodSuccess(result: ResultBean<ArrayList<VideoPromoteMethodBean>>?)
    /**
     * Each balance, option and goods-add result has its own callback. Only hideLoading is
     * declared.
     */
    fun onAuspiciousBalanceSuccess(result: ResultBean<String>?)
    fun onSupermarketBalanceSuccess(result: ResultBean<String>?)
    fun onGoodsAddSuccess(message: String?)
}
