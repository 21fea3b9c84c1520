/*
 * Callbacks that receive the times list, the instant bean for a chosen time and the check result,
 * plus a hook for hiding loading. This contract has no error callback.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.GrabTreasureCheckBean
import com.dj.dianji.bean.GrabTreasureTimeInstantBean
import com.dj.dianji.bean.GrabTreasureTimesBean

interface GrabTreasureTimesView : MvpView {
    fun onGrabTreasureTimesSuccess(bean: GrabTreasureTimesBean?)

    fun hideLoading()

    fun onSuccess(bean: GrabTreasureTimeInstantBean?)

    fun onGrabTreasureCheckSuccess(bean: GrabTreasureCheckBean?)
}
