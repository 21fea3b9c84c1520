/*
 * Logs in with the phone number passed in and an SMS code. The code button's enabled state and
 * text follow TimeCountEvent values from RxBus, so a countdown started on another screen still
 * applies here. The login button is enabled only once the code is at least 6 characters after
 * trimming. A successful login stores the tokens, the user JSON and the role in preferences,
 * resets the HTTP client, and returns RESULT_OK.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.contract.UserInfoView
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.event.SelectedStateEvent
import app.event.TimeCountEvent
import app.network.HttpClientProvider
import app.presenter.SmsLoginPresenter
import app.rx.RxBus
import app.util.PreferenceUtils
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.UserInfoBean
import com.dj.dianji.widget.dialog.LoadDialog
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 验证码登录：手机号已注册时由 PhoneNumActivity 打开
 */
class LoginActivity : BaseMVPActivity<SmsLoginPresenter>(), UserInfoView {

    //手机号
    private var phoneNum = ""

    private var loadDialog: LoadDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        presenter = SmsLoginPresenter()
        presenter?.setView(this)
        // An absent extra gives an empty number, and it is sent to the presenter without checking.
        phoneNum = intent.getStringExtra("phoneNum") ?: ""
        // A countdown still running from an earlier send keeps the button locked until it ends.
        if (intent.getBooleanExtra("timerCountDown", false)) {
            // The text stays blank until the first tick event writes the remaining seconds.
            tv_getCode.isEnabled = false
            tv_getCode.text = ""
        }
        // Subscribed before any send, so every countdown event from this point on is received.
        observeCountdown()
        tv_phone.text = phoneNum
        iv_back.setOnClickListener { finish() }
        tv_getCode.setOnClickListener { presenter?.sendVerifyCode(phoneNum) }
        iv_verify_code_clear.setOnClickListener { et_verifyCode.text.clear() }
        btn_login.setOnClickListener {
            // isFastClick filters out rapid repeat taps, so a double tap sends one login request.
            if (!ClickUtils.isFastClick()) {
                presenter?.login(phoneNum, getVerifyCode())
            }
        }
        et_verifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same rule as the register screen: at least 6 trimmed characters.
                if (getVerifyCode().length >= 6) {
                    btn_login.background = getDrawable(R.drawable.bgd_btn_normal)
                    btn_login.isEnabled = true
                } else {
                    btn_login.background = getDrawable(R.drawable.bgd_btn_gray_c)
                    btn_login.isEnabled = false
                }
                iv_verify_code_clear.visibility = if (getVerifyCode().isEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun getVerifyCode(): String {
        return et_verifyCode.text.toString().trim()
    }

    /**
     * 验证码倒计时：1 锁定按钮，3 显示剩余秒数，4 恢复
     */
    fun observeCountdown() {
        RxBus.getInstance().toObservable(TimeCountEvent::class.java)
            .to(bindAutoDispose())
            .subscribe {
                when (it.count) {
                    1 -> tv_getCode.isEnabled = false
                    // Example: a timestamp of 42000 shows "42s". Count values other than 1, 3 and
                    // 4 are ignored.
                    3 -> tv_getCode.text = "${it.timestamp / 1000}s"
                    4 -> {
                        tv_getCode.text = getString(R.string.login_get_code)
                        tv_getCode.isEnabled = true
                    }
                }
            }
    }

    override fun showLoading() {
        loadDialog?.dismiss()
        loadDialog = LoadDialog(this, "")
        loadDialog?.show()
    }

    override fun hideLoading() {
        loadDialog?.dismiss()
    }

    override fun showToasts(message: String, duration: Int) {
        ToastUtils.show(this, message)
    }

    override fun onError(message: String?) {
        if (!message.isNullOrEmpty()) ToastUtils.show(this, message)
    }

    override fun onSuccess(bean: UserInfoBean?) {
        // The dialog is closed before any check, so it also closes on a null or failed result.
        hideLoading()
        bean ?: return
        // On failure the server's message is shown and no token is stored.
        if (!bean.isSuccess) {
            ToastUtils.show(this, bean.msg)
            return
        }
        // Stored as the register screen stores them.
        PreferenceUtils.put(this, "access_token", bean.access_token)
        PreferenceUtils.put(this, "refresh_token", bean.refresh_token)
        PreferenceUtils.put(this, "user_info", Gson().toJson(bean))
        PreferenceUtils.put(this, "user_role", bean.role_code)
        // Only roles whose code contains "supermarket" post this event, which carries position 2
        // and selected = false.
        if (bean.role_code.contains("supermarket")) {
            val event = SelectedStateEvent()
            event.position = 2
            event.selected = false
            RxBus.getInstance().post(event)
        }
        // Called only after the new tokens are in preferences.
        HttpClientProvider.resetRetrofit()
        // The empty result intent only signals success; no data is returned.
        setResult(RESULT_OK, Intent())
        finish()
    }
}
