/*
 * Observer for requests whose outcome is ignored; both handlers are empty overrides.
 */
package app.presenter

import app.net.callback.ResponseObserver

/**
 * 不关心成功与否的ResponseObserver
 */
internal class NoOpCallback() : ResponseObserver<Any?>() {

    override fun showErrorMessage(message: String?) {

    }

    override fun onSuccess(t: Any?) {

    }
}
