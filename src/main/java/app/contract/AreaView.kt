/*
 * Single callback receiving area data, which may be null and must be checked.
 */
package app.contract

import app.mvp.MvpView
import com.dj.dianji.bean.AreaBean

interface AreaView : MvpView {
    fun onAreaSuccess(data: AreaBean?)
}
