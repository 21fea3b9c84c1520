/*
 * Implements GrabTreasureApi by spreading its five calls across three Retrofit services: AreaApi
 * for regions, SkuApi for submitting items and listing time options, and UploadApi for upload
 * tokens. Each method builds its service proxy from HttpClientProvider at call time and returns
 * the service's Observable untouched, with no scheduler or error mapping applied here, so the
 * subscriber owns both.
 */
package app.repository

import app.api.AreaApi
import app.api.SkuApi
import app.api.UploadApi
import app.contract.GrabTreasureApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.GrabTreasureTimeSelectBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoImgUploadTokenBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class CommonRemoteSource : GrabTreasureApi {
    override fun getArea(provinceCode: String): Observable<BaseResponse<AreaBean>> {
        return HttpClientProvider.getRetrofit().create(AreaApi::class.java).getProvince(provinceCode)
    }

    override fun submitGrabTreasure(params: Map<String, String>): Observable<BaseResponse<BaseBean>> {
        return HttpClientProvider.getRetrofit().create(SkuApi::class.java).addSku(params)
    }

    override fun getGrabTreasureTimes(params: Map<String, String>): Observable<BaseResponse<ResultBean<ArrayList<GrabTreasureTimeSelectBean>>>> {
        return HttpClientProvider.getRetrofit().create(SkuApi::class.java).getTimeOptions(params)
    }

    /**
     * Both token methods return VideoImgUploadTokenBean. This one calls uploadVideo, while
     * getVideoImgPublishToken below calls refreshUpload with the same kind of map.
     */
    override fun getVideoImgUploadToken(params: Map<String, String>): Observable<BaseResponse<VideoImgUploadTokenBean>> {
        return HttpClientProvider.getRetrofit().create(UploadApi::class.java).uploadVideo(params)
    }

    override fun getVideoImgPublishToken(params: Map<String, String>): Observable<BaseResponse<VideoImgUploadTokenBean>> {
        return HttpClientProvider.getRetrofit().create(UploadApi::class.java).refreshUpload(params)
    }
}
