/*
 * Goods and Boolean result callbacks with an error hook. No loading hooks are declared.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.GrabTreasureGoodsBean
import com.dj.dianji.bean.ResultBean

interface GrabTreasureView : MvpView {
    fun onGoodsSuccess(bean: GrabTreasureGoodsBean?)
    fun onSuccess(result: ResultBean<Boolean>?)
    fun onError(message: String?)
}
