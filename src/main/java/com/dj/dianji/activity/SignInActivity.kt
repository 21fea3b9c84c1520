/*
 * Shows a monthly calendar of the user's sign-in days together with today's coin reward and the
 * coin total, and lets the user sign in for today. onCreate wires the presenter and then requests
 * two things: the sign-in info, answered by onSuccess(SignInInfoBean), and the signed dates of the
 * visible month, answered by onSuccess(ResultBean). Those dates are collected in signedDates and
 * drawn as calendar marks by markSignedDays. A successful sign-in adds an orange mark for today
 * and sets needRefresh. finish() hands that flag back to the calling screen.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.contract.SignInView
import app.presenter.SignInPresenter
import app.statusbar.StatusBarUtils
import app.util.ResourceUtils
import app.util.TimeUtils
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.SignInInfoBean
import com.haibin.calendarview.CalendarView
import app.core.common.util.ToastUtils
import com.haibin.calendarview.Calendar
import kotlinx.android.synthetic.main.activity_sign_in.*

/**
 * 签到页面
 */
class SignInActivity : BaseMVPActivity<SignInPresenter>(), SignInView, CalendarView.OnCalendarSelectListener,
    CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarInterceptListener, View.OnClickListener {

    // Signed dates of the month shown now, as "yyyy-MM-dd" strings; the list is emptied and
    // refilled on every record result.
    private var signedDates = arrayListOf<String>()
    // Becomes true only after a successful sign-in, and is never reset.
    private var needRefresh = false

    fun initTitleBar() {
        // Makes the top spacer as tall as the status bar, so the title sits below it.
        view_top.layoutParams.height = ResourceUtils.getStatusBarHeight()
        tv_time.text = "${calendarView.curYear}.${calendarView.curMonth}"
    }

    override fun onClick(p0: View?) {
    }

    /**
     * 签到
     */
    fun onSignInClick() {
        // The outcome comes back through onSignInSuccess, or through onError on failure.
        presenter?.signIn()
    }

    /**
     * 关闭页面时把是否需要刷新返回给上一页
     */
    override fun finish() {
        // Every way of closing goes through here, so the caller always gets RESULT_OK with a
        // "refresh" boolean saying whether a sign-in happened.
        val intent = Intent()
        intent.putExtra("refresh", needRefresh)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    fun initData() {
        presenter?.loadSignInInfo()
        // The month is not zero-padded, so month 3 gives a key ending in "-3".
        presenter?.loadSignInRecord("${calendarView.curYear}-${calendarView.curMonth}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        // The presenter must be created and given this view before initData runs; otherwise the
        // null-safe calls skip both requests.
        presenter = SignInPresenter()
        presenter?.setView(this)
        initTitleBar()
        bindListeners()
        initData()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onError(msg: String?) {
        // Null or empty messages are dropped silently.
        if (!msg.isNullOrEmpty())
            ToastUtils.show(this, msg)
    }

    override fun onYearChange(p0: Int) {
    }

    override fun onMonthChange(year: Int, month: Int) {
        tv_time.text = "${year}.${month}"
        // Runs whenever the visible month changes, through the arrows or a swipe, so the marks
        // follow the month that is shown.
        presenter?.loadSignInRecord("${year}-${month}")
    }

    override fun onSuccess(bean: ResultBean<ArrayList<String>>?) {
        bean?.let {
            // Replaces any earlier month's dates; a null bean leaves the current marks as they
            // are.
            signedDates.clear()
            signedDates.addAll(it.result)
            markSignedDays(signedDates)
        }
    }

    override fun onSignInSuccess(bean: SignInInfoBean?) {
        // Lets the previous screen know it should reload when this page closes.
        needRefresh = true
        val year = calendarView.curYear
        val month = calendarView.curMonth
        val day = calendarView.curDay
        val map = HashMap<String, Calendar>()
        map[createScheme(year, month, day, ResourceUtils.getColor2(R.color.orange), "签").toString()] =
            createScheme(year, month, day, ResourceUtils.getColor2(R.color.orange), "签")
        val scheme = createScheme(year, month, day, ResourceUtils.getColor2(R.color.orange), "签")
        // Adds today's mark to the existing ones rather than replacing the whole set the way
        // markSignedDays does.
        calendarView.addSchemeDate(scheme)
        bean?.let {
            // The info returned after signing in drives the same button, label and total updates
            // as the initial load.
            if (it.isSignined) {
                btn_sign_in.background = ResourceUtils.getDrawable2(R.mipmap.iv_signed_in_btn)
                btn_sign_in.isEnabled = false
                tv_sign_in.text = "今日已获得${it.coin}金币"
            } else {
                tv_sign_in.text = "签到可获得${it.coin}金币"
            }
            tv_gold_coin.text = it.total
        }
    }

    override fun onSuccess(bean: SignInInfoBean?) {
        bean?.let {
            if (it.isSignined) {
                btn_sign_in.background = ResourceUtils.getDrawable2(R.mipmap.iv_signed_in_btn)
                btn_sign_in.isEnabled = false
                tv_sign_in.text = "今日已获得${it.coin}金币"
            } else {
                tv_sign_in.text = "签到可获得${it.coin}金币"
            }
            tv_gold_coin.text = it.total
        }
    }

    override fun setStatusBar(color: Int) {
        // Ignores the color argument and always asks for a light status bar.
        StatusBarUtils.setLightStatusBar(this,true)
    }
    /**
     * 标记已经签到
     */
    private fun markSignedDays(list: ArrayList<String>) {
        val map = HashMap<String, Calendar>()
        for (date in list) {
            // The returned array holds year, month and day at indices 0, 1 and 2.
            val d = TimeUtils.parseYearMonthDay(date, "yyyy-MM-dd")
            //如果是今天，标记为橙色，否则为蓝色
            if (d[0] == calendarView.curYear && d[1] == calendarView.curMonth && d[2] == calendarView.curDay)
                map[createScheme(
                    d[0],
                    d[1],
                    d[2],
                    ResourceUtils.getColor2(R.color.orange),
                    "签"
                ).toString()] = createScheme(
                    d[0],
                    d[1],
                    d[2],
                    ResourceUtils.getColor2(R.color.orange),
                    "签"
                )
            else
                map[createScheme(
                    d[0], d[1], d[2], ResourceUtils.getColor2(R.color.blue), "签"
                ).toString()] = createScheme(
                    d[0], d[1], d[2], ResourceUtils.getColor2(R.color.blue), "签"
                )
        }
        // The marks are replaced with this map.
        calendarView.setSchemeDate(map)
    }

    private fun createScheme(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val scheme = Calendar()
        scheme.setYear(year)
        scheme.setMonth(month)
        scheme.setDay(day)
        scheme.setSchemeColor(color)
        scheme.setScheme(text)
        return scheme
    }

    fun bindListeners() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        btn_sign_in.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onSignInClick()
            }
        })
        iv_date_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The scroll is animated and triggers onMonthChange, which loads that month's
                // record.
                calendarView.scrollToPre(true)
            }
        })
        iv_date_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                calendarView.scrollToNext(true)
            }
        })
        calendarView.setOnYearChangeListener(this)
        calendarView.setOnMonthChangeListener(this)
        calendarView.setOnCalendarInterceptListener(this)
    }

    override fun onCalendarOutOfRange(p0: Calendar?) {
    }

    override fun onCalendarSelect(p0: Calendar?, p1: Boolean) {
    }


    override fun onCalendarIntercept(calendar: Calendar): Boolean {
        // Returns true for every date, so each tap goes to the intercept callback instead of
        // selecting a day.
        return true
    }

    override fun onCalendarInterceptClick(calendar: Calendar, isClick: Boolean) {
    }
}
