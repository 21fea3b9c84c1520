/*
 * Tests SignInActivity under Robolectric against a wallet server started by WalletStandIn and
 * logged in as one mobile. Today's year, month and day are captured once per test instance and
 * compared with the CalendarView's marked days, which are read from its private mSchemes map by
 * reflection. Each test waits on WalletStandIn.await for the asynchronous loads before asserting
 * on the hint text, the button's enabled state, the month label and today's mark. The server's
 * wallet is checked as well, so a repeated sign-in would show up as a higher coin count.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.coin.WalletStandIn
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.BackendStandIn

/**
 * Job 34: the daily sign-in screen, started as the gold-coin screen and Mine start it.
 */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {
    private val mobile = "13800000001"
    private lateinit var standIn: BackendStandIn
    private val today = java.util.Calendar.getInstance()
    private val year = today.get(java.util.Calendar.YEAR)
    /**
     * Calendar.MONTH is zero-based, so one is added to match the calendar library's 1-based month
     * and the screen's year.month label.
     */
    private val month = today.get(java.util.Calendar.MONTH) + 1
    private val day = today.get(java.util.Calendar.DAY_OF_MONTH)

    @Before
    fun setUp() {
        standIn = WalletStandIn.start()
        WalletStandIn.logIn(standIn, mobile)
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun open(): ActivityController<SignInActivity> =
        Robolectric.buildActivity(SignInActivity::class.java, Intent(AppGl.getAppContext(), SignInActivity::class.java)).setup()

    @Suppress("UNCHECKED_CAST")
    private fun marks(activity: Activity): Map<String, Calendar> {
        val field = CalendarView::class.java.getDeclaredField("mSchemes")
        field.isAccessible = true
        return field.get(activity.findViewById(R.id.calendarView)) as Map<String, Calendar>
    }

    private fun todayMark(activity: Activity) = marks(activity).values.firstOrNull { it.year == year && it.month == month && it.day == day }

    @Test
    fun signingInMarksTodayAndDisablesTheButton() {
        val controller = open()
        val activity = controller.get()
        val button = activity.findViewById<Button>(R.id.btn_sign_in)
        val hint = activity.findViewById<TextView>(R.id.tv_sign_in)
        // The hint stays empty until the sign-in state has loaded, and waiting on it keeps the
        // button assertion from running too early.
        WalletStandIn.await { hint.text.isNotEmpty() }
        assertEquals("签到可获得10金币", hint.text.toString())
        assertEquals("$year.$month", activity.findViewById<TextView>(R.id.tv_time).text.toString())
        assertTrue(button.isEnabled)

        button.performClick()
        WalletStandIn.await { !button.isEnabled }

        assertEquals("今日已获得10金币", hint.text.toString())
        assertEquals("10", activity.findViewById<TextView>(R.id.tv_gold_coin).text.toString())
        assertEquals("签", todayMark(activity)?.scheme)
        assertEquals(activity.getColor(R.color.orange), todayMark(activity)?.schemeColor)
        assertEquals("1210", standIn.wallet(mobile)["coin"])

        activity.finish()
        // Finishing after a sign-in sets a result with refresh true for the screen that started
        // it.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("refresh", false))
    }

    @Test
    fun aDayAlreadySignedOpensMarkedWithTheButtonDisabled() {
        val first = open().get()
        WalletStandIn.await { first.findViewById<TextView>(R.id.tv_sign_in).text.isNotEmpty() }
        first.findViewById<Button>(R.id.btn_sign_in).performClick()
        WalletStandIn.await { !first.findViewById<Button>(R.id.btn_sign_in).isEnabled }

        val activity = open().get()
        val hint = activity.findViewById<TextView>(R.id.tv_sign_in)
        WalletStandIn.await { hint.text.isNotEmpty() && todayMark(activity) != null }

        assertEquals("今日已获得10金币", hint.text.toString())
        assertFalse(activity.findViewById<Button>(R.id.btn_sign_in).isEnabled)
        assertEquals(activity.getColor(R.color.orange), todayMark(activity)?.schemeColor)
        // Two screens were opened here but only one sign-in happened. The balance therefore
        // matches the first test's 1210, which shows that opening an already signed day adds no
        // coins.
        assertEquals("1210", standIn.wallet(mobile)["coin"])
    }

    @Test
    fun monthPagingLoadsThatMonthsSignedDays() {
        val activity = open().get()
        val button = activity.findViewById<Button>(R.id.btn_sign_in)
        WalletStandIn.await { activity.findViewById<TextView>(R.id.tv_sign_in).text.isNotEmpty() }
        button.performClick()
        WalletStandIn.await { !button.isEnabled }

        activity.findViewById<android.view.View>(R.id.iv_date_left).performClick()
        // When this month is January, paging left wraps to December of the previous year: month 1
        // gives year minus one followed by .12. Otherwise the year stays and the month drops by
        // one.
        val previous = if (month == 1) "${year - 1}.12" else "$year.${month - 1}"
        assertEquals(previous, activity.findViewById<TextView>(R.id.tv_time).text.toString())
        // The previous month has no signed days, so its marks map ends up empty once that month's
        // load replaces the current marks.
        WalletStandIn.await { marks(activity).isEmpty() }
        assertTrue(marks(activity).isEmpty())

        activity.findViewById<android.view.View>(R.id.iv_date_right).performClick()
        assertEquals("$year.$month", activity.findViewById<TextView>(R.id.tv_time).text.toString())
        WalletStandIn.await { todayMark(activity) != null }
        assertEquals("签", todayMark(activity)?.scheme)
    }
}
