/*
 * Issues each request of a VideoPublishApi (upload config, video sign, promote methods, time
 * options, two upload tokens, submission, a check and area lookup) and forwards each reply to one
 * VideoPublishView2 callback via a safe call on mView. Every method follows one pattern: compose
 * with RxSchedulers.applySchedulers, bind through bindAutoDispose, then subscribe a
 * ResponseObserver. None shows loading. Every error branch hides it, while the token, addGoods and
 * area success branches leave it as is. The two token replies share onSuccess and are told apart
 * by an integer tag.
 */
package app.presenter

import app.contract.VideoPublishApi
import app.contract.VideoPublishView2
import app.mvp.BasePresenter
import app.mvp.picker.AddressPicker
import app.net.callback.ResponseObserver
import app.repository.VideoPublishRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoImgUploadTokenBean
import com.dj.dianji.bean.CommonDictBean as VideoPromoteMethodBean
import com.google.gson.JsonParser

class VideoPresenter : BasePresenter<VideoPublishView2>() {

    /**
     * Public var defaulting to a VideoPublishRepository; assign another VideoPublishApi before any
     * load call to change where requests go.
     */
    var service: VideoPublishApi = VideoPublishRepository()

    /**
     * Calls requestUploadConfig and hands the ResultBean to onAuspiciousBalanceSuccess, hiding
     * loading after either outcome.
     */
    fun loadAuspiciousBalance() {
        service.requestUploadConfig().compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose()).subscribe(object :
                ResponseObserver<ResultBean<String>>() {
                override fun onSuccess(bean: ResultBean<String>) {
                    mView?.onAuspiciousBalanceSuccess(bean)
                    mView?.hideLoading()
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }
            })
    }

    /**
     * Sends id to requestVideoSign. The reply goes to onSupermarketBalanceSuccess, the same
     * callback name PaymentPresenter uses for its own view.
     */
    fun loadSupermarketBalance(id: String) {
        service.requestVideoSign(id).compose(RxSchedulers.applySchedulers()).to(mView?.bindAutoDispose())
            .subscribe(object : ResponseObserver<ResultBean<String>>() {
                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }

                override fun onSuccess(result: ResultBean<String>) {
                    mView?.onSupermarketBalanceSuccess(result)
                    mView?.hideLoading()
                }
            })
    }

    /**
     * VideoPromoteMethodBean is an import alias of CommonDictBean, so the view receives a
     * ResultBean holding an ArrayList of CommonDictBean.
     */
    fun loadPromoteMethods(){
        service.requestPromoteMethods().compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose())
            .subscribe(object :
                ResponseObserver<ResultBean<ArrayList<VideoPromoteMethodBean>>>() {
                override fun onSuccess(result: ResultBean<ArrayList<VideoPromoteMethodBean>>) {
                    mView?.onPromoteMethodSuccess(result)
                    mView?.hideLoading()
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }
            })
    }

    /**
     * Unlike the neighbouring methods, the error branch here hides loading before calling onError.
     */
    fun loadVideoTimeOptions(){
        service.requestVideoTimeOptions().compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose())
            .subscribe(object :
                ResponseObserver<ResultBean<ArrayList<String>>>() {
                override fun onSuccess(result: ResultBean<ArrayList<String>>) {
                    mView?.onVideoTimeOptionsSuccess(result)
                    mView?.hideLoading()
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.hideLoading()
                    mView?.onError(responseThrowable)
                }
            })
    }

    /**
     * Sends params to requestUploadToken and reports success with tag 0. The success branch leaves
     * the loading indicator as is, while an error hides it.
     */
    fun loadImgUploadToken(params:Map<String,String>){
        service.requestUploadToken(params).compose(RxSchedulers.applySchedulers()).to(mView?.bindAutoDispose())
            .subscribe(object :
                ResponseObserver<VideoImgUploadTokenBean?>() {
                override fun onSuccess(result: VideoImgUploadTokenBean?) {
                    mView?.onSuccess(0,result)
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }
            })
    }

    /**
     * Sends params to requestImgUploadToken and reports success with tag 1, so the view's shared
     * onSuccess(Int, bean) can tell this reply from the tag 0 one.
     */
    fun loadVideoUploadToken(params:Map<String,String>){
        service.requestImgUploadToken(params).compose(RxSchedulers.applySchedulers()).to(mView?.bindAutoDispose())
            .subscribe(object :
                ResponseObserver<VideoImgUploadTokenBean?>() {
                override fun onSuccess(result: VideoImgUploadTokenBean?) {
                    mView?.onSuccess(1,result)
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }
            })
    }

    /**
     * Submits params via submitVideo. On success the view always receives an id string, which is
     * empty when none could be read. On error, deleteImg runs before onError and hideLoading.
     */
    fun addGoods(params: Map<String,String>){
        service.submitVideo(params).compose(RxSchedulers.applySchedulers()).to(mView?.bindAutoDispose())
            .subscribe(object :
                ResponseObserver<Any?>() {
                override fun onSuccess(result: Any?) {
                    // Stays empty if the reply has no id field or cannot be read as a JSON object.
                    var id = ""
                    try {
                        // The reply is typed Any?, so its toString text is parsed. A null reply
                        // becomes the text null, which parses to JsonNull; asJsonObject then
                        // throws IllegalStateException, and the catch below absorbs it.
                        val jsonElement = JsonParser.parseString(result.toString())
                        val jsonObject = jsonElement.asJsonObject
                        if (jsonObject.has("id")) {
                            // A primitive id is read as plain text, so a string id has no quotes,
                            // for example abc, while 42 stays 42.
                            id = jsonObject.get("id").let { if (it.isJsonPrimitive) it.asString else it.toString() }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Called on every success path, including when parsing failed, so the view
                    // must accept an empty id.
                    mView?.onGoodsAddSuccess(id)

                }


                override fun showErrorMessage(responseThrowable: String) {
                    mView?.deleteImg()
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }
            })
    }

    /**
     * Sends params to requestVideoCheck and forwards the ResultBean<Boolean> through the untagged
     * onSuccess overload, then hides loading.
     */
    fun checkResult(params: Map<String,String>){
        service.requestVideoCheck(params).compose(RxSchedulers.applySchedulers()).to(mView?.bindAutoDispose())
            .subscribe(object :
                ResponseObserver<ResultBean<Boolean>>() {
                override fun onSuccess(result: ResultBean<Boolean>) {
                    mView?.onSuccess(result)
                    mView?.hideLoading()
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }
            })
    }

    /**
     * provinceCode goes to requestArea. The caller's AddressPicker is not used for the request; it
     * is handed back unchanged with the AreaBean to onAreaByProvinceSuccess.
     */
    fun loadAreaByProvince(provinceCode: String, addressPicker: AddressPicker) {
        service.requestArea(provinceCode).compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose())
            .subscribe(object : ResponseObserver<AreaBean>() {
                override fun onSuccess(result: AreaBean) {
                    mView?.onAreaByProvinceSuccess(result,addressPicker)
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                    mView?.hideLoading()
                }
            })
    }


}
