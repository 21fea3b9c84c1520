package app.presenter

import app.mvp.BasePresenter

/**
 * 万能P
 */
class ObjectPresenter : BasePresenter<Any>()
