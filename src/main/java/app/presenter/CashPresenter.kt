/*
 * Feeds a CashConsumeView with cash consumption info and with a paged list of cash records, both
 * fetched through CashApi. Each load composes RxSchedulers.applySchedulers() and binds to the view
 * via bindAutoDispose before subscribing, then hands the result to a view callback.
 */
package app.presenter

import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.CashConsumeInfoBean
import com.dj.dianji.bean.CashItemBean
import app.contract.CashApi
import app.contract.CashConsumeView
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.CashRemoteSource
import app.rx.RxSchedulers

class CashPresenter: BasePresenter<CashConsumeView>() {

    private var repository:CashApi = CashRemoteSource()

    fun loadConsumeInfo(){
        repository.getCashConsumeInfo()
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<CashConsumeInfoBean>(){
                override fun showErrorMessage(msg: String?) {
                    view?.onError(msg)
                }

                override fun onSuccess(result: CashConsumeInfoBean?) {
                    view?.onCashConsumeInfoSuccess(result)
                }

            })
    }

    /**
     * 加载账号的提现记录
     */
    fun loadCashItems(isRefresh:Boolean,type:Int,current:Int,size:Int){
        // Only a refresh shows the loading indicator; fetching a later page does not. On error,
        // hideLoading is the only view call, and msg is not passed on.
        if(isRefresh) view?.showLoading()
        // Each argument is sent as a decimal string, for example type=1, current=2, size=10 gives
        // the map {type="1", current="2", size="10"}.
        val params = hashMapOf<String,String>()
        params["type"] = type.toString()
        params["current"] = current.toString()
        params["size"] = size.toString()

        repository.getCashItemList(params)
            .compose(RxSchedulers.applySchedulers())
            .to(view?.bindAutoDispose())
            .subscribe(object : ResponseObserver<BaseListBean<CashItemBean>>(){
                override fun showErrorMessage(msg: String?) {
                    view?.hideLoading()
                }

                override fun onSuccess(result: BaseListBean<CashItemBean>?) {
                    // isRefresh is handed back with the page, so the view knows whether this page
                    // answers a refresh or a later page.
                    view?.onSuccess(isRefresh,result)
                }

            })
    }
}
