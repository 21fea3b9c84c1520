/*
 * Shows the home screen: two tabs ("推荐" and "品牌") in a ViewPager with a MagicIndicator strip, and
 * a header that shows the current area. onViewCreated builds the tabs, wires the clicks and
 * subscribes to RxBus events, then picks an area source. A logged-in user who has already granted
 * location goes through AreaPresenter3, and everyone else goes through device location. Both paths
 * end by posting a status-2 PublishStateEvent with the area code, showing a place name and storing
 * the code under "last_select_area". Lifecycle callbacks also post HomeVisibilityEvent so RxBus
 * subscribers can follow whether this screen is showing.
 */
package com.dj.dianji.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.callback.LocationCallback
import app.contract.AreaView
import app.event.FlagEvent
import app.event.HomeVisibilityEvent
import app.event.PublishStateEvent
import app.event.SwitchEvent
import app.event.ToggleEvent
import app.presenter.AreaPresenter3
import app.rx.RxBus
import app.util.LocationHelper
import app.core.common.util.LogUtil
import app.util.PreferenceUtils
import app.util.ResourceUtils
import app.widget.ScaleAnimatedView
import com.amap.api.location.AMapLocation
import com.dj.dianji.R
import com.dj.dianji.activity.AreaLocationActivity
import com.dj.dianji.activity.VideoCategoryActivity
import com.dj.dianji.adapter.TabLayoutFragmentPagerAdapter
import com.dj.dianji.base.BaseMVPLazyFragment
import com.dj.dianji.bean.AreaBean
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import app.core.common.util.ClickUtils
import app.core.common.util.PermissionUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Implementing AreaView lets AreaPresenter3 report back through onAreaSuccess. Delegating
 * CoroutineScope to MainScope puts coroutines on the main thread until onDestroy calls cancel().
 */
class HomeFragment : BaseMVPLazyFragment<AreaPresenter3>(), AreaView, CoroutineScope by MainScope() {
    var TAG = "HomeFragment"

    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            return fragment
        }
    }

    private val handler = Handler()
    /**
     * Index of the tab last tapped in the indicator, used on the next tap to spot a repeat tap.
     * The page-change listener is empty, so swiping does not update it.
     */
    private var currentTab = 0
    private lateinit var rxPermissions: RxPermissions
    private lateinit var fragmentAdapter: TabLayoutFragmentPagerAdapter
    /**
     * The two request codes tell the settings screen and the area picker apart when results come
     * back in onActivityResult.
     */
    private val settingsRequestCode = 10008
    private val areaRequestCode = 10009
    /**
     * Filled only by a status-5 PublishStateEvent and passed as extras to VideoCategoryActivity.
     * Until such an event arrives, both stay empty strings.
     */
    var categoryIds = ""
    var categoryDes = ""
    var locationHelper: LocationHelper? = null // 定位工具
    /**
     * onViewCreated checks this pair up front; requestLocation asks for the same two permissions.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )

    // 定位回调
    private val locationCallback = object : LocationCallback {
        // A non-null location with errorCode 0 counts as a fix; a null location or any other code
        // shows "定位失败". A fix hides the permission prompt, shows location.city and then requests
        // the area list for the padded code.
        override fun onLocation(location: AMapLocation?) {
            if (location != null) {
                LogUtil.debug(TAG, "location.errorCode " + location.errorCode)
                if (location.errorCode == 0) {
                    view?.findViewById<LinearLayout>(R.id.ll_location_prompt)?.visibility = View.GONE
                    val areaBean = PublishStateEvent()
                    areaBean.status = 2
                    // The code is the adCode with six zeros appended, so an adCode of "330106"
                    // becomes "330106000000". The same string goes to the event, the preference
                    // and requestAreaList.
                    areaBean.title = location.adCode + "000000"
                    RxBus.getInstance().post(areaBean)
                    view?.findViewById<TextView>(R.id.tv_address)?.setText(location.city)
                    PreferenceUtils.put(hostContext, "last_select_area", location.adCode + "000000")
                    requestAreaList(location.adCode + "000000")
                } else {
                    view?.findViewById<TextView>(R.id.tv_address)?.setText("定位失败")
                }
            } else {
                view?.findViewById<TextView>(R.id.tv_address)?.setText("定位失败")
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing a null parent means the layout root's own layout params are not resolved against
        // the container.
        return inflater?.inflate(R.layout.fragment_home, null)
    }

    //不可见的时候
    override fun onInvisible() {
        super.onInvisible()
        LogUtil.debug(TAG, "onInvisible")
        // Posts the hidden state so any HomeVisibilityEvent subscriber can react when the base
        // class reports this page as hidden.
        RxBus.getInstance().post(HomeVisibilityEvent().apply {
            this.isInvisible = true
        })

    }

    //可见的时候
    override fun onVisible() {
        super.onVisible()
        LogUtil.debug(TAG, "onVisible")
        RxBus.getInstance().post(HomeVisibilityEvent().apply {
            this.isInvisible = false
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the title spacer to the status bar height so the header content starts below the
        // status bar.
        requireView().findViewById<View>(R.id.view_title).layoutParams.height = ResourceUtils.getStatusBarHeight()
        initTab()
        setupClickListeners()
        subscribeEvents()

        // Both the permission and the login are needed to use the presenter. In any other case
        // requestLocation runs, and it asks for permission only when it is missing.
        if (PermissionUtil.hasPermissions(hostContext, permissions)) {
            if (isLoggedIn()) {
                presenter?.loadAreas()
            } else {
                requestLocation()
            }
        } else {
            requestLocation()
        }
    }

    /**
     * Left empty; loading starts in onViewCreated instead of on first visibility.
     */
    override fun lazyLoadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and RxPermissions are created here, before onViewCreated or any event
        // handler can use them. rxPermissions is lateinit and would throw if it were read earlier.
        presenter = AreaPresenter3()
        presenter?.setView(this)
        rxPermissions = RxPermissions(this)
    }

    override fun onResume() {
        // Only logs; visibility is announced from onStart, onPause, onVisible and onInvisible.
        LogUtil.debug(TAG, "onVisible isFragmentVisible() " + isFragmentVisible2())
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.debug(TAG, "onPause isFragmentVisible() " + isFragmentVisible2())
        // Posts "hidden" only when the fragment is not visible. A visible fragment that pauses
        // posts nothing here.
        if (!isFragmentVisible2()) {
            RxBus.getInstance().post(HomeVisibilityEvent().apply {
                this.isInvisible = true
            })
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtil.debug(TAG, "onStart isFragmentVisible() " + isFragmentVisible2())
        // Every start posts one event either way, so subscribers get the current visibility again
        // after each return to the foreground.
        if (isFragmentVisible2()) {
            RxBus.getInstance().post(HomeVisibilityEvent().apply {
                this.isInvisible = false
            })
        } else {
            LogUtil.debug(TAG, "onStart Rxbus isInvisible = true")
            RxBus.getInstance().post(HomeVisibilityEvent().apply {
                this.isInvisible = true
            })
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The location client is released and the MainScope cancelled here instead of in
     * onDestroyView, so they outlive view recreation. The location callback skips view
     * updates if a fix arrives while no view exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationHelper?.destroyClient()
        cancel()
    }

    /**
     * Sends the area code with type "1" to the presenter's area-list request. Callers pass either
     * a padded location code or the stored "last_select_area".
     */
    private fun requestAreaList(code: String) {
        var params = hashMapOf<String, String>()
        params.put("code", code)
        params.put("type", "1")
        presenter?.loadAreaList(params)
    }

    /**
     * Opens this app's system details page so the user can grant location by hand. Coming back
     * lands in onActivityResult with settingsRequestCode. Any exception from the launch is printed
     * and otherwise ignored.
     */
    private fun openAppSettings() {
        try {
            val packageURI = Uri.parse("package:" + hostContext.packageName)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
            startActivityForResult(intent, settingsRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun initTab() {

        // The size of this array sets the indicator's tab count, and the array is also handed to
        // the pager adapter. It must stay in the same order as HomeTabFragments.
        val titles = arrayOf("推荐", "品牌")
        val commonNavigator = net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(
            this.hostContext
        )
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(
                context: android.content.Context,
                index: Int
            ): IPagerTitleView {
                val simplePagerTitleView = ScaleAnimatedView(hostContext)
                simplePagerTitleView.text = titles[index]
                // The dp value is converted to pixels before it is assigned to textSize.
                simplePagerTitleView.textSize =
                    ResourceUtils.dpToPx(hostContext, 18f).toFloat()
                simplePagerTitleView.textColor =
                    ResourceUtils.getColor2(R.color.white_alpha_80)
                simplePagerTitleView.clipColor =
                    ResourceUtils.getColor2(R.color.white_alpha_80)
                // A tap always switches the pager. If the tapped tab was already the last tapped
                // one, it also posts a status-3 event with isDone set. For example, with
                // currentTab 0, tapping tab 0 posts the event, while tapping tab 1 only switches
                // the page and sets currentTab to 1.
                simplePagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.viewpager_home).currentItem = index
                    if (currentTab == index) {
                        var event = PublishStateEvent().apply {
                            this.status = 3
                            this.isDone = true
                        }
                        RxBus.getInstance().post(event)
                    }
                    currentTab = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: android.content.Context): IPagerIndicator {
                val indicator =
                    net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(
                        context
                    )
                indicator.setColors(ResourceUtils.getColor2(R.color.white_alpha_80))
                indicator.mode = net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth =
                    ResourceUtils.dpToPx(hostContext, 10f).toFloat()
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)
        // Builds a new fragment list on each initTab call, with recommend at index 0 and brand at
        // index 1.
        val scans = HomeTabFragments()

        fragmentAdapter = TabLayoutFragmentPagerAdapter(childFragmentManager, titles, scans)
        requireView().findViewById<ViewPager>(R.id.viewpager_home).adapter = fragmentAdapter
        // A limit of 2 keeps both tab pages alive while the other is shown.
        requireView().findViewById<ViewPager>(R.id.viewpager_home).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(R.id.viewpager_home).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageScrollStateChanged(i: Int) {

            }

            override fun onPageSelected(position: Int) {

            }
        })
        // Links the indicator to the pager so that swipes move the indicator too; title taps move
        // the pager through the click listener.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator),
            requireView().findViewById<ViewPager>(R.id.viewpager_home)
        )

    }

    private fun setupClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isFastClick drops rapid repeat taps so the picker is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return
                }
                // Only logged-in users can open the area picker, and it is opened for a result.
                // Other users go to startPhoneNumActivity instead.
                if (isLoggedIn()) {
                    val intent = Intent(hostContext, AreaLocationActivity::class.java)
                    startActivityForResult(intent, areaRequestCode)
                } else {
                    startPhoneNumActivity()
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
        }

        requireView().findViewById<ImageView>(R.id.iv_category).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(hostContext, VideoCategoryActivity::class.java)
                intent.putExtra("categoryIds", categoryIds)
                intent.putExtra("categoryDes", categoryDes)

                startActivity(intent)
            }
        })
        // This button sits in the location prompt that requestLocation shows when a permission is
        // denied.
        requireView().findViewById<Button>(R.id.btn_start_location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openAppSettings()
            }
        })
    }

    private fun requestLocation() {
        // requestEach emits one Permission per requested permission, so a grant of both starts
        // location twice; each start releases the previous LocationHelper before creating a new
        // one. Each denial shows the prompt and failure text separately.
        rxPermissions.requestEach(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).to(bindAutoDispose())
            .subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission) {
                    if (permission.granted) {
                        //开启定位
                        locationHelper?.destroyClient()
                        locationHelper = LocationHelper(hostContext)
                        locationHelper?.setCallback(locationCallback)
                        locationHelper?.startLocation()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        requireView().findViewById<LinearLayout>(R.id.ll_location_prompt).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_address).setText("定位失败")
                        return;
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_location_prompt).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_address).setText("定位失败")
                        return;
                    }
                }
            })
    }

    /**
     * A null bean or an empty code falls back to device location. Otherwise the server area is
     * published the same way as a location fix, except that the name comes from the bean and no
     * area-list request is made.
     */
    override fun onAreaSuccess(areaBean: AreaBean?) {
        if (areaBean?.code.isNullOrEmpty()) {
            requestLocation()
        } else {
            var areaBean2 = PublishStateEvent()
            areaBean2.status = 2
            areaBean2.title = areaBean?.code
            RxBus.getInstance().post(areaBean2)
            requireView().findViewById<TextView>(R.id.tv_address)
                .setText(areaBean?.name)
            PreferenceUtils.put(hostContext, "last_select_area", areaBean?.code)
        }
    }

    private fun subscribeEvents() {
        // Each subscription goes through bindAutoDispose, so the base fragment's lifecycle
        // controls when it is disposed.
        RxBus.getInstance().toObservable(FlagEvent::class.java)
            .to(bindAutoDispose()).subscribe(object : Consumer<FlagEvent> {
                @Throws(Exception::class)
                override fun accept(areaBean: FlagEvent) {
                    // An enabled FlagEvent restarts location, which asks for permission again if
                    // needed.
                    if (areaBean.isEnabled()) {
                        requestLocation()
                    }
                }
            })
        RxBus.getInstance().toObservable(ToggleEvent::class.java)
            .to(bindAutoDispose()).subscribe(object : Consumer<ToggleEvent> {
                @Throws(Exception::class)
                override fun accept(flag: ToggleEvent) {
                    // Reloads the area list for the stored area code; the empty default skips the
                    // request.
                    if (flag.isChecked()) {
                        val lastArea =
                            PreferenceUtils.get(hostContext, "last_select_area", "") as String
                        if (lastArea.length > 0) {
                            requestAreaList(lastArea)
                        }
                    }
                }
            })
        RxBus.getInstance().toObservable(SwitchEvent::class.java)
            .to(bindAutoDispose()).subscribe(object : Consumer<SwitchEvent> {
                @Throws(Exception::class)
                override fun accept(flag: SwitchEvent) {
                    // Repeats onViewCreated's choice, but goes by login alone: a logged-in user
                    // reloads through the presenter even without location permission.
                    if (flag.isSwitchOn) {
                        if (isLoggedIn()) {
                            presenter?.loadAreas()
                        } else {
                            requestLocation()
                        }
                    }
                }
            })
        RxBus.getInstance().toObservable(PublishStateEvent::class.java)
            .to(bindAutoDispose()).subscribe(object : Consumer<PublishStateEvent> {
                @Throws(Exception::class)
                override fun accept(publishState: PublishStateEvent) {
                    // Only status 5 is handled here; its cover and url fields become the category
                    // ids and descriptions for VideoCategoryActivity.
                    if (publishState.status == 5) {
                        categoryIds = publishState.cover
                        categoryDes = publishState.url
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Location restarts whenever the settings screen returns, whatever the result code,
        // because the user may have changed permissions there.
        if (requestCode == settingsRequestCode) {
            // 用户从设置返回后，可以再次检查权限或重新开启定位
            requestLocation() // 重新开启定位逻辑
        }
        // -1 is Activity.RESULT_OK; any other result stops here, so a cancelled area picker
        // changes nothing.
        if (resultCode == -1) {

        } else {
            return
        }
        if (requestCode == areaRequestCode) {
            // The area picker asks for a server reload by returning the "refresh" extra as true.
            if (data?.getBooleanExtra("refresh", false)!!) {
                presenter?.loadAreas()
            }
        }
    }

    /**
     * The list order sets the page order for TabLayoutFragmentPagerAdapter and must match the
     * titles array.
     */
    private class HomeTabFragments : ArrayList<Fragment>() {
        init {
            add(HomeRecommendFragment.newInstance())
            add(HomeBrandFragment.newInstance())
        }
    }
}
