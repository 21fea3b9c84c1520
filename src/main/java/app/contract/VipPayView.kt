/*
 * VIP payment callbacks. onSuccess has four overloads told apart by argument type: CouponBean,
 * WechatBean, String and Boolean. A bare null argument matches the three nullable ones, so it is
 * ambiguous and needs a cast.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.CouponBean
import com.dj.dianji.bean.VipBean
import com.dj.dianji.bean.WechatBean

interface VipPayView : MvpView {
    fun onVipSuccess(bean: VipBean?)
    fun onSuccess(bean: CouponBean?)
    fun onCouponSendSuccess(message: String?)
    fun onSuccess(bean: WechatBean?)
    fun onSuccess(message: String?)
    fun onSuccess(flag: Boolean)
    fun showLoading()
    fun hideLoading()
    fun onError(message: String?)
}
