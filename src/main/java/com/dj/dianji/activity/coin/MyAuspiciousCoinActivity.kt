/*
 * Shows the user's coin balance and two history tabs, one for type 1 records and one for type 2
 * records. onCreate wires the presenter, reads supermarketId from preferences, builds the tabs and
 * then calls initData. initData asks the presenter for one balance and both per-type totals, and
 * the answers come back through the ResultView callbacks. currentPosition is shared by the page
 * listener and onSuccess(type, …), so tv_num always shows the total for the selected tab,
 * whichever of the two events happens last. Returning from the recharge screen with the "refresh"
 * extra set to true reloads the totals and every page's list.
 */
package com.dj.dianji.activity.coin

import android.app.Activity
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
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.fragment.MyAuspiciousCoinFragment

import app.core.common.util.ToastUtils
import app.contract.ResultView
import app.presenter.BalancePresenter
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 我的福币
 */
class MyAuspiciousCoinActivity : BaseMVPActivity<BalancePresenter>(), ResultView {
    /**
     * Set in setupTabs; reading it earlier throws because it is lateinit.
     */
    lateinit var fragmentAdapter: TabLayoutFragmentPagerAdapter
    /**
     * Index of the selected tab, where 0 is the type 1 tab and 1 is the type 2 tab, and it starts
     * at 0 to match the first page.
     */
    private var currentPosition = 0

    //请求码
    private var REQUEST_CODE = 10011
    /**
     * Hold the last totals as text, so switching tabs can redraw tv_num without a new request.
     */
    private var auspiciousIncome = ""
    private var auspiciousExpenditure = ""
    /**
     * An empty value selects the plain balance request, and any other value selects the
     * supermarket balance for that id.
     */
    private var supermarketId = ""
    /**
     * Starts three independent requests whose answers can arrive in any order, and each callback
     * updates only its own view or field.
     */
    fun initData() {
        if (supermarketId.isNullOrEmpty()) {
            presenter?.loadBalance()
        }else {
            presenter?.loadSupermarketBalance(supermarketId)
        }
        presenter?.loadBalanceByType(1)
        presenter?.loadBalanceByType(2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 检查结果是否OK
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.REQUEST_CODE) {
                // A missing "refresh" extra counts as false, so nothing is reloaded.
                val refresh: Boolean = data?.getBooleanExtra("refresh", false)!!
                if (refresh) {
                    //更新内容
                    refresh()
                    // Each page fragment held by the fragment manager, which are the ones shown,
                    // reloads its own list as well.
                    for (item in supportFragmentManager.fragments.filterIsInstance<MyAuspiciousCoinFragment>()) {
                        item.onRefresh()
                    }
                }
            }
        }
    }

    /**
     * The presenter must exist and have its view set before initData runs, or the calls through
     * presenter?. are skipped silently.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_auspicious_coin)
        presenter = BalancePresenter()
        presenter?.setView(this)
        // Read before initData, because that id decides which balance request is sent.
        supermarketId = PreferenceUtils.get(
            this,
            "supermarketId",
            "",
        ) as String
        setupTabs()
        setClickListeners()
        initData()
    }

    /**
     * Null or empty messages are dropped, so only real error text reaches the toast.
     */
    override fun onError(msg: String?) {
        msg?.let {
            if (it.isNotEmpty()) {
                ToastUtils.showError(this, it)
            }
        }
    }

    /**
     * Handles the plain balance request and shows its value in the balance field.
     */
    override fun onSuccess(result: ResultBean<String>?) {
        result?.let {
            val tv_auspicious_num = findViewById<TextView>(R.id.tv_auspicious_num)
            tv_auspicious_num.text = (it.result.toString())
        }
    }


    /**
     * Handles the supermarket balance request and fills the same field as onSuccess(result).
     */
    override fun onSupermarketBalanceSuccess(result: ResultBean<String>?) {
        result?.let {
            val tv_auspicious_num = findViewById<TextView>(R.id.tv_auspicious_num)
            tv_auspicious_num.text = (it.result.toString())
        }
    }

    /**
     * 刷新福币余额及收入、支出数据
     */
    fun refresh() {
        if (supermarketId.isNullOrEmpty()) {
            presenter?.loadBalance()
        }else {
            presenter?.loadSupermarketBalance(supermarketId)
        }
        presenter?.loadBalanceByType(1)
        presenter?.loadBalanceByType(2)
    }

    /**
     * Back closes the screen. Recharge opens AuspiciousRechargeActivity with REQUEST_CODE, so its
     * result comes back to onActivityResult.
     */
    fun setClickListeners() {
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            finish()
        }
        val tv_recharge = findViewById<TextView>(R.id.tv_recharge)
        tv_recharge.setOnClickListener {
            var intent = Intent(this, AuspiciousRechargeActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE)
        }
    }

    fun setupTabs() {
        val titles = arrayOf("充值记录", "消耗记录")

//初始化magicIndicator
        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, the titles keep their own width and are not stretched evenly
        // across the bar.
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleAnimatedView(this@MyAuspiciousCoinActivity)
                simplePagerTitleView.setmMaxScale(1.2f);
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize =
                    ResourceUtils.dpToPx(this@MyAuspiciousCoinActivity, 15f).toFloat()
                simplePagerTitleView.setTextColor(
                    ResourceUtils.getColor2(R.color.theme_color_text_color_black)
                )
                simplePagerTitleView.setClipColor(
                    ResourceUtils.getColor2(R.color.theme_color_text_color_black)
                )

                // Tapping a title moves the pager to that index, and the page listener then
                // updates tv_num.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ResourceUtils.getColor2(R.color.orange))
                // MODE_EXACTLY draws the underline at the fixed lineWidth (10dp) whatever the
                // title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth =
                    ResourceUtils.dpToPx(this@MyAuspiciousCoinActivity, 10f).toFloat()
                return indicator
            }
        }
        // Attach the navigator first, because titleContainer is read from it just after this.
        findViewById<MagicIndicator>(R.id.magicIndicator_coin).navigator = commonNavigator

        val titleContainer: LinearLayout =
            commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // The divider has no set color. Only its 15dp intrinsic width matters, and it acts as the
        // gap between the two titles.
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return ResourceUtils.dpToPx(this@MyAuspiciousCoinActivity, 15f)
            }
        }
//初始化viewpager
        val fragments: ArrayList<Fragment> = FragmentList()
        // The titles and the fragments line up by index: position 0 is type 1 and position 1 is
        // type 2.
        fragmentAdapter = TabLayoutFragmentPagerAdapter(supportFragmentManager, titles, fragments)

        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.setAdapter(fragmentAdapter)

        // With only two pages, a limit of 2 keeps both fragments alive, so the loop in
        // onActivityResult reaches both of them.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2

        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            // Any position other than 0 is treated as the type 2 tab. For example, selecting
            // position 1 shows auspiciousExpenditure in orange.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                if (position == 0) {
                    findViewById<TextView>(R.id.tv_num).setTextColor(
                        ResourceUtils.getColor2(
                            R.color.blue
                        )
                    )
                    findViewById<TextView>(R.id.tv_num).text = auspiciousIncome
                } else {
                    findViewById<TextView>(R.id.tv_num).setTextColor(
                        ResourceUtils.getColor2(
                            R.color.orange
                        )
                    )
                    findViewById<TextView>(R.id.tv_num).text = auspiciousExpenditure
                }
            }
        })
        // Forwards the pager's scroll and selection events to the indicator, so the underline
        // follows swipes.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator_coin),
            findViewById<ViewPager>(R.id.viewpager)
        )
        // onPageSelected(0) is called on the indicator at position 0, matching the initial currentPosition.
        findViewById<MagicIndicator>(R.id.magicIndicator_coin).onPageSelected(0)
    }

    /**
     * Builds the two page fragments in tab order. The numbers passed to create are the same type
     * numbers used by loadBalanceByType.
     */
    class FragmentList : ArrayList<Fragment>() {
        init {
            this.add(MyAuspiciousCoinFragment.create(1))
            this.add(MyAuspiciousCoinFragment.create(2))
        }
    }

    /**
     * Saves the total for its type. Then it redraws tv_num from the tab that is selected, not from
     * the type that just arrived. For example, if type 2 arrives while tab 0 is shown, tv_num
     * keeps showing auspiciousIncome.
     */
    override fun onSuccess(type: Int, result: ResultBean<Int>?) {

        if (type == 1) {
            // If result is null, Kotlin's nullable toString stores the literal text "null".
            auspiciousIncome = result?.result.toString()
        } else if (type == 2) {
            auspiciousExpenditure = result?.result.toString()
        }
        if (currentPosition == 0) {
            findViewById<TextView>(R.id.tv_num).setTextColor(
                ResourceUtils.getColor2(
                    R.color.blue
                )
            )
            findViewById<TextView>(R.id.tv_num).text = auspiciousIncome
        } else if (currentPosition == 1) {
            findViewById<TextView>(R.id.tv_num).setTextColor(
                ResourceUtils.getColor2(
                    R.color.orange
                )
            )
            findViewById<TextView>(R.id.tv_num).text = auspiciousExpenditure
        }
    }
}
