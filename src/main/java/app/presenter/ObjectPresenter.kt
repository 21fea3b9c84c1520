package app.presenter

import app.mvp.BasePresenter

/**
 * 万能P
 */
internal class ObjectPresenter : BasePresenter<Any>()
