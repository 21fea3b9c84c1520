/*
 * Drives the life-square screens under Robolectric against ShopStandIn, which the companion starts
 * once before the class and stops after it. The single test logs in a buyer and sets the device's
 * location. It builds LifeSquareActivity and reads its supermarket list from the list's
 * BaseQuickAdapter data. It then taps the first row and builds LifeSquareDetailActivity from the
 * intent that tap started. There it switches the ViewPager between two pages and reads each page's
 * goods. Last, it re-creates the activity and reads the second page again from the fragments the
 * fragment manager restored.
 */
package com.dj.dianji.activity

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.activity.order.ShopStandIn
import com.dj.dianji.activity.order.ShopStandIn.await
import com.dj.dianji.activity.order.ShopStandIn.tap
import com.dj.dianji.bean.LifeSquareBean
import com.dj.dianji.bean.LifeSquareNewAndSpecialBean
import com.dj.dianji.fragment.LifeSquareNewAndSpecialProductFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 31: the supermarkets of the located area, and a supermarket's new and low-price goods. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [XihuGeocoder::class])
class LifeSquareActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun startStandIn() = ShopStandIn.start()
        @AfterClass @JvmStatic fun stopStandIn() = ShopStandIn.stop()
    }

    /** The device stands in Hangzhou's Xihu district (the geocoder gives its division code, 330106). */
    private fun locatedInXihu() {
        val context = AppGl.getAppContext()
        // Both location permissions are granted before the last known location is set, so the
        // screen built after this call is allowed to read it.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.27; longitude = 120.13; time = System.currentTimeMillis() }
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    private fun <T> names(list: RecyclerView, name: (T) -> String): List<String> {
        @Suppress("UNCHECKED_CAST")
        val data = (list.adapter as BaseQuickAdapter<T, *>).data
        // Waits until the adapter holds at least one item, so the names are read after the list is
        // filled rather than compared while it is still empty.
        await { data.isNotEmpty() }
        return data.map(name)
    }

    @Test
    fun theAreasSupermarketsAndTheirGoodsAreListed() {
        ShopStandIn.logIn(ShopStandIn.BUYER)
        locatedInXihu()
        val square = Robolectric.buildActivity(LifeSquareActivity::class.java, Intent(AppGl.getAppContext(), LifeSquareActivity::class.java)).setup().get()
        val markets = square.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("西湖便民超市"), names<LifeSquareBean>(markets) { it.name })

        tap(ShopStandIn.row(markets, 0))
        val intent = shadowOf(square).nextStartedActivity
        // The row's tap must start the detail screen with the market's name and id as extras; that
        // same intent is then used as it is to build LifeSquareDetailActivity.
        assertEquals(listOf("西湖便民超市", "3001"), listOf(intent.getStringExtra("title"), intent.getStringExtra("id")))

        val screen = Robolectric.buildActivity(LifeSquareDetailActivity::class.java, intent).setup()
        val detail = screen.get()
        assertEquals("西湖便民超市", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        // The page is selected first and its fragment is then taken from the adapter; requireView
        // throws if that fragment has no view yet.
        val page = { index: Int ->
            detail.findViewById<ViewPager>(R.id.viewpager).currentItem = index
            detail.fragmentAdapter.getItem(index).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        }
        assertEquals(listOf("鲜榨橙汁", "全麦面包"), names<LifeSquareNewAndSpecialBean>(page(0)) { it.name })
        assertEquals(listOf("鸡蛋30枚"), names<LifeSquareNewAndSpecialBean>(page(1)) { it.name })

        // the system re-creates the screen, as on a rotation: the pages come back with their goods
        screen.recreate()
        // After recreate the earlier fragment instances are gone, so the pages are looked up again
        // among the manager's fragments, and index 1 is taken to be the second page.
        val pages = screen.get().supportFragmentManager.fragments.filterIsInstance<LifeSquareNewAndSpecialProductFragment>()
        assertEquals(listOf("鸡蛋30枚"), names<LifeSquareNewAndSpecialBean>(pages[1].requireView().findViewById(R.id.recyclerView)) { it.name })
    }
}
