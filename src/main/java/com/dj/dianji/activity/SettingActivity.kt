/*
 * Runs a settings screen that checks for app updates, clears local cache folders, opens document
 * pages in WebViewActivity and logs the user out. A tap on check-update shows a LoadDialog and
 * asks AppUpdatePresenter2 for update info. The answer comes back through onAppUpdateInfoSuccess
 * or onError, and hideLoading closes the LoadDialog. The received AppUpdateBean is kept in
 * appUpdateBean so showUpdateDialog can read its version, force flag and download url. Cache
 * clearing runs on an IO thread and resets the size label on the main thread. Logout removes
 * stored preferences, resets the HTTP client, posts a SelectedStateEvent and returns a result
 * before finishing.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.AppUpdateBean
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import com.dj.dianji.widget.dialog.UpdateDialog
import app.image.ImageLoader
import app.contract.AppUpdateInfoView
import app.event.SelectedStateEvent
import app.network.HttpClientProvider
import app.presenter.AppUpdatePresenter2
import app.rx.RxBus
import app.storage.StoragePaths
import app.util.ApkDownloader
import app.util.AppUtils
import app.util.CacheUtils
import app.util.PreferenceUtils
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import app.core.common.util.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File

/**
 * 设置
 */
class SettingActivity : BaseMVPActivity<AppUpdatePresenter2>(), AppUpdateInfoView {

    /**
     * Only one LoadDialog is kept at a time. showLoadDialog dismisses the previous one before
     * replacing it, and hideLoading dismisses whichever is current.
     */
    private var loadDialog: LoadDialog? = null
    /**
     * Holds the last non-null response, so showUpdateDialog can read its version name, forceUpdate
     * flag, versionCode and url.
     */
    private var appUpdateBean = AppUpdateBean()      //app更新信息
    /**
     * Starts true but is only read right after onAppUpdateInfoSuccess overwrites it.
     */
    private var updateAvailable = true          //更新是否可用


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // The presenter is created and given this view before the listeners are attached, so the
        // check-update click reaches it.
        mPresenter = AppUpdatePresenter2()
        mPresenter?.init(this)
        initListeners()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_check_update).setOnClickListener {
            // The LoadDialog is opened here rather than in showLoading, which is empty.
            showLoadDialog("")
            mPresenter?.checkAppUpdate()
        }
        val tvVersionName = findViewById<TextView>(R.id.tv_version_name)
        tvVersionName.text = "当前版本" + AppUtils.getVersionName(this)
        val tvCacheSize = findViewById<TextView>(R.id.tv_cache_size)
        // The size text is read once when the screen opens. Afterwards only a successful
        // clearCache changes it, setting it to 0B.
        tvCacheSize.text = CacheUtils.getCacheSize()
        findViewById<LinearLayout>(R.id.ll_clear_cache).setOnClickListener {
            showClearCacheDialog()
        }

        findViewById<LinearLayout>(R.id.ll_user_agreement).setOnClickListener {
            // Each document row opens a fixed URL in WebViewActivity with sharing turned off.
            openWebPage("https://app.example/docs/a0cfd6418712f720.html")
        }
        findViewById<LinearLayout>(R.id.ll_privacy_agreement).setOnClickListener {
            openWebPage("https://app.example/docs/6dfceba50bc254bf.html")
        }
        findViewById<LinearLayout>(R.id.ll_copyright_notice).setOnClickListener {
            openWebPage("https://app.example/docs/a6d8b6a2307bac96.html")
        }
        findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener {
            showLogoutDialog()
        }
    }

    private fun showClearCacheDialog() {
        val dialog = UniversalDialog(this)
        dialog.title = "清理缓存"
        dialog.content = "确定要清空本地全部缓存吗"
        dialog.primaryText = "确定"
        dialog.showSecondary = true
        dialog.secondaryText = "取消"
        // Confirm starts the clear in the background and dismisses the dialog at once, without
        // waiting for the deletion to finish.
        dialog.setPrimaryListener {
            clearCache()
            dialog.dismiss()
        }
        dialog.setSecondaryListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun clearCache() {
        // Deletes the external cache directory and the picture, video, download and cache
        // directories from StoragePaths on the IO scheduler. It then sets the size label on the
        // main thread. AutoDispose ties the subscription to this activity's lifecycle.
        Single.create(SingleOnSubscribe<String> { s ->
            val cacheDirPath = externalCacheDir!!.absolutePath
            CacheUtils.deleteRecursively(File(cacheDirPath))
            CacheUtils.deleteRecursively(File(StoragePaths.getPictureDir()))
            CacheUtils.deleteRecursively(File(StoragePaths.getVideoDir()))
            CacheUtils.deleteRecursively(File(StoragePaths.getDownloadDir()))
            CacheUtils.deleteRecursively(File(StoragePaths.getCacheDir()))
            // This block runs on an IO thread, so clearing the image loader's memory cache is
            // posted to the UI thread. Success is signalled without waiting for that clear to
            // finish.
            runOnUiThread { ImageLoader.withContext(this).clearMemory() }
            s.onSuccess("")
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: String) {
                    val tvCacheSize = findViewById<TextView>(R.id.tv_cache_size)
                    // The label is set straight to 0B instead of being measured again through
                    // CacheUtils.
                    tvCacheSize.setText("0B")

                }

                // Errors are ignored, so the label keeps its old size.
                override fun onError(e: Throwable) {}
            })
    }

    private fun openWebPage(url: String) {
        val intent = Intent()
        intent.setClass(this, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("isShare", false)
        startActivity(intent)
    }

    override fun onError(message: String?) {
        // Null or empty messages show no toast.
        if (message.isNullOrEmpty()) return
        ToastUtils.showError(this, message)
    }

    /**
     * Left empty because the check-update click opens the LoadDialog itself.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun onAppUpdateInfoSuccess(appUpdateBean: AppUpdateBean?) {
        // A null response keeps the previous appUpdateBean and shows no dialog.
        appUpdateBean ?: return
        this.appUpdateBean = appUpdateBean
        this.updateAvailable = AppUtils.hasNewVersion(this, appUpdateBean.versionCode)
        // No newer version shows the "already latest" dialog, a newer one the download dialog.
        if (!updateAvailable) {
            showLatestVersionDialog()
        } else {
            showUpdateDialog()
        }
    }

    private fun showLoadDialog(message: String) {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, message)
        loadDialog?.show()
    }

    private fun showLatestVersionDialog() {
        val dialog = UniversalDialog(this)
        dialog.content = "已经是最新版本啦"
        dialog.primaryText = "知道了"
        dialog.setPrimaryListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showUpdateDialog() {
        val dialog = UpdateDialog(this)
        dialog.content = "检测到最新版本：v${appUpdateBean.versionName}"
        // A forceUpdate of 1 hides the cancel button. A value of 0, or any other value, shows it.
        if (appUpdateBean.forceUpdate == 1) {
            dialog.setShowCancel(false)
        } else {
            dialog.setShowCancel(true)
        }
        // Every version is saved under the same ApkDownloader.APK_NAME in the download directory.
        // The checks below decide whether the file already there can be installed as it is.
        val saveFileName = StoragePaths.getDownloadDir() + "/" + ApkDownloader.APK_NAME
        val apkFile = File(saveFileName)
        // Both checks run once, when the dialog is built. The confirm listener reuses these stored
        // results.
        val apkFileValid = AppUtils.isApkFileValid(this, saveFileName)
        val apkOfVersion = AppUtils.isApkOfVersion(this, saveFileName, appUpdateBean.versionCode)
        dialog.setConfirmListener {
            // If the saved file is a valid APK for the offered versionCode, it is installed
            // directly. Otherwise a new download of appUpdateBean.url starts.
            if (apkFileValid && apkOfVersion) {
                ApkDownloader.getInstance().install(this, apkFile)
            } else {
                // Without permission to install packages, the user is sent to the system setting.
                // The dialog stays open so confirm can be pressed again.
                if (!AppUtils.canInstallPackages(this)) {
                    AppUtils.openInstallSettings(this)
                    return@setConfirmListener
                }
                ApkDownloader.getInstance()
                    .download(appUpdateBean.url, "示例", "下载")
            }
            dialog.dismiss()
        }
        dialog.setCancelListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showLogoutDialog() {
        val dialog = UniversalDialog(this)
        dialog.title = "退出当前账号"
        dialog.content = "退出当前账号可能会使您的连续签到断签\n是否确认退出?"
        dialog.contentGravity = Gravity.CENTER
        dialog.primaryText = "确认退出"
        dialog.secondaryText = "暂不退出"
        dialog.showSecondary = true
        dialog.setPrimaryListener {
            // logout dismisses the dialog itself. The secondary button is the only way to close
            // the dialog without logging out.
            logout(dialog)
        }
        dialog.setSecondaryListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun logout(dialog: UniversalDialog) {
        // Removes the token, role and id keys, the grab_add and video_publish first/second flags,
        // and enterprise_certificate. Other preferences are left in place.
        PreferenceUtils.remove(this, "access_token")
        PreferenceUtils.remove(this, "refresh_token")
        PreferenceUtils.remove(this, "user_role")
        PreferenceUtils.remove(this, "advertiserId")
        PreferenceUtils.remove(this, "supermarketId")
        PreferenceUtils.remove(this, "grab_add_first")
        PreferenceUtils.remove(this, "grab_add_second")
        PreferenceUtils.remove(this, "video_publish_first")
        PreferenceUtils.remove(this, "video_publish_second")
        PreferenceUtils.remove(this, "enterprise_certificate")
        HttpClientProvider.resetRetrofit()
        dialog.dismiss()
        val intent = Intent()
        intent.putExtra("logout", true)
        // The caller that started this screen for a result receives RESULT_OK with logout set to
        // true.
        setResult(Activity.RESULT_OK, intent)
        val event = SelectedStateEvent()
        // Posts position 2 with selected true on the RxBus before the activity finishes.
        event.position = 2
        event.selected = true
        RxBus.getInstance().post(event)
        finish()
    }

}
