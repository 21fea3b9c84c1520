package com.dj.dianji.activity;

import static com.dj.dianji.activity.LoginTestSupport.logIn;
import static com.dj.dianji.activity.LoginTestSupport.phoneDevice;
import static com.dj.dianji.activity.LoginTestSupport.startStandIn;
import static com.dj.dianji.activity.LoginTestSupport.tap;
import static com.dj.dianji.activity.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
import com.dj.dianji.bean.UserInfoBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferenceUtils;
import stubs.server.BackendStandIn;

/**
 * The phone screen: the number check, the emulator refusal, and the SMS login of a registered number.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumActivityTest {
    private static final String MOBILE = "13800000001";

    private BackendStandIn standIn;
    private final Context context = AppGl.getAppContext();

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        // Runs before every test; the emulator test then overwrites ShadowBuild's fingerprint and
        // hardware on top of it.
        phoneDevice();
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    private PhoneNumActivity typeNumber(String number) {
        // setup() takes the activity through create, start and resume, so the text set afterwards
        // reaches any watcher the screen registered.
        PhoneNumActivity phone = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone_num)).setText(number);
        return phone;
    }

    @Test
    public void aRegisteredNumberLogsInWithTheSmsCode() throws Exception {
        PhoneNumActivity phone = typeNumber(MOBILE);
        tap(phone.findViewById(R.id.btn_next));
        // peek does not consume the queued intent, so the getNext call after the wait still finds
        // it.
        waitUntil(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        Intent toLogin = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(MOBILE, toLogin.getStringExtra("phoneNum"));

        // LoginActivity is built from the very intent the phone screen sent, so it receives the
        // number extra exactly as the app passes it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals(MOBILE, ((TextView) login.findViewById(R.id.tv_phone)).getText().toString());
        TextView getCode = login.findViewById(R.id.tv_getCode);
        tap(getCode);
        // The code button is disabled right after the tap, before the send succeeds.
        assertFalse(getCode.isEnabled());
        waitUntil(() -> "验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        String code = standIn.smsCode(MOBILE);
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.et_verifyCode)).setText(code);
        tap(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(standIn.smsCode(MOBILE));
        assertFalse(((String) PreferenceUtils.get(context, "access_token", "")).isEmpty());
        assertFalse(((String) PreferenceUtils.get(context, "refresh_token", "")).isEmpty());
        assertEquals("app", PreferenceUtils.get(context, "user_role", ""));
        // user_info is stored as JSON, so Gson reads it back into UserInfoBean to compare the
        // account.
        UserInfoBean user = new Gson().fromJson((String) PreferenceUtils.get(context, "user_info", ""), UserInfoBean.class);
        assertEquals(MOBILE, user.getAccount());
        // The login's OK closes the phone screen too.
        shadowOf(phone).receiveResult(toLogin, Activity.RESULT_OK, new Intent());
        assertTrue(phone.isFinishing());
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheStandInsMessage() throws Exception {
        Intent toLogin = new Intent(context, LoginActivity.class).putExtra("phoneNum", MOBILE).putExtra("timerCountDown", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        tap(login.findViewById(R.id.tv_getCode));
        waitUntil(() -> standIn.smsCode(MOBILE) != null);
        ((EditText) login.findViewById(R.id.et_verifyCode)).setText("000000".equals(standIn.smsCode(MOBILE)) ? "111111" : "000000");
        tap(login.findViewById(R.id.btn_login));

        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // An empty access_token shows the refused login stored no session.
        assertEquals("", PreferenceUtils.get(context, "access_token", ""));
    }

    @Test
    public void aLoginWithoutTheNetworkClosesTheLoadingDialog() throws Exception {
        Intent toLogin = new Intent(context, LoginActivity.class).putExtra("phoneNum", MOBILE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_verifyCode)).setText("123456");
        standIn.shutdown();
        tap(login.findViewById(R.id.btn_login));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceUtils.get(context, "access_token", ""));
    }

    @Test
    public void anInvalidNumberKeepsNextDisabled() {
        // Ten digits, one short of the eleven in MOBILE, so the next button stays disabled.
        PhoneNumActivity phone = typeNumber("1380000000");
        assertFalse(phone.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void anEmulatorIsRefusedWithTheToastAndNoCheck() throws Exception {
        ShadowBuild.setFingerprint("generic/sdk_gphone64_arm64/emu64a:14/UE1A.230829.036/10916617:userdebug/dev-keys");
        ShadowBuild.setHardware("ranchu");
        PhoneNumActivity phone = typeNumber(MOBILE);
        Button next = phone.findViewById(R.id.btn_next);
        // The number is valid and next is enabled, so the refusal comes from the tap and not from
        // the number check.
        assertTrue(next.isEnabled());
        tap(next);

        assertEquals(phone.getString(R.string.emulator_toast), ShadowToast.getTextOfLatestToast());
        // Gives any background work 200 ms to start an activity, so the null check proves none was
        // started.
        Thread.sleep(200);
        assertNull(shadowOf(phone).getNextStartedActivityForResult());
    }

    @Test
    public void aSavedAccountFillsInTheNumber() {
        // Storing a login first is what gives the screen a saved account to fill the number from.
        logIn(standIn, MOBILE);
        PhoneNumActivity phone = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
        assertEquals(MOBILE, ((EditText) phone.findViewById(R.id.et_phone_num)).getText().toString());
        assertTrue(phone.findViewById(R.id.btn_next).isEnabled());
    }
}
