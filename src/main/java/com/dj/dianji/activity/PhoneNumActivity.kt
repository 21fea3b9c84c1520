/*
 * Collects a phone number, asks LoginCheckPresenter whether it belongs to an existing account, and
 * opens the login or registration screen to match. Input flows from et_phone_num through the
 * TextWatcher, which enables btn_next only for a valid number, then through checkMobile to
 * onSuccess, whose status picks goToLogin or goToRegister. Both screens are started with
 * requestCode and receive timerCountDown, which observeCountDown keeps current from RxBus events,
 * so a countdown already running is passed on. When either child returns RESULT_OK this screen
 * finishes too, itself reporting RESULT_OK to its caller.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.contract.LoginView
import app.event.TimeCountEvent
import app.presenter.LoginCheckPresenter
import app.rx.RxBus
import app.util.AppUtils
import app.util.PreferenceUtils
import app.core.common.util.ClickUtils
import app.core.common.util.ToastUtils
import com.dj.dianji.R
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.LoginCheckBean
import com.dj.dianji.bean.UserInfoBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.snail.antifake.jni.EmulatorDetectUtil
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_phone_num.*

class PhoneNumActivity : BaseMVPActivity<LoginCheckPresenter>(), LoginView {

    // Created with no looper argument, so it posts to the thread that builds the activity; here it
    // is used only for the delayed keyboard popup.
    val handler = Handler()
    // Stays false until an event with count 1 or 3 arrives, and is forwarded in the extras of both
    // navigation intents.
    private var timerCountDown = false
    // Shared by goToLogin and goToRegister so onActivityResult recognises either child's result
    // with one check.
    private val requestCode = 1003
    /**
     * 监听验证码倒计时事件，记录倒计时是否仍在进行
     */
    fun observeCountDown() {
        val timeCountEvent = RxBus.getInstance().toObservable(TimeCountEvent::class.java)
        val clazz = timeCountEvent.to(this.bindAutoDispose())
        clazz.subscribe(object : Consumer <TimeCountEvent> {
            override fun accept(event: TimeCountEvent) {
                // Counts 1 and 3 mark the countdown as running and 4 as stopped; any other count
                // leaves the flag unchanged.
                when (event.count) {
                    1, 3 -> {
                        timerCountDown = true
                    }
                    4 -> {
                        timerCountDown = false
                    }
                }
            }
        })
    }

    override fun finish() {
        // Every exit that goes through finish, including the back icon and the chained finish from
        // onActivityResult, reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child screen leaves the user here to try another number.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when(requestCode) {
            // A successful login or registration closes this screen as well, and because finish
            // sets RESULT_OK the chain keeps unwinding upward.
            this.requestCode -> this.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_num)
        // The presenter needs its view before btn_next can trigger checkMobile, since results come
        // back through onSuccess and onError.
        mPresenter = LoginCheckPresenter()
        mPresenter?.setView(this)

        observeCountDown()

        //进入页面200ms后弹出输入键盘
        handler.postDelayed({
            et_phone_num.isFocusable = true
            et_phone_num.isFocusableInTouchMode = true
            et_phone_num.requestFocus()
            val inputManager: InputMethodManager =
                et_phone_num.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(et_phone_num, 0)
        }, 200)

        iv_back.setOnClickListener {finish()}
        iv_clear.setOnClickListener { et_phone_num.text.clear() }
        btn_next.setOnClickListener {
            // Taps that ClickUtils.isFastClick flags are ignored; on an emulator a toast is shown
            // instead of sending the check request.
            if (!ClickUtils.isFastClick()) {
                if (EmulatorDetectUtil.isEmulator(this)) {
                    ToastUtils.show(this, getString(R.string.emulator_toast))
                } else {
                    mPresenter?.checkMobile(getPhoneNum())
                }
            }

        }
        et_phone_num.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            //输入内容变化时更新下一步按键和清除图标
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The trimmed text drives both checks, and getPhoneNum trims the same way, so the
                // value sent matches the value that was validated.
                val text = s.toString().trim()
                val isPhone = AppUtils.isPhoneNumber(text)

                //手机号格式正确后，启用下一步按键
                if (!isPhone) {
                    btn_next.background = getDrawable(R.drawable.bgd_btn_gray_c)
                    btn_next.isEnabled = false
                } else {
                    btn_next.background = getDrawable(R.drawable.bgd_btn_normal)
                    btn_next.isEnabled = true
                }
                // The clear icon depends only on non-empty text, not on validity, so a partial
                // number shows the icon while btn_next can stay disabled.
                if (text.isNotEmpty()) {
                    iv_clear.visibility = View.VISIBLE
                } else {
                    iv_clear.visibility = View.GONE
                }
            }
        })


        //        获取保存的用户账号
        val userInfo = PreferenceUtils.get(this, "user_info", "") as String
        // An empty stored string means no saved user, so nothing is pre-filled; otherwise the JSON
        // is parsed as UserInfoBean and its account fills the field.
        if (userInfo.isNotEmpty()) {
            val gson = Gson()
            val user: UserInfoBean = gson.fromJson(
                userInfo,
                object : TypeToken<UserInfoBean>() {}.type
            )
            val phoneNum = user.account
            when {
                phoneNum != null -> {
                    et_phone_num.setText(phoneNum)
                    // setText fires the TextWatcher, so the button and clear icon already reflect
                    // the restored number; the cursor is then placed after its last digit.
                    et_phone_num.setSelection(phoneNum.length)

                }
            }
        }
    }

    override fun onError(error: String?) {
        // Null or empty messages are dropped without a toast.
        if (error != null && error.isNotEmpty()) {
            ToastUtils.show(this, error)
        }
    }

    override fun onSuccess(bean: LoginCheckBean) {
        // A missing status ends handling, and statuses other than LOGIN and REG also do nothing,
        // so the user stays on this screen.
        val status = bean.status ?: return
        when (status) {
            "LOGIN" -> {
                goToLogin()
            }
            "REG" -> {
                goToRegister()
            }
        }
    }

    override fun onSuccess() {}

    fun getPhoneNum(): String {
        // Read fresh on each call, so the number passed on is whatever the field holds when the
        // response arrives.
        return et_phone_num.text.toString().trim()
    }

    /**
     * 跳转到登录密码
     */
    fun goToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // SINGLE_TOP keeps a second LoginActivity from being stacked if one is already on top of
        // the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("phoneNum", getPhoneNum())
        intent.putExtra("timerCountDown", timerCountDown)

        startActivityForResult(intent, requestCode)
    }

    /**
     * 跳转到注册
     */
    fun goToRegister() {
        val intent = Intent(this, RegisterActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("phoneNum", getPhoneNum())
        intent.putExtra("timerCountDown", timerCountDown)

        startActivityForResult(intent, requestCode)
    }
}
