/*
 * Complaint screen callbacks for the dictionary list, an untyped submit result and errors. Unlike
 * some contracts here, the loading hooks have no default bodies and must be implemented.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CommonDictBean
import com.dj.dianji.bean.ResultBean
import java.util.ArrayList

interface ComplaintView : MvpView {
    fun onComplaintListSuccess(result: ResultBean<ArrayList<CommonDictBean>>?)
    fun onSubmitSuccess(bean: Any?)
    fun showLoading()
    fun hideLoading()
    fun onError(message: String?)
}
