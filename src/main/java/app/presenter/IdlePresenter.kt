/*
 * Declares a presenter with no behaviour beyond BasePresenter, accepting any view type.
 */
package app.presenter

import app.mvp.BasePresenter

class LifeSquareGoodsPresenter : BasePresenter<Any>()
