package com.dj.dianji.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.api.UserInfoApi
import app.network.HttpClientProvider
import app.util.PreferenceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.ProfileTestSupport.tapInDialog
import com.dj.dianji.activity.ProfileTestSupport.until
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn

/**
 * Job 42: the enterprise's name and avatar; in edit mode the head row opens the big image or an album pick that is
 * uploaded to OSS and saved as the avatar.
 */
@RunWith(RobolectricTestRunner::class)
class InformationEnterpriseActivityTest {

    companion object {
        private lateinit var standIn: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            standIn = BackendStandIn().start()
            AppGl.ossEndpoint = standIn.ossEndpoint()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = standIn.shutdown()
    }

    @Before
    fun setUp() {
        ProfileTestSupport.pointAt(standIn)
        ProfileTestSupport.logIn(standIn, "13800000002")
        // With IS_EDIT true and no ID extra, the tests expect the screen for this id, which is why
        // avatarOnStandIn is asked for id 2001 and type 1.
        PreferenceUtils.put(AppGl.getAppContext(), "advertiserId", "2001")
    }

    private fun start(intent: Intent) =
        Robolectric.buildActivity(InformationEnterpriseActivity::class.java, intent).setup().get()

    private fun avatarOnStandIn(id: String, type: String) = HttpClientProvider.getRetrofit().create(UserInfoApi::class.java)
        .getEnterpriseInfo(mapOf("id" to id, "type" to type)).blockingFirst().data!!.avatar

    @Test
    fun theOwnEnterpriseIsShownAndItsAvatarOpensBig() {
        val activity = start(Intent().putExtra("IS_EDIT", true))
        until("the enterprise") { activity.findViewById<TextView>(R.id.tv_ent_name).text.toString() == "杭州青禾科技有限公司" }
        // The arrow is the visible sign of edit mode; the read-only test expects it GONE.
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.iv_arrow).visibility)

        activity.findViewById<LinearLayout>(R.id.ll_head).performClick()
        // tapInDialog picks the dialog's option by its visible text, here the one that opens the
        // big image.
        tapInDialog("查看大图")

        val big = shadowOf(activity).nextStartedActivity
        assertEquals(LookBigImageActivity::class.java.name, big.component!!.className)
        // Only containment is checked, so the extra may wrap the stored key in a longer value and
        // still pass.
        assertTrue(big.getStringExtra("IMG")!!.contains(avatarOnStandIn("2001", "1")))
        // The started intent is replayed into a real LookBigImageActivity to show that its extras
        // are enough to load a picture.
        val bigImage = Robolectric.buildActivity(LookBigImageActivity::class.java, big).setup().get()
        until("the big image") { bigImage.findViewById<ImageView>(R.id.iv_big_image).drawable != null }
    }

    @Test
    fun anAlbumPickIsUploadedAndSavedAsTheAvatar() {
        val activity = start(Intent().putExtra("IS_EDIT", true))
        until("the enterprise") { activity.findViewById<TextView>(R.id.tv_ent_name).text.isNotEmpty() }

        activity.findViewById<LinearLayout>(R.id.ll_head).performClick()
        tapInDialog("相册更换")
        val picked = ProfileTestSupport.pickImage()

        // avatar/2001.jpg is the seeded avatar; polling until it changes covers the pick, the OSS
        // upload and the save all finishing.
        until("the new avatar") { avatarOnStandIn("2001", "1") != "avatar/2001.jpg" }
        val avatar = avatarOnStandIn("2001", "1")
        // Passing the key as the message shows the actual value if it does not start with image/.
        assertTrue(avatar, avatar.startsWith("image/"))
        // The bytes stored under that key in the dianji-app bucket must equal the picked file byte
        // for byte.
        assertArrayEquals(picked.readBytes(), standIn.ossObject("dianji-app", avatar))
    }

    @Test
    fun openedForAnotherSellerTheHeadRowIsReadOnly() {
        // IS_EDIT false with ID 3001 and TYPE 2 opens another seller's record instead of the
        // signed-in enterprise.
        val activity = start(Intent().putExtra("IS_EDIT", false).putExtra("ID", "3001").putExtra("TYPE", "2"))

        until("the seller") { activity.findViewById<TextView>(R.id.tv_ent_name).text.toString() == "西湖便民超市" }
        // A disabled head row plus a hidden arrow means the avatar dialog cannot be opened here.
        assertFalse(activity.findViewById<LinearLayout>(R.id.ll_head).isEnabled)
        assertEquals(View.GONE, activity.findViewById<ImageView>(R.id.iv_arrow).visibility)
    }
}
