/*
 * Implements the video-category contract through two VideoCategoryApi Retrofit calls. The contract
 * is aliased because app.api.VideoCategoryApi has the same simple name.
 */
package app.repository

import app.api.VideoCategoryApi
import app.contract.VideoCategoryApi as VideoCategoryContract
import app.network.HttpClientProvider
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoCategoryBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class VideoCategorySource : VideoCategoryContract {

    override fun getVideoCategory(id: String): Observable<BaseResponse<VideoCategoryBean>> {
        // The id goes to getVideoCategories, whose reply is a single VideoCategoryBean.
        return HttpClientProvider.getRetrofit().create(VideoCategoryApi::class.java).getVideoCategories(id)
    }

    override fun getVideoCategoryList(): Observable<BaseResponse<ResultBean<ArrayList<VideoCategoryBean>>>> {
        // The full list comes from getOneVideoCategory, as an ArrayList wrapped in ResultBean.
        return HttpClientProvider.getRetrofit().create(VideoCategoryApi::class.java).getOneVideoCategory()
    }
}
