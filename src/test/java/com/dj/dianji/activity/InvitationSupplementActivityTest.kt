package com.dj.dianji.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dj.dianji.R
import com.huawei.hms.ml.scan.HmsScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn

/**
 * Job 49: filling in a missing invitation code, as the invitation screen starts it for a result.
 */
@RunWith(RobolectricTestRunner::class)
class InvitationSupplementActivityTest {
    /**
     * lateinit because the server is started in setUp, after the instance exists.
     */
    private lateinit var standIn: BackendStandIn

    @Before
    fun setUp() {
        // 13800000001 has no inviter yet; 13800000002's code is DJ1002
        standIn = InviteSession.start("13800000001")
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun open() = Robolectric.buildActivity(InvitationSupplementActivity::class.java).setup().get()

    /**
     * Sets the text before clicking, so the screen reads exactly the given code, including blanks.
     */
    private fun save(activity: Activity, code: String) {
        activity.findViewById<EditText>(R.id.et_invitation_code).setText(code)
        activity.findViewById<Button>(R.id.btn_save).performClick()
    }

    @Test
    fun aTypedCodeIsPostedAndTheScreenReturnsOk() {
        val activity = open()

        save(activity, "DJ1002")

        // The screen is expected to finish only after the post is accepted, so finishing is the
        // sign the answer came back.
        assertTrue(InviteSession.waitUntil { activity.isFinishing })
        assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // the stand-in now holds the inviter: the invitation screen no longer offers the supplement
        val invitation = Robolectric.buildActivity(InvitationActivity::class.java).setup().get()
        val vip = invitation.findViewById<TextView>(R.id.tv_vip)
        assertTrue(InviteSession.waitUntil { vip.text.isNotEmpty() })
        assertEquals(View.GONE, invitation.findViewById<TextView>(R.id.tv_supplement).visibility)
    }

    @Test
    fun aScannedQrFillsInTheCode() {
        // Both permissions are granted before the click, so no permission request stands between
        // the tap and the scanner start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = open()

        activity.findViewById<ImageView>(R.id.iv_scan).performClick()
        // The scanner start may come after a posted step, so this polls before taking it.
        InviteSession.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(QRCodeActivity::class.java.name, scan.intent.component!!.className)
        assertEquals("扫码邀请", scan.intent.getStringExtra("title"))
        // granting both permissions opens the scanner once
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("scanResult", HmsScan(standIn.url() + "invite?invitationCode=DJ1002")))

        assertEquals("DJ1002", activity.findViewById<EditText>(R.id.et_invitation_code).text.toString())
    }

    @Test
    fun anEmptyOrUnknownCodeIsRefused() {
        val activity = open()

        // Three spaces count as empty: the prompt toast is read at once, with no wait, so the
        // check happens before any request.
        save(activity, "   ")
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast())

        save(activity, "NOPE")
        assertTrue(InviteSession.waitUntil { ShadowToast.getTextOfLatestToast() == "邀请码无效" })
        // A refused code leaves the screen open for another try.
        assertFalse(activity.isFinishing)
    }
}
