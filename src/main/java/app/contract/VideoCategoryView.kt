/*
 * Callbacks for video categories: a list in ResultBean, a single category with a code, loading
 * hooks and errors.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoCategoryBean

interface VideoCategoryView : MvpView {
    fun onAllCategorySuccess(code: Int, category: VideoCategoryBean?)

    fun showLoading()

    fun hideLoading()

    fun onError(message: String?)

    fun onFirstCategorySuccess(result: ResultBean<ArrayList<VideoCategoryBean>>?)
}
