/*
 * Robolectric tests for FeedbackActivity. Each test gets its own backend and a logged-in user
 * before the activity is built. One test submits a full form and waits for the server's message
 * and the cleared fields. The other checks the required fields in the order they are checked.
 */
package com.dj.dianji.activity

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dj.dianji.R
import com.dj.dianji.activity.ProfileTestSupport.tapInDialog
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
 * Job 47: feedback type, title and description are required; the stand-in's message is shown and the form reset.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /**
     * JUnit makes a new test instance for each test, so every test starts and shuts down its own
     * backend.
     */
    private val standIn = BackendStandIn()
    private lateinit var activity: FeedbackActivity

    @Before
    fun setUp() {
        standIn.start()
        ProfileTestSupport.pointAt(standIn)
        ProfileTestSupport.logIn(standIn, "13800000001")
        // Built after the login, so the activity's requests go to the backend as the signed-in
        // user.
        activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun pickType(name: String) {
        activity.findViewById<TextView>(R.id.tv_feedback_question_type).performClick()
        // The type is chosen by tapping its name in the dialog the field opens.
        tapInDialog(name)
    }

    private fun submit(): String? {
        activity.findViewById<Button>(R.id.btn_submit).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun feedbackIsPostedAndTheFormReset() {
        pickType("问题反馈")
        activity.findViewById<EditText>(R.id.et_feedback_question).setText("视频卡顿")
        activity.findViewById<EditText>(R.id.et_order_remarks).setText("首页视频播放时卡顿")
        submit()

        // The message comes from the server, so it is polled for; the fields are only checked as
        // cleared after it arrives.
        until("the stand-in's answer") { ShadowToast.getTextOfLatestToast() == "提交成功，感谢您的反馈" }
        assertEquals("", activity.findViewById<TextView>(R.id.tv_feedback_question_type).text.toString())
        assertEquals("", activity.findViewById<EditText>(R.id.et_feedback_question).text.toString())
        assertEquals("", activity.findViewById<EditText>(R.id.et_order_remarks).text.toString())
    }

    @Test
    fun typeTitleAndDescriptionAreRequired() {
        // Each submit toasts only the first missing field: type, then title, then description.
        assertEquals("请选择问题分类", submit())
        pickType("其他")
        assertEquals("其他", activity.findViewById<TextView>(R.id.tv_feedback_question_type).text.toString())
        assertEquals("请输入问题主题", submit())
        activity.findViewById<EditText>(R.id.et_feedback_question).setText("建议")
        assertEquals("请输入问题描述", submit())
    }
}
