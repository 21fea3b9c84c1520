/*
 * Presenter typed to PlaceholderView that defines no members of its own.
 */
package app.presenter

import app.contract.PlaceholderView
import app.mvp.BasePresenter

internal class PlaceholderPresenter : BasePresenter<PlaceholderView>()
