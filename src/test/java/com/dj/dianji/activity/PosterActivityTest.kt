package com.dj.dianji.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.aliyun.player.AliPlayerFactory
import com.dj.dianji.R
import com.tbruyelle.rxpermissions3.RxPermissionsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn
import java.io.File

/**
 * Job 48: the poster (reached from the invitation screen's poster button) shows the QR; download saves it once
 * storage permission is granted.
 */
@RunWith(RobolectricTestRunner::class)
class PosterActivityTest {
    private lateinit var standIn: BackendStandIn
    /**
     * Both storage permissions are granted together in the first test, and the denial result array
     * in the second test carries one entry for each of them.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * The folder the saved poster is expected in; the success toast text is built from its
     * absolute path.
     */
    private val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dianji")

    @Before
    fun setUp() {
        standIn = InviteSession.start("13800000001")
        // the home feed has created a player before Mine leads here; the poster's gallery broadcast uses its context
        AliPlayerFactory.createAliPlayer(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun openWithQr(): PosterActivity {
        val activity = Robolectric.buildActivity(PosterActivity::class.java).setup().get()
        val qr = activity.findViewById<ImageView>(R.id.im_my_erweima)
        // assertTrue turns a timed-out wait into a failure, so a missing QR is reported here
        // rather than at the download.
        assertTrue(InviteSession.waitUntil { qr.drawable != null })
        return activity
    }

    @Test
    fun downloadSavesThePosterOncePermitted() {
        // Granted before the screen opens, so the RxPermissions request is answered as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val activity = openWithQr()

        activity.findViewById<Button>(R.id.btn_dload).performClick()

        assertTrue(InviteSession.waitUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("图片保存至" + dir.absolutePath + "  文件夹下", ShadowToast.getTextOfLatestToast())
        // listFiles() is null when the folder does not exist, so the !! also fails the test if
        // nothing was created; at least one non-empty .png must be there.
        assertTrue(dir.listFiles()!!.any { it.name.endsWith(".png") && it.length() > 0 })
    }

    @Test
    fun aRefusedPermissionSavesNothingAndPointsToTheSettings() {
        val activity = openWithQr()

        activity.findViewById<Button>(R.id.btn_dload).performClick()
        // RxPermissions asks through its own RxPermissionsFragment; the test waits for it and
        // delivers a denial of both permissions straight to it.
        InviteSession.waitUntil { activity.supportFragmentManager.fragments.any { it is RxPermissionsFragment } }
        val asking = activity.supportFragmentManager.fragments.first { it is RxPermissionsFragment }
        asking.onRequestPermissionsResult(42, storage,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        InviteSession.waitUntil { ShadowDialog.getLatestDialog() != null }

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("请开启存储权限", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertNull(ShadowToast.getTextOfLatestToast())
        // isNullOrEmpty accepts both a folder never created and an empty one.
        assertTrue(dir.listFiles().isNullOrEmpty())
    }
}
