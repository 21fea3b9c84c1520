/*
 * Callbacks for a video publish screen: selectable times, upload tokens tagged with a code, a
 * String publish result, area results with their picker, and image deletion. General errors and
 * publish errors have separate callbacks.
 */
package app.contract

import app.mvp.MvpView
import app.mvp.picker.AddressSelectView
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.GrabTreasureTimeSelectBean
import com.dj.dianji.bean.VideoImgUploadTokenBean

interface VideoPublishView : MvpView {
    /**
     * The list is non-null here, unlike the other payloads in this contract.
     */
    fun onSuccess(list: ArrayList<GrabTreasureTimeSelectBean>)

    fun onError(message: String?)

    fun hideLoading()

    fun onSuccess(code: Int, token: VideoImgUploadTokenBean?)

    fun deleteImg()

    fun onPublishError(message: String?)

    fun onSuccess(result: String?)

    fun onAreaByProvinceSuccess(area: AreaBean?, picker: AddressSelectView?)
}
