package com.dj.dianji.activity.coin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.SignInApi
import app.network.HttpClientProvider
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.SignInActivity
import com.dj.dianji.adapter.MyGoldCoinAdapter
import com.dj.dianji.fragment.MyGoldCoinFragment
import com.dj.dianji.widget.dialog.UniversalDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStandIn
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Jobs 35 and 36: the gold-coin balance and its paged history, started as Mine starts it, and the
 * exchange screen it opens.
 */
@RunWith(RobolectricTestRunner::class)
class MyGoldCoinActivityTest {
    private val mobile = "13800000001"
    private lateinit var standIn: BackendStandIn

    @After
    fun tearDown() = standIn.shutdown()

    /**
     * Builds the gold-coin screen as Mine starts it, with a plain intent through setup().
     */
    private fun open(): MyGoldCoinActivity = Robolectric.buildActivity(MyGoldCoinActivity::class.java,
        Intent(AppGl.getAppContext(), MyGoldCoinActivity::class.java)).setup().get()

    /**
     * Adapter item 0 is the income tab and item 1 is the consumption tab.
     */
    private fun tab(activity: MyGoldCoinActivity, index: Int) =
        (activity.fragmentAdapter.getItem(index) as MyGoldCoinFragment)

    /**
     * The history list inside a tab; this needs the tab's view to exist.
     */
    private fun rows(fragment: MyGoldCoinFragment): RecyclerView = fragment.requireView().findViewById(R.id.recyclerView)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun theBalanceAndThePagedHistoryShow() {
        standIn = WalletStandIn.start()
        WalletStandIn.logIn(standIn, mobile)
        // Eleven days signed in before today: eleven income entries of 10 coins.
        standIn.shiftClock(Duration.ofDays(-12))
        repeat(11) {
            standIn.shiftClock(Duration.ofDays(1))
            HttpClientProvider.getRetrofit().create(SignInApi::class.java).signIn().blockingFirst()
        }
        standIn.shiftClock(Duration.ofDays(1))

        val activity = open()
        val income = tab(activity, 0)
        // Only 10 of the 11 entries arrive with the first page.
        WalletStandIn.await { income.items.size == 10 && text(activity.window.decorView, R.id.tv_num).isNotEmpty() }

        // The seeded 1200 coins plus 11 × 10 from sign-ins gives 1310.
        assertEquals("1310", text(activity.window.decorView, R.id.tv_gold_num))
        assertEquals("110", text(activity.window.decorView, R.id.tv_num))
        assertEquals("共签到11天", text(income.requireView(), R.id.tv_signin_day))
        assertEquals("+ 110", text(income.requireView(), R.id.tv_signin_num))
        val list = rows(income)
        assertEquals("签到", text(list.getChildAt(0), R.id.tv_title))
        assertEquals("+ 10", text(list.getChildAt(0), R.id.tv_count))

        // A moment later the user scrolls to the end of the page.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // Scrolling to the last loaded row triggers the next page, which brings the eleventh
        // entry.
        list.scrollToPosition((list.adapter as MyGoldCoinAdapter).itemCount - 1)
        WalletStandIn.await { income.items.size == 11 }
        assertEquals(11, income.items.size)

        income.requireView().findViewById<View>(R.id.rl_sign_in).performClick()
        // The sign-in row uses a plain start, not a start for a result.
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val consumption = tab(activity, 1)
        WalletStandIn.await { consumption.view != null && text(activity.window.decorView, R.id.tv_num) == "0" }
        assertEquals("0", text(activity.window.decorView, R.id.tv_num))
        // The sign-in summary row is hidden on the consumption tab.
        assertEquals(View.GONE, consumption.requireView().findViewById<View>(R.id.rl_sign_in).visibility)
        assertEquals(0, consumption.items.size)
    }

    @Test
    fun anExchangeRefreshesTheBalanceAndTheHistory() {
        // The wallet seed gives 60000 coins and 35.50 cash.
        standIn = WalletStandIn.start("backend/wallet-seed.json")
        WalletStandIn.logIn(standIn, mobile)
        val activity = open()
        WalletStandIn.await { text(activity.window.decorView, R.id.tv_gold_num) == "60000" }

        activity.findViewById<View>(R.id.tv_withdrawal_to_cash).performClick()
        // The started intent is kept, both to build the exchange screen and to pass back with its
        // result below.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WithdrawalToCashActivity::class.java.name, started.intent.component?.className)
        val exchange = Robolectric.buildActivity(WithdrawalToCashActivity::class.java, started.intent).setup().get()
        val options = exchange.findViewById<RecyclerView>(R.id.recyclerView_option)
        WalletStandIn.await { options.childCount == 3 && text(exchange.window.decorView, R.id.tv_gold_num).isNotEmpty() }
        // Option 0 costs 10000 coins: 60000 falls to 50000.
        options.getChildAt(0).performClick()
        exchange.findViewById<Button>(R.id.btn_withdrawal).performClick()
        (ShadowDialog.getLatestDialog() as UniversalDialog).primaryButton.performClick()
        WalletStandIn.await { text(exchange.window.decorView, R.id.tv_gold_num) == "50000" }
        // Finishing sets the exchange screen's result intent, which is read next.
        exchange.finish()

        // Delivers RESULT_OK with the exchange screen's result intent, which carries refresh, so
        // the gold-coin screen reloads.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(exchange).resultIntent)
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val consumption = tab(activity, 1)
        // Waits for both the reloaded balance and the one consumption record.
        WalletStandIn.await { text(activity.window.decorView, R.id.tv_gold_num) == "50000" && consumption.items.size == 1 }

        assertEquals("50000", text(activity.window.decorView, R.id.tv_gold_num))
        // On the consumption tab, tv_num totals that tab's records: the single 10000 exchange.
        assertEquals("10000", text(activity.window.decorView, R.id.tv_num))
        assertEquals("兑换现金", consumption.items[0].source)
        assertEquals("- 10000", text(rows(consumption).getChildAt(0), R.id.tv_count))
        // 35.50 cash plus 1 yuan from the exchange gives 36.50.
        assertEquals(mapOf("coin" to "50000", "cash" to "36.50"), standIn.wallet(mobile))
    }
}
