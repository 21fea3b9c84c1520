/*
 * Declares Retrofit reads of video categories: first-level categories as a list, and one
 * category's data by id.
 */
package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.ResultBean;
import com.dj.dianji.bean.VideoCategoryBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.ArrayList;

/**
 * 功能：视频分类 VideoCategoryApi.java
 *
 */
public interface VideoCategoryApi {

    @GET("dianji-ad/mobile/ad/getVideoOneCategory")
    Observable<BaseResponse<ResultBean<ArrayList<VideoCategoryBean>>>> getOneVideoCategory();

    /**
     * Takes the category id as a query parameter and returns a single VideoCategoryBean, not a
     * list.
     */
    @GET("dianji-ad/mobile/ad/getVideoCategories")
    Observable<BaseResponse<VideoCategoryBean>> getVideoCategories(@Query("id") String id);
}
