/*
 * Shows the user's cash balance above two swipeable record pages, one for income and one for
 * consumption, with a header figure that follows the selected page. On create it attaches a
 * CoinPresenter, builds the tab indicator bound to a ViewPager of two MyCashFragment pages, wires
 * the clicks and requests the type 1 and type 2 totals plus the balance. The presenter answers
 * through the onSuccess overloads. The totals are cached as strings, and both page selection and
 * each callback redraw tv_num from that cache, so the figure matches the visible page whichever
 * response lands first. Coming back from the withdrawal screen with the "refresh" extra reloads
 * the totals and every held page's list.
 */
package com.dj.dianji.activity.coin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.core.common.util.ToastUtils
import app.contract.CoinCashView
import app.presenter.CoinPresenter
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView
import com.dj.dianji.R
import com.dj.dianji.adapter.TabLayoutFragmentPagerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.CoinCashBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.fragment.MyCashFragment
import kotlinx.android.synthetic.main.activity_my_cash.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MyCashActivity : BaseMVPActivity<CoinPresenter>(), CoinCashView {

    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * Request code for CashWithdrawalActivity; onActivityResult reacts only to this code together
     * with RESULT_OK.
     */
    private var REQUEST_CODE = 10007

    lateinit var fragmentAdapter: TabLayoutFragmentPagerAdapter

    /**
     * Selected page index, 0 for income and 1 for consumption, read by onSuccess(flag, ...) to
     * pick which cached total goes into tv_num.
     */
    private var currentPosition = 0
    // 收入
    private var cashIncome = ""
    // 支出
    private var cashExpenditure = ""

    /**
     * The type 1 request fills cashIncome and type 2 fills cashExpenditure via onSuccess(flag,
     * ...); the last call fills the balance via onSuccess(CoinCashBean).
     */
    fun initData() {
        mPresenter?.loadRecordsByType(1)
        mPresenter?.loadRecordsByType(2)
        mPresenter?.loadCoinCashInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        if (requestCode == REQUEST_CODE) {
            // Only a true "refresh" extra triggers the reload; any other result returns without
            // changing the screen.
            if (data?.getBooleanExtra("refresh", false)!!) {
                refresh()
                // Only the pages held by the fragment manager are shown. Each fragment
                // reloads its own list, while refresh() reloads the totals shown here.
                for (fragment in supportFragmentManager.fragments.filterIsInstance<MyCashFragment>()) {
                    fragment.onRefresh()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_cash)
        mPresenter = CoinPresenter()
        mPresenter?.setView(this)
        initTabIndicator()
        initClickListeners()
        initData()
    }

    fun onSuccess() {
    }

    override fun onError(msg: String?) {
        if (!msg.isNullOrEmpty()) ToastUtils.showToast(this, msg)
    }

    override fun onSuccess(coinCashInfo: CoinCashBean?) {
        // When the bean is null, the safe call passes null to toString, so the text becomes
        // "null".
        tv_cash_num.text = coinCashInfo?.cash.toString()
    }

    /**
     * Repeats initData's three requests so the totals and balance are reloaded after a withdrawal.
     */
    fun refresh() {
        mPresenter?.loadRecordsByType(1)
        mPresenter?.loadRecordsByType(2)
        mPresenter?.loadCoinCashInfo()
    }

    fun initClickListeners() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_withdrawal_to_cash.setOnClickListener {
            startActivityForResult(Intent(this, CashWithdrawalActivity::class.java), REQUEST_CODE)
        }
    }

    fun initTabIndicator() {
        // Title order must match FragmentTabList: index 0 is income (type 1), index 1 is
        // consumption (type 2).
        val titles = arrayOf("收入详情", "消耗详情")
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ResourceUtils.getColor2(R.color.orange))
                indicator.mode = 2
                indicator.lineWidth = ResourceUtils.dpToPx(this@MyCashActivity, 10f).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleAnimatedView(this@MyCashActivity)
                simplePagerTitleView.setmMaxScale(1.2f)
                simplePagerTitleView.setText(titles[index])
                simplePagerTitleView.setTextSize(ResourceUtils.dpToPx(this@MyCashActivity, 15f).toFloat())
                simplePagerTitleView.setTextColor(ResourceUtils.getColor2(R.color.theme_color_text_color_black))
                simplePagerTitleView.setClipColor(ResourceUtils.getColor2(R.color.theme_color_text_color_black))
                // Setting the page also fires onPageSelected, which swaps the header figure and
                // its colour.
                simplePagerTitleView.setOnClickListener { viewpager.currentItem = index }
                return simplePagerTitleView
            }
        }
        magicIndicator_cash.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE // 设置分割线显示位置
        // A ColorDrawable with no colour set is transparent, so only its 15dp width shows, as a
        // gap between the two titles.
        titleContainer.dividerDrawable = object : ColorDrawable() { // 设置分割线
            override fun getIntrinsicWidth(): Int {
                // 分割线宽度
                return ResourceUtils.dpToPx(this@MyCashActivity, 15f)
            }
        }
        fragmentAdapter = TabLayoutFragmentPagerAdapter(supportFragmentManager, titles, FragmentTabList())
        viewpager.adapter = fragmentAdapter
        // Keeps both pages created, so supportFragmentManager.fragments holds both MyCashFragments
        // when onActivityResult refreshes them.
        viewpager.offscreenPageLimit = 2
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Example: swiping to page 1 stores 1 and shows cashExpenditure in orange, while page
            // 0 shows cashIncome in blue.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                if (position == 0) {
                    tv_num.setTextColor(ResourceUtils.getColor2(R.color.blue))
                    tv_num.text = cashIncome
                } else {
                    tv_num.setTextColor(ResourceUtils.getColor2(R.color.orange))
                    tv_num.text = cashExpenditure
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // 初始化indicator
        ViewPagerHelper.bind(magicIndicator_cash as MagicIndicator, viewpager)
        // 设置初始位置
        magicIndicator_cash.onPageSelected(0)
    }

    /**
     * Example: a flag 2 reply that arrives while page 0 is shown updates cashExpenditure, but
     * tv_num keeps showing cashIncome until the user swipes. A flag other than 1 or 2 stores
     * nothing and only redraws the current figure.
     */
    override fun onSuccess(flag: Int, cashBean: ResultBean<String>?) {
        if (flag == 1) {
            cashIncome = cashBean?.result.toString()
        } else if (flag == 2) {
            cashExpenditure = cashBean?.result.toString()
        }
        if (currentPosition == 0) {
            tv_num.setTextColor(ResourceUtils.getColor2(R.color.blue))
            tv_num.text = cashIncome
        } else if (currentPosition == 1) {
            tv_num.setTextColor(ResourceUtils.getColor2(R.color.orange))
            tv_num.text = cashExpenditure
        }
    }

    /**
     * Position 0 holds the type 1 page and position 1 the type 2 page, matching the titles and the
     * presenter's flags.
     */
    internal class FragmentTabList : ArrayList<Fragment>() {
        init {
            add(MyCashFragment.newInstance(1))
            add(MyCashFragment.newInstance(2))
        }
    }
}
