/*
 * Hosts a bottom tab bar bound to a non-swipeable pager and reacts to each tab selection. On
 * selection it posts bus events, restyles the status bar and keep-screen-on flag, and sends
 * logged-out users to PhoneNumActivity for tabs 1–3. onCreate wires the presenter to this view
 * first, then the RxBus visibility subscription, the bar listener and the pager, and only then
 * runs the optional update check. Update results arrive through onAppUpdateInfoSuccess, which
 * stores appUpdateBean and may open UpdateDialog. Login results return through onActivityResult,
 * which either goes back to tab 0 or posts a ToggleEvent.
 */
package com.dj.dianji

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.contract.AppUpdateView
import app.event.PublishStateEvent
import app.event.SelectedStateEvent
import app.event.TabChangeEvent
import app.event.ToggleEvent
import app.presenter.AppUpdatePresenter
import app.rx.RxBus
import app.statusbar.StatusBarUtils
import app.storage.StoragePaths
import app.util.ApkDownloader
import app.util.AppUtils
import app.util.CompareUtils
import app.util.ResourceUtils
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.dj.dianji.activity.PhoneNumActivity
import com.dj.dianji.adapter.MainTabPagerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AppUpdateBean
import com.dj.dianji.navigationbar.BottomBarItem
import com.dj.dianji.navigationbar.BottomBarLayout
import com.dj.dianji.navigationbar.NoTouchViewPager
import com.dj.dianji.widget.dialog.UpdateDialog
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.File

@Suppress("DEPRECATION")
class MainActivity : BaseMVPActivity<AppUpdatePresenter>(), AppUpdateView,
    BottomBarLayout.OnItemSelectedListener {
    /**
     * Passed as the first argument to CompareUtils.compareLocales in onItemSelected, along with
     * the position text.
     */
    private val logTag = "MainActivity"

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always shows the toast.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Used for every PhoneNumActivity launch and matched again in onActivityResult.
     */
    private var phoneRequestCode = 10050
    /**
     * Replaced by each non-null update result. showUpdateDialog reads versionName, forceUpdate,
     * versionCode and url from it.
     */
    private var appUpdateBean = AppUpdateBean()
    private var isVersionLatest = true
    /**
     * Read from the launching intent, defaulting to true. When false, checkAppUpdate is skipped.
     */
    private var needUpdateRequest = true
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rxPermissions: RxPermissions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Matches tab 0, which also adds this flag; tabs 1–3 clear it.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.activity_main)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The view must be set before checkAppUpdate runs, because results come back through
        // onAppUpdateInfoSuccess or onError on this activity.
        presenter = AppUpdatePresenter()
        presenter?.setView(this)

        rxPermissions = RxPermissions(this) //rxPermission 赋值

        needUpdateRequest = intent.getBooleanExtra("needUpdateRequest", true)
        observeTabVisibility()
        setupBottomBarListener()
        setupViewPager()
        if (needUpdateRequest) presenter?.checkAppUpdate()
    }

    /**
     * 监听标签栏是否显示
     */
    fun observeTabVisibility() {
        // Disposed at ON_DESTROY and observed on the main thread because it changes view
        // visibility. GONE hides the item without keeping its space.
        RxBus.getInstance()
            .toObservable<SelectedStateEvent>(SelectedStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { t ->
                if (t.isSelected) {
                    // The event's position is used directly as the bottom item index. It must be
                    // a valid position in the bar.
                    findViewById<BottomBarLayout>(R.id.bottom_bar).getBottomItem(t.position).visibility =
                        View.VISIBLE
                } else {
                    findViewById<BottomBarLayout>(R.id.bottom_bar).getBottomItem(t.position).visibility =
                        View.GONE
                }
            }
    }

    /**
     * 初始化 ViewPager
     */
    fun setupViewPager() {

        val bottomBarLayout = findViewById<BottomBarLayout>(R.id.bottom_bar)
        // The adapter receives the same count, so pages and tabs pair one to one. For example, 4
        // items give pages 0–3, which match the branches in onItemSelected.
        val itemCount: Int = bottomBarLayout.childCount // 获取BottomBarItem的数量
        val viewPager = findViewById<NoTouchViewPager>(R.id.viewpager)
        viewPager.adapter = MainTabPagerAdapter(supportFragmentManager, itemCount)
        // A limit equal to the page count keeps every page's fragment alive instead of recreating
        // it when switching tabs.
        viewPager.offscreenPageLimit = itemCount
        findViewById<BottomBarLayout>(R.id.bottom_bar).setViewPager(viewPager)
    }

    /**
     * 设置底部导航监听事件
     */
    fun setupBottomBarListener() {
        val bottomBarLayout = findViewById<BottomBarLayout>(R.id.bottom_bar)
        bottomBarLayout.setOnItemSelectedListener(this)
    }

    override fun onItemSelected(bottomBarItem: BottomBarItem?, previousPosition: Int, currentPosition: Int) {
        CompareUtils.compareLocales(logTag, "previousPosition: $previousPosition currentPosition: $currentPosition")
        val tabChangeEvent = TabChangeEvent()
        tabChangeEvent.setSelectTab(currentPosition)
        RxBus.getInstance()
            .post(tabChangeEvent)

        // Equal positions mean the already-selected tab was tapped again. Only then is
        // PublishStateEvent posted, with status 1 and done true.
        if (previousPosition == currentPosition) {
            val publishStateEvent = PublishStateEvent()
            publishStateEvent.setStatus(1)
            publishStateEvent.setDone(true)
            RxBus.getInstance()
                .post(publishStateEvent)
        }

        // Positions above 3 only post the events above.
        when (currentPosition) {
            0 -> {
                StatusBarUtils.setLightStatusBar(this, true)
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            1 -> {
                // On API 23 and later the bar is white with dark icons. Earlier versions get white
                // with alpha 70 instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor2(R.color.white))
                    StatusBarUtils.enableDarkStatusBar(this)
                } else {
                    StatusBarUtils.setStatusBarColorWithAlpha(this, ResourceUtils.getColor2(R.color.white), 70)
                }
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                if (!isLoggedIn()) {
                    // When isFastClick returns true the method returns early and no login screen
                    // is started, although the tab stays selected.
                    if (ClickUtils.isFastClick()) {
                        return
                    }
                    val intent = Intent(this, PhoneNumActivity::class.java)
                    startActivityForResult(intent, phoneRequestCode)
                }
            }
            2 -> {
                StatusBarUtils.setLightStatusBar(this, true)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                if (!isLoggedIn()) {
                    if (ClickUtils.isFastClick()) {
                        return
                    }
                    val intent = Intent(this, PhoneNumActivity::class.java)
                    startActivityForResult(intent, phoneRequestCode)
                }
            }
            // Tab 3 leaves the status bar styling as the previous tab set it.
            3 -> {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                if (!isLoggedIn()) {
                    if (ClickUtils.isFastClick()) {
                        return
                    }
                    val intent = Intent(this, PhoneNumActivity::class.java)
                    startActivityForResult(intent, phoneRequestCode)
                }
            }
        }
    }

    /**
     * Only calls super, so extras such as needUpdateRequest are not re-read for a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 判断回调的 resultCode 是否为 Activity.RESULT_OK， requestCode 是否为 phoneRequestCode
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled login while still logged out returns the pager to tab 0. A non-OK result
            // for any other request code is ignored.
            if (requestCode == phoneRequestCode && !isLoggedIn()) scrollToHome()
            return
        }
        if (requestCode == phoneRequestCode) {
            if (!isLoggedIn()) {
                scrollToHome()
            } else {
                val toggleEvent = ToggleEvent()
                // Posted only after a successful login result with isLoggedIn() now true.
                toggleEvent.checked = true
                RxBus.getInstance()
                    .post(toggleEvent)
            }
        }
    }

    /**
     * 滚动到首页
     */
    fun scrollToHome() {
        val viewPager = findViewById<NoTouchViewPager>(R.id.viewpager)
        // false switches pages without smooth scrolling.
        viewPager.setCurrentItem(0, false)
    }

    /**
     * 如果检查到更新了, 就显示下载dialog
     */
    fun showUpdateDialog() {
        val dialog = UpdateDialog(this)
        dialog.setContent("检测到最新版本：v" + appUpdateBean.versionName)
        // forceUpdate 1 hides the cancel button; any other value shows it.
        if (appUpdateBean.forceUpdate == 1) {  // 强制更新
            dialog.setShowCancel(false)
        } else {
            dialog.setShowCancel(true)
        }

        val apkPath = StoragePaths.getDownloadDir() + "/" + "dianji.apk"
        val file = File(apkPath)
        // Both checks run once, when the dialog is built. The click handler uses these captured
        // results.
        val apkDownloaded = AppUtils.isApkDownloaded(this, apkPath)
        val apkVersionMatch = AppUtils.isApkVersionMatch(this, apkPath, appUpdateBean.versionCode)

        dialog.setConfirmListener(object : UpdateDialog.OnConfirmListener {
            override fun onClick() {
                // Installs the stored file only if it exists and its version matches
                // appUpdateBean.versionCode; otherwise it downloads again from appUpdateBean.url.
                if (apkDownloaded && apkVersionMatch) {
                    //直接安装
                    ApkDownloader.getInstance().install(this@MainActivity, file)
                } else {
                    if (!AppUtils.canRequestInstall(this@MainActivity)) {
                        AppUtils.openInstallSettings(this@MainActivity)
                        // Returns before dismiss, so the dialog stays open and confirm can be
                        // tapped again after the user changes the setting.
                        return
                    }

                    //重新下载
                    ApkDownloader.getInstance().download(
                        appUpdateBean.url,
                        "点吉",
                        "下载"
                    )
                }

                dialog.dismiss()
            }
        })
        dialog.setCancelListener(UpdateDialogCloseListener(dialog))
        dialog.show()
    }

    /**
     * A nested, not inner, class, so it holds only the dialog and no reference to the activity.
     */
    class UpdateDialogCloseListener(private val dialog: UpdateDialog) : UpdateDialog.OnCancelListener {
        override fun onClick() {
            dialog.dismiss()
        }
    }

    override fun showLoading() {
        // super<AppUpdateView> selects the interface's default body rather than the base
        // activity's.
        super<AppUpdateView>.showLoading()
    }

    override fun hideLoading() {
        super<AppUpdateView>.hideLoading()
    }

    override fun onError(err: String?) {
        // A null or empty message shows no toast.
        if (!err.isNullOrEmpty()) ToastUtils.showToast(this, err)
    }

    override fun onAppUpdateInfoSuccess(result: AppUpdateBean?) {
        // A null result is ignored and the stored bean is left unchanged.
        result?.let {
            appUpdateBean = it
            isVersionLatest = AppUtils.isLatestVersion(this, appUpdateBean.versionCode)
            // 版本号相等,不需要更新
            if (!isVersionLatest) {
                showUpdateDialog()
            }
        }
    }

    override fun onBackPressed() {
        // A press more than 2000 ms after the recorded time shows the toast and restarts the
        // window; a press within it calls AppExit. For example, a toast at 10000 ms followed by a
        // press at 11500 ms (1500 apart) exits, while a press at 12500 ms shows the toast again.
        // super.onBackPressed is never called.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(this, "再按一次退出")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            AppGl.getInstance().AppExit()
        }
    }

    override fun setStatusBar(statusBarHeight: Int) {
        // statusBarHeight is ignored; the light status bar is always applied.
        StatusBarUtils.setLightStatusBar(this, true)
    }
}
