/*
 * Serves a VideoPublishView through one GrabTreasureApi source. It loads areas for a province code
 * and time-slot options, fetches upload tokens for the cover image and the video, and submits the
 * publish request. The two token calls share onSuccess with a leading code: 0 for the cover token
 * and 1 for the video token. None of these methods shows loading, yet four of the five hide it on
 * at least one path, so showing it is left to the caller.
 */
package app.presenter

import app.contract.GrabTreasureApi
import app.contract.VideoPublishView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.CommonRemoteSource
import app.rx.RxSchedulers
import app.mvp.picker.AddressSelectView
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseBean
import com.dj.dianji.bean.GrabTreasureTimeSelectBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoImgUploadTokenBean

class VideoPublishPresenter : BasePresenter<VideoPublishView>() {

    private val service: GrabTreasureApi = CommonRemoteSource()


    /**
     * The AddressSelectView is not used for the request; it is handed back unchanged alongside the
     * AreaBean.
     */
    fun loadAreasByProvince(provinceCode: String, view: AddressSelectView?) {
        service.getArea(provinceCode).compose(RxSchedulers.applySchedulers())
            .to(getView()?.bindAutoDispose()).subscribe(object :
                ResponseObserver<AreaBean>() {
                override fun onSuccess(bean: AreaBean) {
                    getView()?.onAreaByProvinceSuccess(bean, view)
                }

                override fun showErrorMessage(message: String) {
                    getView()?.onError(message)
                }
            })
    }

    /**
     * Requests the cover-image token via getVideoImgUploadToken; success reports code 0 without
     * hiding loading, while failure hides it.
     */
    fun loadCoverUploadToken(params: Map<String, String>) {
        service.getVideoImgUploadToken(params).compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(object :
            ResponseObserver<VideoImgUploadTokenBean>() {
            override fun onSuccess(bean: VideoImgUploadTokenBean) {
                getView()?.onSuccess(0, bean)
            }

            override fun showErrorMessage(message: String) {
                getView()?.onError(message)
                getView()?.hideLoading()
            }
        })
    }

    /**
     * Same shape as the cover-token request, but calls getVideoImgPublishToken and reports code 1.
     */
    fun loadVideoUploadToken(params: Map<String, String>) {
        service.getVideoImgPublishToken(params).compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(object :
            ResponseObserver<VideoImgUploadTokenBean>() {
            override fun onSuccess(bean: VideoImgUploadTokenBean) {
                getView()?.onSuccess(1, bean)
            }

            override fun showErrorMessage(message: String) {
                getView()?.onError(message)
                getView()?.hideLoading()

            }
        })
    }

    /**
     * Submits the publish params through submitGrabTreasure; success is read from
     * onSuccessMessage, and the bean override stays empty.
     */
    fun publishVideo(params: Map<String, String>) {
        service.submitGrabTreasure(params).compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(object :
            ResponseObserver<BaseBean>() {
            override fun onSuccess(bean: BaseBean) {
            }

            override fun onSuccessMessage(message: String?) {
                getView()?.onSuccess(message)
                getView()?.hideLoading()

            }

            // On failure the view gets the error, then deleteImg, then hideLoading, in that order.
            override fun showErrorMessage(message: String) {
                getView()?.onPublishError(message)
                getView()?.deleteImg()
                getView()?.hideLoading()

            }
        })
    }

    fun loadGrabTreasureTimes(params: Map<String, String>) {
        service.getGrabTreasureTimes(params).compose(
            RxSchedulers.applySchedulers()
        ).to(getView()?.bindAutoDispose()).subscribe(object :
            ResponseObserver<ResultBean<ArrayList<GrabTreasureTimeSelectBean>>>() {
            // The parameter is nullable here; a null bean skips the view update but loading is
            // still hidden, and on success only bean.result is passed, not the wrapper.
            override fun onSuccess(bean: ResultBean<ArrayList<GrabTreasureTimeSelectBean>>?) {
                if (bean != null) {
                    getView()?.onSuccess(bean.result)
                }
                getView()?.hideLoading()
            }

            override fun showErrorMessage(message: String) {
                getView()?.onError(message)
                getView()?.hideLoading()

            }
        })
    }
}
