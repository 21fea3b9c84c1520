/*
 * Tests VideoCategoryActivity's three linked category lists under Robolectric against a
 * BackendStandIn server that ProfileTestSupport points the app at. The titles helper reads
 * tv_title from each laid-out row of a list and skips rows that lack one. The test taps a
 * first-level item, then a third-level child nested inside the first second-level row. It reads
 * the choice from the PublishStateEvent posted on RxBus.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.event.PublishStateEvent
import app.rx.RxBus
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.ProfileTestSupport.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/**
 * Job 14: the three linked category lists, the chosen category handed back to the feed.
 */
@RunWith(RobolectricTestRunner::class)
class VideoCategoryActivityTest {
    private val standIn = BackendStandIn()

    @Before
    fun setUp() {
        standIn.start()
        ProfileTestSupport.pointAt(standIn)
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString()
    }

    @Test
    fun aSecondLevelCategoryIsHandedBack() {
        val events = mutableListOf<PublishStateEvent>()
        // Subscribed before the screen is built so that an event posted during the tap cannot be
        // missed. It is disposed after the wait because the RxBus instance outlives the test.
        val sub = RxBus.getInstance().toObservable(PublishStateEvent::class.java).subscribe { events.add(it) }
        // As HomeFragment starts it, with no category chosen yet.
        val controller = Robolectric.buildActivity(VideoCategoryActivity::class.java,
            Intent(AppGl.getAppContext(), VideoCategoryActivity::class.java)
                .putExtra("categoryIds", "").putExtra("categoryDes", "")).setup()
        val activity = controller.get()
        val left = activity.findViewById<RecyclerView>(R.id.recyclerView_left)
        val bottom = activity.findViewById<RecyclerView>(R.id.recyclerView_bottom)

        until("the first level") { titles(left) == listOf("生活", "购物") }
        until("the second level of the first") { titles(bottom).contains("美食") }

        left.getChildAt(1).findViewById<android.view.View>(R.id.ll_category_item).performClick()
        // Tapping the second first-level item replaces the bottom list with its children, so the
        // wait looks for one of those.
        until("the second level of 购物") { titles(bottom).contains("超市") }

        val children = bottom.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView_child)
        until("the third level") { children.childCount == 1 }
        children.getChildAt(0).performClick()

        until("the choice") { events.isNotEmpty() }
        sub.dispose()
        assertEquals(5, events[0].status)
        assertEquals("2111", events[0].cover)
        assertTrue(events[0].url.contains("生鲜"))
        // Handing back the choice also finishes the screen.
        assertTrue(activity.isFinishing)
    }
}
