/*
 * Gathers the requests behind publishing a video ad across four network services. AreaApi serves
 * regions, and CoinApi serves the upload config and the video sign. UploadApi serves video and
 * image upload tokens, and VideoAdApi serves time options, the check step, promote methods and the
 * final submit. No state is held, and each method builds its service per call and returns an
 * Observable. Nothing here makes requestVideoCheck run before submitVideo, so the caller must
 * sequence them.
 */
package app.repository

import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoImgUploadTokenBean
import com.dj.dianji.bean.CommonDictBean as VideoPromoteMethodBean
import app.api.AreaApi
import app.api.CoinApi
import app.api.VideoAdApi
import app.contract.VideoPublishApi
import app.network.HttpClientProvider as RetrofitFactory
import io.reactivex.rxjava3.core.Observable

class VideoPublishRepository : VideoPublishApi {

    /**
     * provinceCode goes straight to getProvince, and the result is an AreaBean.
     */
    override fun requestArea(provinceCode: String): Observable<BaseResponse<AreaBean>> {
        val areaApi = RetrofitFactory.getRetrofit().create(AreaApi::class.java)
        return areaApi.getProvince(provinceCode)
    }

    /**
     * Upload config is read from CoinApi.getBalance, a String result, not from UploadApi.
     */
    override fun requestUploadConfig(): Observable<BaseResponse<ResultBean<String>>> {
        val coinApi = RetrofitFactory.getRetrofit().create(CoinApi::class.java)
        return coinApi.balance
    }

    /**
     * The id is passed to getSupermarketBalance, and the sign comes back as a String result.
     */
    override fun requestVideoSign(id: String): Observable<BaseResponse<ResultBean<String>>> {
        val coinApi = RetrofitFactory.getRetrofit().create(CoinApi::class.java)
        return coinApi.getSupermarketBalance(id)
    }

    /**
     * Video tokens come from uploadVideo; image tokens below use refreshUpload
     * with the same bean type.
     */
    override fun requestUploadToken(params: Map<String, String>): Observable<BaseResponse<VideoImgUploadTokenBean>> {
        val uploadApi = RetrofitFactory.getRetrofit().create(app.api.UploadApi::class.java)
        return uploadApi.uploadVideo(params)
    }

    override fun requestImgUploadToken(params: Map<String, String>): Observable<BaseResponse<VideoImgUploadTokenBean>> {
        val uploadApi = RetrofitFactory.getRetrofit().create(app.api.UploadApi::class.java)
        return uploadApi.refreshUpload(params)
    }

    /**
     * Time options arrive as a list of Strings wrapped in ResultBean.
     */
    override fun requestVideoTimeOptions(): Observable<BaseResponse<ResultBean<ArrayList<String>>>> {
        val spriteApi = RetrofitFactory.getRetrofit().create(VideoAdApi::class.java)
        return spriteApi.timeOptions
    }

    /**
     * The check step calls publishAd and yields a Boolean; the actual submit is addAdSku in
     * submitVideo.
     */
    override fun requestVideoCheck(params: Map<String, String>): Observable<BaseResponse<ResultBean<Boolean>>> {
        val spriteApi = RetrofitFactory.getRetrofit().create(VideoAdApi::class.java)
        return spriteApi.publishAd(params)
    }

    /**
     * Submit returns a BaseResponse of Any, so the body is not typed and callers can rely only on
     * the response wrapper.
     */
    override fun submitVideo(params: Map<String, String>): Observable<BaseResponse<Any>> {
        val spriteApi = RetrofitFactory.getRetrofit().create(VideoAdApi::class.java)
        return spriteApi.addAdSku(params)
    }

    /**
     * Promote methods are CommonDictBean items, used here under the alias VideoPromoteMethodBean.
     */
    override fun requestPromoteMethods(): Observable<BaseResponse<ResultBean<ArrayList<VideoPromoteMethodBean>>>> {
        val spriteApi = RetrofitFactory.getRetrofit().create(VideoAdApi::class.java)
        return spriteApi.spreadMethods
    }
}
