package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.VideoImgUploadTokenBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * description：上传视频接口
 */
public interface UploadApi {

    /**
     * 上传视频（获取上传token）
     *
     * @return
     */
    @POST("dianji-ad/ad/uploadVideo")
    Observable<BaseResponse<VideoImgUploadTokenBean>> uploadVideo(@QueryMap Map<String, String> maps);

    /**
     * 页面重新加载（刷新上传token）
     *
     * @return
     */
    @POST("dianji-ad/ad/refreshUpload")
    Observable<BaseResponse<VideoImgUploadTokenBean>> refreshUpload(@QueryMap Map<String, String> maps);

}
