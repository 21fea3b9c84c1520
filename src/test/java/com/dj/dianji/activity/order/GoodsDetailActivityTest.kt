package com.dj.dianji.activity.order

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import app.util.PreferenceUtils
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.VideoPlayActivity
import com.dj.dianji.activity.order.ShopStandIn.BUYER
import com.dj.dianji.activity.order.ShopStandIn.await
import com.dj.dianji.activity.order.ShopStandIn.tap
import com.dj.dianji.widget.recyclebanner.BannerLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 22: goods detail, its buy button and the roles that may not buy. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun startStandIn() = ShopStandIn.start()
        @AfterClass @JvmStatic fun stopStandIn() = ShopStandIn.stop()
    }

    @Before
    fun logIn() = ShopStandIn.logIn(BUYER)

    /**
     * Waits for the goods name, which arrives with the detail reply.
     */
    private fun open(id: String, type: String): GoodsDetailActivity {
        val intent = Intent(AppGl.getAppContext(), GoodsDetailActivity::class.java).putExtra("id", id).putExtra("type", type)
        val activity = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        await { activity.findViewById<TextView>(R.id.tv_goods_name).text.isNotEmpty() }
        return activity
    }

    private fun text(activity: GoodsDetailActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theGoodsAreShownAndBuyingOpensTheOrder() {
        val activity = open("5001", "1")

        assertEquals("龙井茶礼盒", text(activity, R.id.tv_goods_name))
        assertEquals("¥ 128.00", text(activity, R.id.tv_price))
        assertEquals("运费：¥10.00", text(activity, R.id.tv_freight))
        assertEquals("已售：3", text(activity, R.id.tv_sale_num))
        assertEquals("杭州青禾科技有限公司", text(activity, R.id.tv_company_name))
        // The banner starts on the first of three images.
        assertEquals("1/3", text(activity, R.id.tv_index))
        val buy = activity.findViewById<Button>(R.id.btn_buy)
        assertEquals("立即购买", buy.text.toString())

        tap(buy)

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderEditActivity::class.java.name, next.component!!.className)
        assertEquals("5001", next.getStringExtra("id"))
        // OrderEditActivity receives the same id and type the detail screen was opened with.
        assertEquals("1", next.getStringExtra("type"))
    }

    @Test
    fun aGrabGoodsImagePlaysItsVideo() {
        val activity = open("6001", "2")
        val banner = activity.findViewById<BannerLayout>(R.id.banner)
        // The banner's pages are bound only after the detail reply, so the wait comes before
        // tapping the first image.
        await { banner.recyclerView.childCount > 0 }

        tap(banner.recyclerView.getChildAt(0).findViewById(R.id.iv_goods_img))

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, next.component!!.className)
        assertEquals(ShopStandIn.standIn.url() + "media/ad.mp4", next.getStringExtra("videoUrl"))
    }

    @Test
    fun soldOutGoodsCannotBeBought() {
        // Buying three of goods 5002 leaves none in stock, so the button reads 库存不足 and is
        // disabled.
        ShopStandIn.paidOrder(3, "5002")
        val buy = open("5002", "1").findViewById<Button>(R.id.btn_buy)

        assertEquals("库存不足", buy.text.toString())
        assertFalse(buy.isEnabled)
    }

    @Test
    fun anAdvertiserAndTheSellerOfTheGoodsMayNotBuy() {
        // With advertiserId set, tapping buy shows a toast and starts nothing.
        PreferenceUtils.put(AppGl.getAppContext(), "advertiserId", "2001")
        val asAdvertiser = open("5001", "1")
        tap(asAdvertiser.findViewById(R.id.btn_buy))
        assertEquals("广告主角色暂不支持购买，可切换角色后再试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(asAdvertiser).nextStartedActivity)

        // advertiserId is cleared so that the next check runs only as supermarket 3001, the seller
        // of goods 6001.
        PreferenceUtils.put(AppGl.getAppContext(), "advertiserId", "")
        PreferenceUtils.put(AppGl.getAppContext(), "supermarketId", "3001")
        val asSupermarket = open("6001", "2")
        tap(asSupermarket.findViewById(R.id.btn_buy))
        assertEquals("不能购买自己发布的商品哦", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(asSupermarket).nextStartedActivity)
    }
}
