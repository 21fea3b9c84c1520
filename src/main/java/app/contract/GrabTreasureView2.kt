/*
 * Callbacks for a grab count as ResultBean<Int> and a winners list, plus loading hooks, an error
 * callback and a parameterless onSuccess.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean

interface GrabTreasureView2 : MvpView {

    fun showLoading()

    fun hideLoading()

    fun onGrabCountSuccess(result: ResultBean<Int>?)

    fun onGrabWinnersSuccess(result: ResultBean<ArrayList<GrabTreasureWinnerBean>>?)

    fun onError(message: String?)

    fun onSuccess()
}
