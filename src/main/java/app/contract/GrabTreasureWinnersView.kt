/*
 * Callbacks for a grab-treasure result screen: winners, a grab count, and a shipping address with
 * a code. The onSuccess overloads are told apart by parameter type, and winner errors have their
 * own callback apart from onError.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.GrabTreasureTimeInstantBean
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean

interface GrabTreasureWinnersView : MvpView {
    /**
     * The list and each entry in it may be null.
     */
    fun onGrabWinnersSuccess(result: ResultBean<ArrayList<GrabTreasureWinnerBean?>?>?)

    fun onGrabWinnersError(message: String?)

    fun onSuccess(result: ResultBean<Boolean>?)

    fun onError(message: String?)

    fun onSuccess(code: Int, address: ShippingAddressBean?)

    fun onSuccess(bean: GrabTreasureTimeInstantBean?)

    fun onSuccess(message: String?)

    fun onGrabCountSuccess(result: ResultBean<Int>?)
}
