/*
 * Callbacks for the message list result, with loading hooks and an error callback.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.MessageBean
import com.dj.dianji.bean.ResultBean

interface MessageView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun onSuccess(result: ResultBean<ArrayList<MessageBean>>?)

    /**
     * Unlike the other views here, onError takes a non-null message, so callers must supply a
     * string.
     */
    fun onError(message: String)
}
