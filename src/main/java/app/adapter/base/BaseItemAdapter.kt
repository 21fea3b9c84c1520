/*
 * Holds the hooks for one kind of list row, built on BaseViewHolder. createViewHolder inflates the
 * layout from getLayoutResId through inflateItemView, and convert binds one item. The other open
 * hooks do nothing by default, and the long-click hooks return false. Two position lists, for
 * headers and footers, are created lazily and handed out as the same mutable objects.
 */
package app.adapter.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.adapter.util.inflateItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemAdapter<T> {
    fun setContext(context: Context) {}

    /**
     * viewType is not used here, so every view type gets the layout from getLayoutResId unless a
     * subclass overrides this.
     */
    open fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.inflateItemView(getLayoutResId()))
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    open fun onItemViewCreated(viewHolder: BaseViewHolder, viewType: Int) {}

    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {}

    open fun onViewAttached(holder: BaseViewHolder) {}

    open fun onViewDetached(holder: BaseViewHolder) {}

    open fun onItemClick(helper: BaseViewHolder, view: View, item: T, position: Int) {}

    /**
     * Defaults to false. onItemChildLongClick has the same default.
     */
    open fun onItemLongClick(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean {
        return false
    }

    open fun onItemChildClick(helper: BaseViewHolder, view: View, item: T, position: Int) {}

    open fun onItemChildLongClick(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean {
        return false
    }

    /**
     * Built without synchronization (LazyThreadSafetyMode.NONE), so use these lists from one
     * thread. The getters return these lists themselves, not copies, so a caller's edits change
     * the stored positions.
     */
    private val headerPositions by lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }
    private val footerPositions by lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    fun getHeaderPositionList(): ArrayList<Int> {
        return headerPositions
    }

    fun getFooterPositionList(): ArrayList<Int> {
        return footerPositions
    }
}
