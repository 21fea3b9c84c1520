/*
 * Robolectric tests for EnterpriseCertificateActivity, run against one backend shared by the whole
 * class. Each test logs in a mobile, starts the activity with an Intent and fills or reads the
 * form. The results are checked through the app's own Retrofit APIs and the backend's records of
 * SMS codes and uploaded objects. Because the backend is shared, data one test submits for a
 * mobile is still there in later tests that use it.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.api.AdvertiserApi
import app.api.HomeConfigApi
import app.network.HttpClientProvider
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.ProfileTestSupport.dialogShowing
import com.dj.dianji.activity.ProfileTestSupport.tapInDialog
import com.dj.dianji.activity.ProfileTestSupport.until
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStandIn

/**
 * Job 44: the certification form filled and posted, new (add) or resubmitted after a rejection (update);
 * required fields refused, a wrong SMS code refused by the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EnterpriseCertificateActivityTest {

    companion object {
        private lateinit var standIn: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            // Started once for the class. OSS uploads are pointed at it, so the licence image
            // lands where ossObject can find it.
            standIn = BackendStandIn().start()
            AppGl.ossEndpoint = standIn.ossEndpoint()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = standIn.shutdown()
    }

    private lateinit var activity: EnterpriseCertificateActivity

    private fun logIn(mobile: String) {
        // Points the app at the backend before logging in, so the login goes to the same server.
        ProfileTestSupport.pointAt(standIn)
        ProfileTestSupport.logIn(standIn, mobile)
    }

    private fun start(intent: Intent) {
        activity = Robolectric.buildActivity(EnterpriseCertificateActivity::class.java, intent).setup().get()
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun submit(): String? {
        activity.findViewById<Button>(R.id.btn_submit).performClick()
        // Returns the latest toast straight away, which is enough for validation messages shown
        // during the click. Server answers are polled for instead.
        return ShadowToast.getTextOfLatestToast()
    }

    private fun sendCode(phone: String): String {
        activity.findViewById<TextView>(R.id.tv_send_code).performClick()
        // Waits until the backend has recorded a code for the phone, then returns it for typing.
        until("the SMS code") { standIn.smsCode(phone) != null }
        return standIn.smsCode(phone)!!
    }

    private fun auditState() =
        HttpClientProvider.getRetrofit().create(HomeConfigApi::class.java).getAuditState().blockingFirst().data!!

    private fun pickInDialog(vararg names: String) = names.forEach { tapInDialog(it) }

    @Test
    fun aNewCertificationIsFilledAndPosted() {
        logIn("13800000001")
        start(Intent().putExtra("type", 1))
        type(R.id.et_name, "杭州小点餐饮有限公司")
        type(R.id.et_license_no, "91330100MA0000001X")
        type(R.id.et_address, "文三路 8 号")
        type(R.id.et_phone, "13800000001")
        type(R.id.et_leader_name, "李四")
        type(R.id.et_id_card, "330106199001010011")

        // The licence image must be uploaded before submitting. The wait ends when the latest
        // dialog stops showing.
        activity.findViewById<ImageView>(R.id.iv_license).performClick()
        ProfileTestSupport.pickImage()
        until("the licence upload") { !ShadowDialog.getLatestDialog().isShowing }

        activity.findViewById<TextView>(R.id.tv_category).performClick()
        pickInDialog("餐饮", "茶饮", "确定")
        // The two taps are saved as categoryId "12", as checked after the submission.
        assertEquals("餐饮/茶饮", text(R.id.tv_category))

        until("the provinces") {
            // The picker opens once the provinces are loaded.
            if (!ShadowDialog.getLatestDialog().isShowing) activity.findViewById<TextView>(R.id.tv_area).performClick()
            dialogShowing("浙江省") != null
        }
        pickInDialog("浙江省", "杭州市", "西湖区")
        assertEquals("浙江省 杭州市 西湖区", text(R.id.tv_area))

        type(R.id.et_code, sendCode("13800000001"))
        // The send button stays disabled after a code has gone out.
        assertFalse(activity.findViewById<TextView>(R.id.tv_send_code).isEnabled)
        // The server answers later, so this toast is not read here; the wait below checks it.
        submit()

        until("the certification") { activity.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(1, auditState().yn)
        val detail = HttpClientProvider.getRetrofit().create(AdvertiserApi::class.java).getAdvertiserDetail().blockingFirst().data!!
        assertEquals("杭州小点餐饮有限公司", detail.name)
        assertEquals("12", detail.categoryId)
        assertEquals("330106000000", detail.areaCode)
        // The stored licence key must name an object in the "dianji-app" bucket.
        assertNotNull(standIn.ossObject("dianji-app", detail.businessLicenseImg))
    }

    @Test
    fun aRejectedCertificationIsShownWithTheReasonAndResubmitted() {
        logIn("13800000002")
        // An empty leaderName makes the server reject the record, giving yn 2 and a reason naming
        // that field.
        HttpClientProvider.getRetrofit().create(AdvertiserApi::class.java)
            .updateAdvertiser(mapOf("leaderName" to "", "businessLicenseImg" to "image/license.jpg")).blockingFirst()
        val rejected = auditState()
        assertEquals(2, rejected.yn)

        start(Intent().putExtra("type", 2).putExtra("rejectReason", rejected.rejectReason))
        // The form is filled from the server's stored record, so the test waits for the name
        // first.
        until("the submitted form") { text(R.id.et_name) == "杭州青禾科技有限公司" }
        assertEquals("驳回原因：资料不完整: leaderName", text(R.id.tv_reject_reason))
        assertEquals("餐饮/茶饮", text(R.id.tv_category))
        assertEquals("浙江省 杭州市 西湖区", text(R.id.tv_area))
        type(R.id.et_leader_name, "王五")
        type(R.id.et_id_card, "330106199001010022")

        // A code the stand-in never sent is refused and the form stays.
        type(R.id.et_code, "000000")
        submit()
        until("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(activity.isFinishing)

        type(R.id.et_code, sendCode("13800000002"))
        submit()
        // showedToast matches any toast shown so far, so a later toast cannot hide the success
        // message.
        until("the resubmission") { activity.isFinishing && ShadowToast.showedToast("修改成功") }
        assertEquals(1, auditState().yn)
    }

    @Test
    fun requiredFieldsAndAValidPhoneAreAskedFor() {
        logIn("13800000001")
        start(Intent().putExtra("type", 1))
        // Read first, because the earlier test may have submitted for this same mobile on the
        // shared backend.
        val before = auditState().yn

        // The checks run in order, and each submit shows only the first one that fails: name, then
        // licence number, then licence image.
        assertEquals("请输入企业名称", submit())
        type(R.id.et_name, "小点商行")
        assertEquals("请输入营业执照号", submit())
        type(R.id.et_license_no, "91330100MA0000002X")
        assertEquals("请上传营业执照", submit())

        type(R.id.et_phone, "12345")
        activity.findViewById<TextView>(R.id.tv_send_code).performClick()
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast())
        // A phone that fails the check gets no code, and the audit state is unchanged.
        assertNull(standIn.smsCode("12345"))
        assertEquals(before, auditState().yn)
    }
}
