/*
 * Binds BasePresenter to NoopView and adds no members of its own.
 */
package app.presenter

import app.contract.NoopView
import app.mvp.BasePresenter

class PlaceholderPresenter : BasePresenter<NoopView>()
