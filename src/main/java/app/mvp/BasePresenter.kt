/*
 * Holds a nullable reference to the attached view. setView, attachView and init all store it,
 * clearView sets it to null, and isViewAttached reports whether one is set. mView and getView
 * return the same reference.
 */
package app.mvp

open class BasePresenter<V> {
    /**
     * JvmName renames the property accessors to view(), so they do not clash on the JVM with the
     * getView and setView functions declared below.
     */
    var view: V? = null
        @JvmName("view") get
        @JvmName("view") set
    val mView: V? get() = view

    fun setView(view: V) {
        this.view = view
    }

    fun attachView(view: V) = setView(view)

    fun init(view: V) = setView(view)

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
