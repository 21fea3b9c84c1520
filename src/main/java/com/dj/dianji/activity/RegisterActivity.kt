/*
 * Drives a phone-number registration screen: the user types an SMS verify code and an optional
 * invitation code, agrees to the protocol, and submits all three to RegisterPresenter. The
 * verify-code button's state is driven by TimeCountEvent posts from RxBus. The invitation code can
 * be scanned by opening QRCodeActivity after a camera permission grant; the result returns through
 * onActivityResult and is parsed from a URL query. On a successful register the tokens, role and
 * user JSON are saved to preferences, app-wide events are posted, and the activity finishes with
 * RESULT_OK.
 */
package com.dj.dianji.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.UserInfoBean
import com.google.gson.Gson
import com.huawei.hms.ml.scan.HmsScan
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import app.contract.UserInfoView2
import app.event.PublishStateEvent
import app.event.SelectedStateEvent
import app.event.TimeCountEvent
import app.network.HttpClientProvider
import app.presenter.RegisterPresenter
import app.rx.RxBus
import app.util.PreferenceUtils
import app.util.ResourceUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseMVPActivity<RegisterPresenter>(), UserInfoView2 {

    private val timerHandler = Handler()

    //是否首次进入后获取倒计时
    private var timerCountDown = false

    //权限请求
    lateinit var rxPermissions: RxPermissions

    //验证码
    var code = ""

    // Request code that ties the QRCodeActivity launch in scanInvitationQrCode to its result in
    // onActivityResult.
    private val scanRequestCode = 10000

    //手机号
    private var phoneNum = ""

    //邀请码
    private var invitationCode = ""

    //是否同意协议 默认勾选
    private var protocolAgreed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        presenter = RegisterPresenter()
        presenter?.setView(this)
        rxPermissions = RxPermissions(this@RegisterActivity)
        // The starting Intent must carry a "phoneNum" string extra; that number is shown in
        // tv_phone and used for both the verify-code request and the registration.
        phoneNum = intent.getStringExtra("phoneNum") as String
        timerCountDown = intent.getBooleanExtra("timerCountDown",false)
        // When the caller reports a countdown already running, the button starts disabled and
        // blank so later TimeCountEvent posts fill in the remaining seconds.
        if (timerCountDown) {
            tv_getCode.isEnabled = false
            tv_getCode.isFocusable = false
            tv_getCode.text = ""
        } else {
            tv_getCode.text = "获取验证码"
            tv_getCode.isEnabled = true
        }
        // Subscribes before any click can trigger a new code request, so countdown events from
        // this screen's own request are received.
        observeCountdown()
        tv_phone.text = phoneNum
        //返回
        iv_back.setOnClickListener {
            finish()
        }
        //获取验证码
        tv_getCode.setOnClickListener {
            requestVerifyCode()
        }
        iv_verify_code_clear.setOnClickListener {
            et_verifyCode.text.clear()
        }
        iv_invitation_code_clear.setOnClickListener {
            et_invitation_code.text.clear()
        }
        //登录
        btn_register_login.setOnClickListener {
            //        防止多热点快速点击
            hideSoftKeyboard()
            // Submission is skipped when ClickUtils reports a rapid repeat click, so one tap sends
            // a single registration.
            if (!ClickUtils.isFastClick()) {
                submitRegister()
            }
        }
        //协议回掉
        tv_protocol.setOnClickCallBack {
            // Index 0 and 1 each open a different protocol document in WebViewActivity; any other
            // index does nothing.
            when (it) {
                0 -> {
                    openWebPage("https://app.example/docs/a0cfd6418712f720.html")
                }
                1 -> {
                    openWebPage("https://app.example/docs/6dfceba50bc254bf.html")
                }
            }
        }
//        监听验证码改变
        et_verifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Applies the same rule as updateLoginButtonState. The trimmed code must have at
                // least 6 characters and the protocol must be agreed. For example, "12345 " trims
                // to 5 characters and keeps the button gray and disabled.
                if ((s.toString().trim()).isNotEmpty() && (s.toString().trim()).length >= 6 && protocolAgreed) {
                    btn_register_login.background = getDrawable(R.drawable.bgd_btn_normal)
                    btn_register_login.isEnabled = true
                } else {
                    btn_register_login.background = getDrawable(R.drawable.bgd_btn_gray_c)
                    btn_register_login.isEnabled = false
                }
                // Whitespace-only input counts as empty, so the clear icon stays hidden until a
                // non-blank character is typed.
                if (s.toString().trim().isNullOrEmpty() || s.toString().trim().isEmpty()) {
                    iv_verify_code_clear.visibility = View.GONE
                } else {
                    iv_verify_code_clear.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        //监听邀请码改变
        et_invitation_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().trim().isNullOrEmpty() || s.toString().trim().isEmpty()) {
                    iv_invitation_code_clear.visibility = View.GONE
                } else {
                    iv_invitation_code_clear.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        //扫描邀请码
        iv_scan.setOnClickListener {
            scanInvitationQrCode()
        }
        //协议勾选
        ll_protocol.setOnClickListener {
            // The text watcher only runs on code edits, so toggling the checkbox re-checks the
            // button state here.
            protocolAgreed = !protocolAgreed
            if (protocolAgreed) {
                iv_select.setImageResource(R.mipmap.icon_agreement_yes)
            } else {
                iv_select.setImageResource(R.mipmap.icon_agreement_not)
            }
            updateLoginButtonState()
        }
    }

    /**
     * 请求获取验证码
     */
    fun requestVerifyCode() {
        // Uses the phone number from the Intent, not any editable field.
        presenter?.sendVerifyCode(phoneNum)

    }

    /**
     * 隐藏键盘
     */
    fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = currentFocus
        // 隐藏软件盘
        if (imm.isActive && v != null) {
            if (v.windowToken != null) {
                imm.hideSoftInputFromWindow(
                    v.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    /**
     * 获取邀请码
     */
    fun getInvitationCode(): String {
        return et_invitation_code.text.toString().trim()
    }

    /**
     * 获取验证码
     */
    fun getVerifyCode(): String {
        return et_verifyCode.text.toString().trim()
    }

    override fun showToasts(message: String?, toastLength: Int) {
        ToastUtils.show(this, message)
    }

    /**
     * 获取注册提交
     */
    fun submitRegister() {
        // The invitation code may be an empty string when none was typed or scanned.
        presenter?.registerUser(phoneNum, getVerifyCode(), getInvitationCode())
    }

    /**
     * 计算多少秒后可重新请求验证码
     */
    fun observeCountdown() {
        // The subscription is bound through bindAutoDispose from the base activity and does not
        // update views on its own.
        RxBus.getInstance().toObservable(TimeCountEvent::class.java)
            .to(bindAutoDispose())
            .subscribe {
                // Count 1 disables the button. Count 3 shows the timestamp divided by 1000 with an
                // "s" suffix, so 59000 shows "59s". Count 4 restores the label and re-enables the
                // button. Other counts are ignored.
                when (it.count) {
                    1 -> {
                        tv_getCode.isEnabled = false
                        tv_getCode.isFocusable = false
                    }
                    4 -> {
                        tv_getCode.text = "获取验证码"
                        tv_getCode.isEnabled = true
                    }
                    3 -> {
                        tv_getCode.text = "${it.timestamp / 1000}s"
                    }
                }
            }
    }

    /**
     * 获取扫码邀请
     */
    fun scanInvitationQrCode() {
        rxPermissions.requestEach(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE).to(bindAutoDispose())
            .subscribe {
                // A denied permission does nothing here, whether or not a rationale could be
                // shown. The scanner opens once, on the camera grant.
                if (it.granted && it.name == Manifest.permission.CAMERA) {
                    //权限允许的情况下
                    val intent = Intent(this, QRCodeActivity::class.java)
                    // The scan result comes back under scanRequestCode and is read in
                    // onActivityResult.
                    intent.putExtra("title", "扫码邀请")
                    startActivityForResult(intent, scanRequestCode)
                } else if (it.shouldShowRequestPermissionRationale) {
                } else {
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and other non-OK results leave the invitation field unchanged.
        if (resultCode != RESULT_OK) return
        if (requestCode == scanRequestCode) {
            // The key must match the extra QRCodeActivity puts the scan result under.
            val scan = data?.getParcelableExtra<HmsScan>("scanResult")
            if (scan != null) {
                val value = scan.originalValue
                //解析二维码内容
                invitationCode = ""
                try {
                    invitationCode = Uri.parse(value).getQueryParameter("invitationCode")
                        ?.takeIf { it.isNotEmpty() } ?: run {
                        ToastUtils.show(this, ResourceUtils.getString(R.string.qrcode_error))
                        ""
                    }
                } catch (e: java.lang.Exception) {
                    ToastUtils.show(this, ResourceUtils.getString(R.string.qrcode_error))
                }
                if (invitationCode.isNotEmpty()) {
                    et_invitation_code.setText(invitationCode)
                    et_invitation_code.setSelection(invitationCode.length)
                }
            }
        }
    }

    // A null user does nothing. A failed result only shows the server message and keeps the screen
    // open.
    override fun onSuccess(user: UserInfoBean?) {
        user?.let {
            if (it.isSuccess) {
                // The tokens, the whole user as JSON and the role code are stored before the HTTP
                // client is reset.
                PreferenceUtils.put(this@RegisterActivity, "access_token", it.access_token)
                //Save login info
                PreferenceUtils.put(this@RegisterActivity, "refresh_token", it.refresh_token)
                PreferenceUtils.put(this@RegisterActivity,
                    "user_info",
                    Gson().toJson(it))//保存整个对象
                /**
                 * supermarket角色登录后发送底部栏选中状态事件
                 */
                PreferenceUtils.put(this@RegisterActivity, "user_role", it.role_code)
                // Matches any role code containing "supermarket" as a substring.
                if (it.role_code.contains("supermarket")) {
                    val event = SelectedStateEvent()
                    event.position = 2
                    event.selected = false
                    RxBus.getInstance().post(event)
                }
                HttpClientProvider.resetRetrofit()
                val publishStateEvent = PublishStateEvent()
                // Posted with status 4 and isDone true for whichever screens listen on RxBus.
                publishStateEvent.status = 4
                publishStateEvent.isDone = true
                RxBus.getInstance().post(publishStateEvent)
                // RESULT_OK with an empty Intent tells a caller that used startActivityForResult
                // that registration succeeded.
                setResult(RESULT_OK, Intent())
                finish()
            } else {
                showToasts(it.msg, Toast.LENGTH_SHORT)
            }
        }
    }


    override fun onError(msg: String?) {
        // Null or empty error messages produce no toast.
        if (!msg.isNullOrEmpty()) ToastUtils.show(this, msg)
    }

    /**
     * 更新登录按钮状态：协议已勾选且验证码不少于6位时可点击
     */
    fun updateLoginButtonState() {
        // The check reads the field directly, so it reflects the current text when it is called
        // after a checkbox toggle.
        if (getVerifyCode().isNotEmpty() && getVerifyCode().length >= 6 && protocolAgreed) {
            btn_register_login.background = getDrawable(R.drawable.bgd_btn_normal)
            btn_register_login.isEnabled = true
        } else {
            btn_register_login.background = getDrawable(R.drawable.bgd_btn_gray_c)
            btn_register_login.isEnabled = false
        }
    }

    // Opens the page inside WebViewActivity with sharing turned off rather than in an external
    // browser.
    fun openWebPage(url: String) {
        val intent = Intent()
        intent.setClass(this, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("isShare", false)
        startActivity(intent)
    }
}
