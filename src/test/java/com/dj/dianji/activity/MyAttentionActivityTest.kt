/*
 * Checks MyAttentionActivity on a fresh BackendStandIn for each test. setUp signs in 13800000001,
 * follows authors 2001 and 3001 through VideoAdApi2, then builds the screen and waits for two
 * rows. rows() keeps only the list children that carry a follow button, and names() reads their
 * names in screen order. followedOnStandIn asks the server itself through AttentionApi, so the
 * tests check both what the button shows and what the server recorded. The last test shuts the
 * server down first so the toggle fails and must be put back.
 */
package com.dj.dianji.activity

import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.AttentionApi
import app.api.VideoAdApi2
import app.network.HttpClientProvider
import com.dj.dianji.R
import com.dj.dianji.activity.ProfileTestSupport.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn

/**
 * Job 45: the authors I follow, searched by name, unfollowed and followed again; a refused toggle is reverted.
 */
@RunWith(RobolectricTestRunner::class)
class MyAttentionActivityTest {
    private val standIn = BackendStandIn()
    /**
     * Built in setUp after the follows exist, so its first load already lists both authors.
     */
    private lateinit var activity: MyAttentionActivity

    @Before
    fun setUp() {
        standIn.start()
        ProfileTestSupport.pointAt(standIn)
        ProfileTestSupport.logIn(standIn, "13800000001")
        val api = HttpClientProvider.getRetrofit().create(VideoAdApi2::class.java)
        for (author in listOf("2001", "3001")) {
            // Each follow blocks until answered, so the list request never races them.
            api.followAuthor(mapOf("authorId" to author, "flag" to "true")).blockingFirst()
        }
        activity = Robolectric.buildActivity(MyAttentionActivity::class.java).setup().get()
        until("the follows") { names().size == 2 }
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun rows(): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Filtering on the follow button leaves out any child that is not an author row.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.btn_attention) != null }
    }

    private fun names() = rows().map { it.findViewById<TextView>(R.id.tv_attention_name).text.toString() }

    /**
     * First page of ten with an empty name filter, reduced to author ids in the server's order.
     */
    private fun followedOnStandIn() = HttpClientProvider.getRetrofit().create(AttentionApi::class.java)
        .getFollowings(mapOf("current" to "1", "size" to "10", "name" to "")).blockingFirst().data!!.records.map { it.id }

    @Test
    fun theFollowsAreListedAndSearchedByName() {
        // Row 0 is author 3001, the later follow, so the list runs newest first.
        assertEquals(listOf("西湖便民超市", "青禾科技"), names())
        assertEquals("我的关注（2）", activity.findViewById<TextView>(R.id.tv_title).text.toString())

        val search = activity.findViewById<EditText>(R.id.et_attention_search)
        search.setText("超市")
        // The clear icon appears as soon as the field has text, before any search runs.
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.iv_clear).visibility)
        // The IME search action sends the query; the count in the title follows the result size, 2
        // then 1.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        until("the search result") { names() == listOf("西湖便民超市") }
        assertEquals("我的关注（1）", activity.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun anAuthorIsUnfollowedAndFollowedAgain() {
        val button = rows()[0].findViewById<Button>(R.id.btn_attention)
        assertEquals("已关注", button.text.toString())

        button.performClick()
        until("the unfollow") { ShadowToast.getTextOfLatestToast() == "取消关注成功" }
        assertEquals("关注", rows()[0].findViewById<Button>(R.id.btn_attention).text.toString())
        // Unfollowing row 0, author 3001, leaves only 2001 on the server, while the row stays with
        // its button flipped.
        assertEquals(listOf("2001"), followedOnStandIn())

        rows()[0].findViewById<Button>(R.id.btn_attention).performClick()
        until("the follow") { ShadowToast.getTextOfLatestToast() == "关注成功" }
        assertEquals("已关注", rows()[0].findViewById<Button>(R.id.btn_attention).text.toString())
        // Following 3001 again puts it back in front: [3001, 2001].
        assertEquals(listOf("3001", "2001"), followedOnStandIn())
    }

    @Test
    fun aToggleTheServerDoesNotTakeIsReverted() {
        // With the server down, the click's request fails with the connection-error toast.
        standIn.shutdown()
        rows()[0].findViewById<Button>(R.id.btn_attention).performClick()

        until("the failure") { ShadowToast.getTextOfLatestToast() == "连接服务器错误,请检查网络" }
        // The second wait checks that the button ends as 已关注 again once the failure is handled.
        until("the row reverted") { rows()[0].findViewById<Button>(R.id.btn_attention).text.toString() == "已关注" }
    }
}
