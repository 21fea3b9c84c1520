package app.presenter

import app.contract.AreaByProvinceView
import app.contract.OrderSubmitView
import app.mvp.picker.AddressSelectView
import app.network.HttpClientProvider
import app.storage.StoragePaths
import app.util.PreferenceUtils
import autodispose2.AutoDispose
import autodispose2.AutoDisposeConverter
import autodispose2.ScopeProvider
import com.dj.dianji.AppGl
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.GoodsOrderInfo
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStandIn

/**
 * The app pointed at the backend stand-in by its own setting: an address added through one presenter is listed by another.
 */
@RunWith(RobolectricTestRunner::class)
class AddressThroughStandInTest {
    private val standIn = BackendStandIn()
    private val mobile = "13800000001"
    private val seen = mutableListOf<String>()

    @Before
    fun setUp() {
        standIn.start()
        StoragePaths.baseUrl = standIn.url()
        val token = standIn.signIn(mobile)
        PreferenceUtils.put(AppGl.getAppContext(), "access_token", token["access_token"])
        HttpClientProvider.resetRetrofit()
    }

    @After
    fun tearDown() = standIn.shutdown()

    private fun await(count: Int) {
        var i = 0
        while (seen.size < count && i++ < 200) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun <T> unbound(): AutoDisposeConverter<T> = AutoDispose.autoDisposable(ScopeProvider.UNBOUND)

    @Test
    fun anAddedAddressIsListed() {
        val adding = RegionPresenter()
        adding.setView(object : AreaByProvinceView {
            override fun showLoading() {}
            override fun hideLoading() {}
            override fun onSuccess(code: Int, message: String?) { seen.add("added") }
            override fun onAreaByProvinceSuccess(area: AreaBean?, picker: AddressSelectView?) {}
            override fun onError(message: String?) { seen.add("error:$message") }
            override fun <T> bindAutoDispose(): AutoDisposeConverter<T> = unbound()
        })
        adding.fetchRegionOne(mapOf("userName" to "张三", "phone" to "13900000009", "code" to "330106000000",
            "address" to "文三路 1 号", "opt" to "1"))
        await(1)

        val listing = ShippingPresenter()
        listing.setView(object : OrderSubmitView {
            override fun onGoodsOrderInfoSuccess(bean: GoodsOrderInfo?) {}
            override fun onAddressSuccess(position: Int, bean: ShippingAddressBean?) {
                bean?.addressList?.forEach { seen.add(it.userName + "/" + it.phone) }
            }
            override fun onStockCheckSuccess(position: Int) {}
            override fun onStockCheckFailure(result: ResultBean<String?>?) {}
            override fun onSubmitSuccess(bean: Any?) {}
            override fun hideLoading() {}
            override fun onError(message: String?) { seen.add("error:$message") }
            override fun <T> bindAutoDispose(): AutoDisposeConverter<T> = unbound()
        })
        listing.loadAddressList()
        await(2)

        assertEquals(listOf("added", "张三/13900000009"), seen.take(2))
        assertEquals("张三", standIn.addresses(mobile).first()["userName"])
    }
}
