/*
 * Grab times callbacks receive either a GrabTreasureTimesBean or a string-to-string map result.
 * Only hideLoading is declared.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.GrabTreasureTimesBean
import com.dj.dianji.bean.ResultBean
import java.util.HashMap

interface GrabTimesView : MvpView {
    fun onGrabTimesSuccess(bean: GrabTreasureTimesBean?)
    fun onSuccess(result: ResultBean<HashMap<String, String>>?)
    fun hideLoading()
    fun onError(message: String?)
}
