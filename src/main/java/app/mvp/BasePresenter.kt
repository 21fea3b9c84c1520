package app.mvp

/**
 * Holds at most one view; callers should check isViewAttached() or null from getView() before
 * calling it back.
 */
open class BasePresenter<V : MvpView> {
    private var view: V? = null

    fun setView(view: V) {
        this.view = view
    }

    /**
     * Drop the view when it goes away so callbacks after that find null and it is not retained.
     */
    fun clearView() {
        this.view = null
    }

    fun getView(): V? {
        return view
    }

    fun isViewAttached(): Boolean {
        return view != null
    }
}
