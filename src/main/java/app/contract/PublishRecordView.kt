package app.contract

import app.mvp.MvpView

/**
 * View of the publish record screens.
 */
interface PublishRecordView : MvpView {
    fun showLoading()

    fun hideLoading()

    fun onSuccess()

    /**
     * msg is nullable, so implementations have to handle a missing message.
     */
    fun onError(msg: String?)
}
