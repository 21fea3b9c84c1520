/*
 * Checks InformationPersonalActivity against a fresh BackendStandIn for each test. setUp starts
 * it, signs in 13800000001 and adds one shipping address through ShippingAddressApi before the
 * screen is built, so the address row has data. The test waits for the asynchronous load and
 * checks each row's text. It then follows the address row to ShippingAddressActivity and feeds a
 * picked address back by hand to see the row rewritten.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.ShippingAddressApi
import app.network.HttpClientProvider
import com.dj.dianji.R
import com.dj.dianji.activity.ProfileTestSupport.until
import com.dj.dianji.bean.ShippingAddressBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn

/**
 * Job 41: the personal info from the user's profile and the first shipping address; the address row opens the addresses.
 */
@RunWith(RobolectricTestRunner::class)
class InformationPersonalActivityTest {
    /**
     * A new instance per test, started in setUp and shut down in tearDown, so each test sees only
     * its own added address.
     */
    private val standIn = BackendStandIn()

    @Before
    fun setUp() {
        standIn.start()
        ProfileTestSupport.pointAt(standIn)
        ProfileTestSupport.logIn(standIn, "13800000001")
        HttpClientProvider.getRetrofit().create(ShippingAddressApi::class.java).addAddress(mapOf("userName" to "张三",
            "phone" to "13900000009", "code" to "330106000000", "address" to "文三路 1 号", "opt" to "1")).blockingFirst()
    }

    @After
    fun tearDown() = standIn.shutdown()

    @Test
    fun theProfileAndTheFirstAddressAreShown() {
        val activity = Robolectric.buildActivity(InformationPersonalActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

        // The nickname alone does not show that the address answer has arrived, so the wait needs
        // both.
        until("the profile") { text(R.id.tv_nick_name) == "小点" && text(R.id.tv_address).isNotEmpty() }
        assertEquals("个人信息", text(R.id.tv_title))
        assertEquals("1995-06-01", text(R.id.tv_birthday))
        assertEquals("1", text(R.id.tv_gender))
        assertEquals("浙江省 杭州市 西湖区", text(R.id.tv_residence))
        // The row joins province, city, district and street with single spaces.
        assertEquals("浙江省 杭州市 西湖区 文三路 1 号", text(R.id.tv_address))

        activity.findViewById<RelativeLayout>(R.id.rl_address).performClick()
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ShippingAddressActivity::class.java.name, next.intent.component!!.className)
        // The address list is started for a result with needResult set; the lines below answer
        // that request.
        assertTrue(next.intent.getBooleanExtra("needResult", false))

        // The address picked there comes back to the row.
        val picked = ShippingAddressBean().apply {
            provinceName = "北京市"; cityName = "北京市"; townshipName = "海淀区"; address = "中关村 1 号"
        }
        // receiveResult hands the intent back to the activity as if the list had returned
        // RESULT_OK with this bean under the "address" key.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, Intent().putExtra("address", picked))
        // Same joining rule: 北京市 + 北京市 + 海淀区 + 中关村 1 号 gives the text checked here.
        assertEquals("北京市 北京市 海淀区 中关村 1 号", text(R.id.tv_address))
    }
}
