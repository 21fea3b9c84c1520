/*
 * Fetches invitation records, invitation info and VIP info through a VipInvitaApi and reports each
 * result to the bound InvitaRecordView. Every request is composed with
 * RxSchedulers.applySchedulers, bound through the view's bindAutoDispose, and then subscribed with
 * a ResponseObserver. Its callbacks reach the view only through safe calls on mView, so nothing is
 * delivered while no view is attached.
 */
package app.presenter

import app.contract.InvitaRecordView
import app.contract.VipInvitaApi
import app.mvp.BasePresenter
import app.net.callback.ResponseObserver
import app.repository.VipInvitationRepository
import app.rx.RxSchedulers
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.InvitaBean
import com.dj.dianji.bean.InvitaTionListBean
import com.dj.dianji.bean.VipBean

class InvitationPresenter : BasePresenter<InvitaRecordView>() {

    /**
     * Public var defaulting to a VipInvitationRepository, so another VipInvitaApi can be assigned
     * before any load method is called.
     */
    var service: VipInvitaApi = VipInvitationRepository()

    /**
     * Of the three loads, only this one shows the loading indicator. isRefresh plays no part in
     * the request and is handed back unchanged with the list, while params go to getInvitaList as
     * given.
     */
    fun loadInvitationList(isRefresh: Boolean, params: Map<String, String>) {
        mView?.showLoading()
        service.getInvitaList(params).compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose()).subscribe(object :
                ResponseObserver<BaseListBean<InvitaTionListBean>?>() {
                override fun onSuccess(bean: BaseListBean<InvitaTionListBean>?) {
                    mView?.onSuccess(isRefresh, bean)
                    mView?.hideLoading()
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.hideLoading()
                    mView?.onError(responseThrowable)
                }
            })
    }

    fun loadInvitaInfo(){
        service.getInvitaInfo().compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose()).subscribe(object : ResponseObserver<InvitaBean?>() {
                override fun showErrorMessage(responseThrowable: String?) {

                }

                override fun onSuccess(bean: InvitaBean?) {
                    mView?.onSuccess(bean)
                }
            })
    }

    /**
     * Delivers through onVipSuccess rather than the shared onSuccess, and neither outcome touches
     * the loading indicator.
     */
    fun loadVip(){
        service.getVipInfo().compose(RxSchedulers.applySchedulers())
            .to(mView?.bindAutoDispose()).subscribe(object : ResponseObserver<VipBean?>() {
                override fun onSuccess(bean: VipBean?) {
                    mView?.onVipSuccess(bean)
                }

                override fun showErrorMessage(responseThrowable: String) {
                    mView?.onError(responseThrowable)
                }
            })
    }


}
