/*
 * Shows the user's gold coin balance above two paged lists, income and spending, with a figure for
 * the selected page's total. onCreate creates the presenter, builds the tab strip and pager, wires
 * the back and withdrawal clicks, then asks the presenter for both totals and the balance. Replies
 * come back through the onSuccess overloads: the balance is written straight to tv_gold_num, while
 * totals are cached and shown according to currentPosition, which the page listener also keeps
 * current. Coming back from the withdrawal screen with a refresh flag reloads the figures and both
 * lists.
 */
package com.dj.dianji.activity.coin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dj.dianji.R
import com.dj.dianji.adapter.TabLayoutFragmentPagerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.fragment.MyGoldCoinFragment
import app.core.common.util.ToastUtils
import app.contract.CoinOperationView
import app.presenter.CoinCashPresenter2
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MyGoldCoinActivity : BaseMVPActivity<CoinCashPresenter2>(), CoinOperationView {

    override fun showLoading() {}

    override fun hideLoading() {}

    lateinit var fragmentAdapter: TabLayoutFragmentPagerAdapter
    /**
     * Index of the selected page, 0 for income and 1 for spending; onSuccess(type, ...) reads it
     * to pick which cached total to show.
     */
    private var currentPosition = 0
    private var REQUEST_CODE = 10005
    /**
     * Both totals start empty, so tv_num stays blank until the matching reply arrives.
     */
    private var coinIncome = "" // 收入
    private var coinexpenditure = "" // 支出
    /**
     * Type 1 asks for the income total and type 2 for the spending total, matching the branches in
     * onSuccess(type, ...). The three replies may arrive in any order, because each one only
     * updates its own value and then redraws.
     */
    fun initData() {
        presenter?.requestPayInfo(1)
        presenter?.requestPayInfo(2)
        presenter?.loadCoinCash()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed withdrawal screen leaves the page as it is.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE) {
            // A reload happens only when the withdrawal screen set the "refresh" extra to true.
            if (data?.getBooleanExtra("refresh", false)!!) {
                refresh()
                // Every tab's fragment held by the fragment manager, which are the ones shown, is
                // refreshed, not only the visible one, since both lists may have changed after a
                // withdrawal.
                for (fragment in supportFragmentManager.fragments.filterIsInstance<MyGoldCoinFragment>()) {
                    fragment.onRefresh()
                }
            }
        }
    }

    /**
     * The view is attached before initData so the presenter's replies have somewhere to go;
     * initTabs runs first because the reply handlers look up tv_num and read currentPosition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_coin)
        presenter = CoinCashPresenter2()
        presenter?.setView(this)
        initTabs()
        initListeners()
        initData()
    }

    fun onSuccess() {}
    override fun onError(errorMsg: String?) {
        // Null or empty messages show no toast.
        if (errorMsg != null && errorMsg.isNotEmpty()) {
            ToastUtils.show(this, errorMsg)
        }
    }

    override fun onSuccess(coinCashBean: CoinCashBean?) {
        val tvGoldNUm = findViewById<TextView>(R.id.tv_gold_num)
        tvGoldNUm.text = coinCashBean?.coin.toString()
    }

    /**
     * Makes the same three requests as initData, so both cached totals and the balance are fetched
     * again.
     */
    fun refresh() {
        presenter?.requestPayInfo(1)
        presenter?.requestPayInfo(2)
        presenter?.loadCoinCash()
    }

    fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val tvWithdrawalToCash = findViewById<TextView>(R.id.tv_withdrawal_to_cash)
        tvWithdrawalToCash.setOnClickListener {
            val intent = Intent(this@MyGoldCoinActivity, WithdrawalToCashActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE)
        }
    }

    fun initTabs() {
        val titles = arrayOf("收入详情", "消耗详情")
        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, titles keep their own width instead of stretching across the
        // strip; the gap between them comes from the divider set below.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val goldCoinFragmentTabView = ScaleAnimatedView(this@MyGoldCoinActivity)
                goldCoinFragmentTabView.setmMaxScale(1.2f)
                goldCoinFragmentTabView.text = titles[index]
                goldCoinFragmentTabView.setTextSize(ResourceUtils.dpToPx(this@MyGoldCoinActivity, 15f).toFloat())
                goldCoinFragmentTabView.setTextColor(ResourceUtils.getColor2(R.color.theme_color_text_color_black))
                goldCoinFragmentTabView.setClipColor(ResourceUtils.getColor2(R.color.theme_color_text_color_black))
                // Tapping a title switches the pager to that page; the pager listener then updates
                // tv_num.
                goldCoinFragmentTabView.setOnClickListener {
                    val viewPager = findViewById<ViewPager>(R.id.viewpager)
                    viewPager.currentItem = index
                }
                return goldCoinFragmentTabView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ResourceUtils.getColor2(R.color.orange))
                // MODE_EXACTLY draws the underline at the fixed 10dp lineWidth instead of the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = ResourceUtils.dpToPx(this@MyGoldCoinActivity, 10f).toFloat()
                return indicator
            }
        }
        val indicator = findViewById<MagicIndicator>(R.id.magicIndicator_coin)
        indicator.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // A ColorDrawable made with no color draws nothing, so the divider is an empty 15dp gap
        // whose width comes only from this override.
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return ResourceUtils.dpToPx(this@MyGoldCoinActivity, 15f)
            }
        }
        val fragments = TabFragmentList()
        fragmentAdapter = TabLayoutFragmentPagerAdapter(supportFragmentManager, titles, fragments)
        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager.adapter = fragmentAdapter
        // A limit of 2 keeps both pages' fragments alive, so onActivityResult can find and refresh
        // both of them.
        pager.offscreenPageLimit = 2
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            // Repeats the rendering in onSuccess(type, ...) so that switching pages shows the
            // other cached total at once. For example, moving to page 1 turns tv_num orange and
            // shows the spending total.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                if (position == 0) {
                    val tvNum = findViewById<TextView>(R.id.tv_num)
                    tvNum.setTextColor(ResourceUtils.getColor2(R.color.blue))
                    tvNum.text = coinIncome
                } else {
                    val tvNum = findViewById<TextView>(R.id.tv_num)
                    tvNum.setTextColor(ResourceUtils.getColor2(R.color.orange))
                    tvNum.text = coinexpenditure
                }
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        ViewPagerHelper.bind(indicator, pager)
        // Marks the first title as selected at start, since the page listener is not called for
        // the pager's starting page.
        indicator.onPageSelected(0)
    }

    /**
     * The order must match titles: index 0 is a type 1 (income) list and index 1 is a type 2
     * (spending) list.
     */
    class TabFragmentList : ArrayList<Fragment>() {
        init {
            add(MyGoldCoinFragment.newInstance(1))
            add(MyGoldCoinFragment.newInstance(2))
        }
    }

    /**
     * Any type other than 1 or 2 stores nothing but still redraws. A type 2 reply that arrives
     * while page 0 is shown stores the spending total but leaves tv_num showing the income total.
     */
    override fun onSuccess(type: Int, resultBean: ResultBean<String>?) {
        when (type) {
            1 -> {
                coinIncome = resultBean?.result.toString()
            }
            2 -> {
                coinexpenditure = resultBean?.result.toString()
            }
        }
        when (currentPosition) {
            0 -> {
                val tvNum = findViewById<TextView>(R.id.tv_num)
                tvNum.setTextColor(ResourceUtils.getColor2(R.color.blue))
                tvNum.text = coinIncome
            }
            1 -> {
                val tvNum = findViewById<TextView>(R.id.tv_num)
                tvNum.setTextColor(ResourceUtils.getColor2(R.color.orange))
                tvNum.text = coinexpenditure
            }
        }
    }
}
