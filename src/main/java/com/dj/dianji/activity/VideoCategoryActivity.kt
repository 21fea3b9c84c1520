/*
 * Lets the user pick a video category from a left list of first-level categories, a horizontal top
 * strip and a vertical bottom list. The top strip and the bottom list are both backed by the one
 * topList of second-level categories. On create, the presenter loads the first level, and
 * onFirstCategorySuccess selects the first entry and requests its children. onAllCategorySuccess
 * then fills topList. Tapping a top chip scrolls the bottom list to the matching row, and
 * scrolling the bottom list moves the top selection, with two flags keeping each side from
 * reacting to the other. A choice reported through selectCallback, or the cancel button, posts a
 * status-5 PublishStateEvent on RxBus and closes the screen.
 */
package com.dj.dianji.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.dianji.R
import com.dj.dianji.adapter.VideoCategoryBottomAdapter
import com.dj.dianji.adapter.VideoCategoryLeftAdapter
import com.dj.dianji.adapter.VideoCategoryTopAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.VideoCategoryBean
import com.dj.dianji.widget.dialog.LoadDialog

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import app.core.common.util.ToastUtils
import app.contract.VideoCategoryView
import app.callback.StringPairCallback
import app.event.PublishStateEvent
import app.presenter.VideoCategoryPresenter2
import app.rx.RxBus

/**
 * 视频分类选择页面
 * 采用左右双栏布局 + 置顶跳转功能
 */
class VideoCategoryActivity : BaseMVPActivity<VideoCategoryPresenter2>(), VideoCategoryView {
    
    /**
     * Index of the checked left entry, kept so a tap only has to uncheck that one item instead of
     * scanning the list.
     */
    private var leftPrePosition = 0
    /**
     * Index of the checked second-level entry; it is reset to 0 whenever topList is refilled with
     * entries.
     */
    private var topPrePosition = 0
    private lateinit var categoryLeftAdapter: VideoCategoryLeftAdapter
    private lateinit var categoryTopAdapter: VideoCategoryTopAdapter
    private lateinit var categoryBottomAdapter: VideoCategoryBottomAdapter
    /**
     * Kept as a field so the one-shot auto-scroll listener can ask it for the first visible
     * position.
     */
    private lateinit var bottomLayoutManager: LinearLayoutManager
    /**
     * Set only in the far-target branch of scrollBottomToPosition and cleared by that branch's
     * one-shot listener once scrolling is idle.
     */
    private var isBottomAutoScrolling = false // 标记底部是否正在自动滚动
    /**
     * Cleared when the user starts dragging the bottom list, or when it goes idle with no
     * auto-scroll pending.
     */
    private var isTopItemClicked = false // 标记是否是点击顶部 item 触发的滚动
    
    // LoadDialog
    private var loadDialog: LoadDialog? = null

    private var leftList = ArrayList<VideoCategoryBean>()
    /**
     * The same list instance is handed to both the top and the bottom adapter, so clearing or
     * filling it changes both; each adapter still needs its own notify call.
     */
    private var topList = ArrayList<VideoCategoryBean>() // 用于顶部置顶的二级分类列表
    var categoryIds: String = ""
    /**
     * Shown in the "current selection" prompt; an empty value hides the prompt.
     */
    var categoryDes: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_category)
        // The presenter must be set and given this view before initData, because its results come
        // back through the VideoCategoryView methods here.
        setPresenter(VideoCategoryPresenter2())
        getPresenter()?.setView(this)
        
        // 获取传递的参数
        categoryIds = intent.getStringExtra("categoryIds") as String
        categoryDes = intent.getStringExtra("categoryDes") as String
        
        // Must run before initData, since the lateinit adapters are used by the result callbacks.
        initRecyclerViews()
        bindClickListeners()

        initData()
    }

    fun initData() {
        getPresenter()?.loadFirstCategories()
    }

    fun initRecyclerViews() {
        // 显示当前选择
        if (categoryDes.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_category_prompt).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_category_prompt).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_category_prompt).text = "当前选择：$categoryDes"
        }
        
        // 左侧一级分类
        findViewById<RecyclerView>(R.id.recyclerView_left).layoutManager = LinearLayoutManager(this)
        // The adapter wraps leftList itself, so the later clear and addAll plus notify is enough
        // to refresh it.
        categoryLeftAdapter = VideoCategoryLeftAdapter(leftList)
        findViewById<RecyclerView>(R.id.recyclerView_left).adapter = categoryLeftAdapter
        // Registering the child id is what makes onItemChildClick fire for taps on that view.
        categoryLeftAdapter.addChildClickViewIds(R.id.ll_category_item)
        categoryLeftAdapter.setOnItemChildClickListener(leftItemClickListener)

        // 顶部置顶二级分类（水平滚动）
        val horizontalLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView_top).layoutManager = horizontalLayoutManager
        categoryTopAdapter = VideoCategoryTopAdapter(topList)
        findViewById<RecyclerView>(R.id.recyclerView_top).adapter = categoryTopAdapter
        categoryTopAdapter.addChildClickViewIds(R.id.ll_category_item)
        categoryTopAdapter.setOnItemChildClickListener(topItemClickListener)

        // 中间二级分类列表
        bottomLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_bottom).layoutManager = bottomLayoutManager
        // Because the bottom list shares topList, bottom row i is the same bean as top chip i, and
        // the scroll syncing depends on that index match.
        categoryBottomAdapter = VideoCategoryBottomAdapter(topList, selectCallback)
        findViewById<RecyclerView>(R.id.recyclerView_bottom).adapter = categoryBottomAdapter
        categoryBottomAdapter.addChildClickViewIds(R.id.ll_category_item)
        categoryBottomAdapter.setOnItemChildClickListener(bottomItemClickListener)
        
        // 监听底部 RecyclerView 的滚动事件
        findViewById<RecyclerView>(R.id.recyclerView_bottom).addOnScrollListener(bottomListener)
    }

    /**
     * 左侧类别点击事件
     */
    private val leftItemClickListener = object : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
            when (view.id) {
                R.id.ll_category_item -> {
                    // Unchecking before checking means tapping the already-selected entry leaves
                    // it checked.
                    leftList[leftPrePosition].isChecked = false
                    leftList[pos].isChecked = true
                    leftPrePosition = pos
                    categoryLeftAdapter.notifyDataSetChanged()

                    val cate = leftList[pos]
                    // Empty children are treated as not yet loaded. The lists are cleared and the
                    // title set at once so stale rows vanish, then the presenter fetches the
                    // children and onAllCategorySuccess fills them in.
                    if (cate.children.isEmpty()) {
                        // 当前类别下没有二级类别时，清空列表并请求加载
                        topList.clear()
                        categoryTopAdapter.notifyDataSetChanged()
                        categoryBottomAdapter.title = cate.value
                        categoryBottomAdapter.notifyDataSetChanged()

                        loadSecondCategory(pos, cate.id)
                    } else {
                        // 清空顶部和底部分类列表的数据
                        topList.clear()
                        // Reuses children cached by an earlier onAllCategorySuccess, so no request
                        // is made.
                        topList.addAll(cate.children as ArrayList<VideoCategoryBean>)

                        // 默认选中第一个分类
                        if (topList.size > 0) {
                            // 清除之前的选中状态
                            for (bean in topList) {
                                bean.isChecked = false
                            }

                            // 设置第一个分类为选中状态
                            topList[0].isChecked = true
                            topPrePosition = 0
                        }
                        categoryTopAdapter.notifyDataSetChanged()
                        categoryBottomAdapter.title = cate.value
                        categoryBottomAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 顶部二级分类点击事件（置顶项）
     */
    private val topItemClickListener = object : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
            when (view.id) {
                R.id.ll_category_item -> {
                    // 标记这是点击触发的滚动
                    isTopItemClicked = true
                    
                    // 更新选中状态
                    topList[topPrePosition].isChecked = false
                    topList[pos].isChecked = true
                    topPrePosition = pos
                    
                    // 将点击的 item 位置居中
                    centerTopItem(view)
                    
                    // 通知顶部 adapter 更新选中状态
                    categoryTopAdapter.notifyDataSetChanged()
                    
                    // 跳转到底部列表对应的位置
                    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_bottom)
                    // pos indexes the bottom list directly because both adapters share topList.
                    scrollBottomToPosition(recyclerView, pos)
                }
            }
        }
    }

    /**
     * 将点击的顶部 item 位置居中
     */
    fun centerTopItem(clickedView: View) {
        val itemWidth = clickedView.width
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_top)
        val parentWidth = recyclerView.width
        
        // 计算需要滚动的距离，使点击的 item 居中
        val scrollX = clickedView.left - (parentWidth / 2 - itemWidth / 2)
        
        recyclerView.smoothScrollBy(scrollX, 0)
    }

    /**
     * 底部分类点击事件（不需要处理）
     */
    private var bottomItemClickListener = OnItemChildClickListener { adapter, view, position ->
        when (view.id) {
            R.id.ll_category_item -> {
                // 不处理底部分类的点击事件
            }
        }
    }
    
    /**
     * 监听底部 RecyclerView 的滚动事件，更新顶部选中状态
     * 用户手动滚动底部列表时，需要同步更新顶部分类的选中状态
     */
    private val bottomListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            
            // 如果正在自动滚动或者是由点击顶部 item 触发的滚动，不处理，避免循环
            if (topList.size > 0 && !isBottomAutoScrolling && !isTopItemClicked) {
                // 获取当前可见的第一个 item 的位置
                val firstVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
                
                // 更新顶部选中状态
                topList[topPrePosition].isChecked = false
                // Ignored while a top tap or an auto-scroll is moving the list, since those
                // already set the selection.
                topList[firstVisibleItemPosition].isChecked = true
                topPrePosition = firstVisibleItemPosition
                categoryTopAdapter.notifyDataSetChanged()
                
                // 将选中的 item 滚动到中央
                val selectedView = categoryTopAdapter.getViewByPosition(firstVisibleItemPosition, R.id.ll_category_item)
                if (selectedView != null) {
                    centerTopItem(selectedView)
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // 用户手动拖动或非自动滚动结束时，重置点击标记
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || (newState == RecyclerView.SCROLL_STATE_IDLE && !isBottomAutoScrolling)) {
                isTopItemClicked = false
            }
        }
    }
    
    /**
     * 滚动底部列表到指定位置
     */
    fun scrollBottomToPosition(recyclerView: RecyclerView, position: Int) {
        // The visible range comes from the first and last attached children.
        val firstVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        
        // For an earlier item, a smooth scroll ends with it at the top. For a later item, a
        // default smooth scroll stops once it is fully visible near the bottom, which is why that
        // case gets a correction afterwards.
        if (position < firstVisibleItemPosition) {
            // 目标位置在可见区域之前，滚动到该位置
            recyclerView.smoothScrollToPosition(position)
        } else if (position <= lastVisibleItemPosition) {
            // 目标位置在可见区域内，滚动到该 item 的顶部
            val targetView = recyclerView.getChildAt(position - firstVisibleItemPosition)
            if (targetView != null) {
                recyclerView.smoothScrollBy(0, targetView.top)
            }
        } else {
            // 目标位置在可见区域之后，使用自定义滚动确保精确定位
            isBottomAutoScrolling = true // 标记开始自动滚动
            
            // 添加滚动监听器，用于监听滚动结束
            val scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 滚动停止后
                        if (isBottomAutoScrolling) {
                            // 是自动滚动，进行精确定位
                            isBottomAutoScrolling = false
                            val firstVisible = bottomLayoutManager.findFirstVisibleItemPosition()
                            // Example: target 12 with first visible 8 is child 4, and scrollBy
                            // then snaps its top to the list top without animation.
                            val indexInView = position - firstVisible
                            if (indexInView >= 0 && indexInView < recyclerView.childCount) {
                                val targetView = recyclerView.getChildAt(indexInView)
                                if (targetView != null) {
                                    // 将目标 item 的顶部对齐到 RecyclerView 的顶部
                                    recyclerView.scrollBy(0, targetView.top)
                                }
                            }
                        }
                        // 重置标记
                        if (isTopItemClicked) {
                            // Cleared so that later manual scrolls update the top strip again.
                            isTopItemClicked = false
                        }
                        // 滚动结束后移除本监听器
                        recyclerView.removeOnScrollListener(this)
                    }
                }
            }
            
            // 添加滚动监听器
            recyclerView.addOnScrollListener(scrollListener)

            // 先快速滚动到目标位置附近
            recyclerView.smoothScrollToPosition(position)
        }
    }

    /**
     * The bottom adapter calls this with the chosen cover and url. Subscribers receive them in a
     * status-5 event, and the screen closes.
     */
    private var selectCallback = object : StringPairCallback {
        override fun onResult(cover: String?, url: String?) {
            ///选择的类型
            val event = PublishStateEvent()
            event.status = 5
            event.cover = cover
            event.url = url
            RxBus.getInstance().post(event)

            finish()
        }
    }

    /**
     * The position is passed through so the reply in onAllCategorySuccess knows which leftList
     * entry to fill.
     */
    fun loadSecondCategory(position: Int, cateID: String) {
        getPresenter()?.loadCategoryVideos(position, cateID)
    }

    fun bindClickListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        
        // 取消按钮
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            // Cancel posts the same status-5 event with empty cover and url, while the back arrow
            // only finishes without posting.
            val event = PublishStateEvent()
            event.status = 5
            event.cover = ""
            event.url = ""
            RxBus.getInstance().post(event)
            finish()
        }
    }
    
    // VideoCategoryView 接口实现
    override fun showLoading() {
        showLoadDialog("")
    }
    
    override fun hideLoading() {
        loadDialog?.dismiss()
    }
    
    override fun onError(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtils.show(this@VideoCategoryActivity, msg)
        }
    }
    
    /**
     * A null result is ignored. Otherwise the left list is replaced, and a non-empty list
     * auto-selects its first entry and requests that entry's children.
     */
    override fun onFirstCategorySuccess(result: ResultBean<ArrayList<VideoCategoryBean>>?) {
        result?.let {
            leftList.clear()
            leftList.addAll(it.result)
            
            if (leftList.size > 0) {
                // 自动选中第一个分类
                leftList[0].isChecked = true
                leftPrePosition = 0
                categoryLeftAdapter.notifyDataSetChanged()
                loadSecondCategory(0, leftList[0].id)
            }
        }
    }

    fun showLoadDialog(message: String){
        // Dismissing first ensures that at most one dialog is held and shown.
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this@VideoCategoryActivity, message)
        loadDialog?.show()
    }
    
    /**
     * The children are cached into leftList[index], so later taps on that entry take the cached
     * branch; index must still be in range of leftList.
     */
    override fun onAllCategorySuccess(index: Int, firstCategory: VideoCategoryBean?) {
        firstCategory?.let {
            // 更新左侧分类的 children 数据
            leftList[index].children = it.children
            
            // 直接用左侧分类的二级子分类填充 topList（置顶二级分类）
            topList.clear()
            topList.addAll(it.children)
            
            // 默认选中第一个分类
            if (topList.isNotEmpty() && topList.size > 0) {
                // 清除之前的选中状态
                for (child in topList) {
                    child.isChecked = false
                }
                // 设置第一个分类为选中状态
                topList[0].isChecked = true
                topPrePosition = 0
            }
            
            categoryTopAdapter.notifyDataSetChanged()
            // The bottom title comes from the first-level entry at index.
            categoryBottomAdapter.title = leftList[index].value
            categoryBottomAdapter.notifyDataSetChanged()
        }
    }
}
