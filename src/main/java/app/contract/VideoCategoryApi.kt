/*
 * Declares requests for the category list, wrapped in ResultBean, and for a single category looked
 * up by filename.
 */
package app.contract

import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoCategoryBean
import io.reactivex.rxjava3.core.Observable

interface VideoCategoryApi {
    fun getVideoCategoryList(): Observable<BaseResponse<ResultBean<ArrayList<VideoCategoryBean>>>>

    fun getVideoCategory(filename: String): Observable<BaseResponse<VideoCategoryBean>>
}
