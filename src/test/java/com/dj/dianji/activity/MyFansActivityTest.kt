/*
 * Checks that the advertiser's fan screen lists its one follower, puts the fan total in the title
 * and narrows the list by a typed name. Setup starts the BackendStandIn, points the app at it,
 * logs in as the follower to follow advertiser 2001 through the API, then logs in as the second
 * number and stores 2001 under "advertiserId". The test builds the activity and polls the main
 * looper until the rows appear. It then searches for a name no fan has and waits for the count in
 * the title to drop to zero.
 */
package com.dj.dianji.activity

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.VideoAdApi2
import app.network.HttpClientProvider
import app.util.PreferenceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.ProfileTestSupport.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/**
 * Job 46: the advertiser's fans with the total in the title, searched by name.
 */
@RunWith(RobolectricTestRunner::class)
class MyFansActivityTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own BackendStandIn, started
     * in setUp and shut down in tearDown.
     */
    private val standIn = BackendStandIn()

    @Before
    fun setUp() {
        standIn.start()
        // pointAt sets the base URL, rebuilds Retrofit and zeroes the click guard's last click
        // time, so the first tap of this test is not taken for a double click.
        ProfileTestSupport.pointAt(standIn)
        // A user follows the advertiser 2001, then its owner logs in with the advertiser identity.
        ProfileTestSupport.logIn(standIn, "13800000001")
        // ProfileTestSupport.logIn resets Retrofit, so this getRetrofit call builds a client for
        // the follower's login; blockingFirst waits for the follow answer before the identity
        // changes.
        HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
            .followAuthor(mapOf("authorId" to "2001", "flag" to "true")).blockingFirst()
        ProfileTestSupport.logIn(standIn, "13800000002")
        PreferenceUtils.put(AppGl.getAppContext(), "advertiserId", "2001")
    }

    @After
    fun tearDown() = standIn.shutdown()

    @Test
    fun theFansAreListedWithTheTotalAndSearchedByName() {
        val activity = Robolectric.buildActivity(MyFansActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val title = activity.findViewById<TextView>(R.id.tv_title)
        // Only attached rows are children of the RecyclerView, so names() reflects what is on
        // screen; mapNotNull drops any child without a tv_name view.
        fun names() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() }

        // until idles the main looper and checks up to 300 times with 20 ms sleeps, then fails
        // with "timed out waiting for the fans".
        until("the fans") { names() == listOf("小点") }
        assertEquals("我的粉丝（1）", title.text.toString())
        // The ID row shows the prefix followed by the follower's user id as the BackendStandIn
        // assigned it to the first number.
        assertEquals("ID：" + standIn.userId("13800000001"),
            list.getChildAt(0).findViewById<TextView>(R.id.tv_id).text.toString())

        val search = activity.findViewById<EditText>(R.id.et_fans_search)
        search.setText("没有这个人")
        // onEditorAction with IME_ACTION_SEARCH reaches the screen's editor action listener as the
        // keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        // The wait is on the title because the list may be emptied before the new total arrives;
        // once the title reads zero, no row may remain.
        until("the empty search") { title.text.toString() == "我的粉丝（0）" }
        assertEquals(emptyList<String>(), names())
    }
}
