/*
 * Checks the winners screen after two users have joined a grab and the backend clock has moved
 * past its end. It then waits for the list and both counts to load from the backend. The row of
 * the signed-in user is set apart by text colour alone.
 */
package com.dj.dianji.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ResourceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.GrabSession.texts
import com.dj.dianji.activity.GrabSession.waitFor
import com.dj.dianji.activity.GrabSession.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

/**
 * A grab's winners (job 20), opened with "查看中奖" from the goods list after the grab ended.
 */
@RunWith(RobolectricTestRunner::class)
class GrabTreasureWinnerActivityTest {
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        standIn = BackendStandIn().start()
    }

    @After
    fun tearDown() {
        GrabSession.closeAll()
        standIn.shutdown()
    }

    @Test
    fun theCountsAndWinnersShowWithTheUsersOwnRowMarked() {
        // Signing in happens before `joinGrab`, which is given each user explicitly, so the screen
        // is seen as the default signed-in user.
        GrabSession.signIn(standIn)
        GrabSession.clockAt(standIn, "12:10:00")
        // Both joins happen at 12:10:00, while the grab is open; the clock then moves to 12:40:00
        // so the winners screen shows an ended grab.
        joinGrab(standIn, GrabSession.PUBLISHER, "DJ1002", "13900000124")
        joinGrab(standIn, GrabSession.USER, "DJ1001", "13900000123")
        GrabSession.clockAt(standIn, "12:40:00")

        val activity = GrabSession.launch(GrabTreasureWinnerActivity::class.java,
            grabIntent(AppGl.getAppContext(), GrabTreasureWinnerActivity::class.java))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

        val participants = activity.findViewById<TextView>(R.id.tv_participants_num)
        // All three are awaited together, since the list and the participant count can arrive in
        // either order.
        waitFor { texts(list).contains("青禾商家") && texts(list).contains("小点") && participants.text.toString() == "参与人数：2" }
        assertEquals("人数：2", activity.findViewById<TextView>(R.id.tv_winner_num).text.toString())
        // The row of "小点" is orange and the other winner's row keeps the theme text colour;
        // colours are compared as resolved ints via ResourceUtils.
        assertEquals(ResourceUtils.getColor2(R.color.orange), (withText(list, "小点") as TextView).currentTextColor)
        assertEquals(ResourceUtils.getColor2(R.color.theme_color_main_text_color), (withText(list, "青禾商家") as TextView).currentTextColor)
    }
}
