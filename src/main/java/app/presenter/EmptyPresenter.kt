/*
 * Binds a SimpleView to BasePresenter and adds no requests or behavior of its own.
 */
package app.presenter

import app.contract.SimpleView
import app.mvp.BasePresenter

class EmptyPresenter : BasePresenter<SimpleView>()
