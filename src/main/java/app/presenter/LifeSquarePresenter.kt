/*
 * Loads the life-square list for a view. loadSquareList passes the params map to the model and
 * applies the shared schedulers and the view's bindAutoDispose converter. It then sends the list
 * bean or the error text to the view and hides loading in both cases. The model is held as its
 * concrete implementation type.
 */
package app.presenter

import app.contract.LifeSquareView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.LifeSquareApiImpl
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.LifeSquareBean

class LifeSquarePresenter : BasePresenter<LifeSquareView>() {
    private val model: LifeSquareApiImpl = LifeSquareApiImpl()

    fun loadSquareList(params: Map<String, String>) {
        model.lifeSquareList(params).compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object :
                ResponseObserver<BaseListBean<LifeSquareBean>?>() {

                override fun onSuccess(bean: BaseListBean<LifeSquareBean>?) {
                    view?.onSuccessSquareList(bean)
                    view?.hideLoading()
                }

                override fun showErrorMessage(s: String?) {
                    view?.onError(s)
                    view?.hideLoading()
                }
            })
    }
}
