/*
 * Tests registration of a number the BackendStandIn does not know, from the phone screen through
 * RegisterActivity. The main test gets the SMS code and drives the 60-second countdown with the
 * paused main looper clock. It then registers with invitation code DJ1001 and checks the new user
 * and stored tokens. Other tests cover an unknown invitation code, the rule that submit needs six
 * code characters and the agreement, and filling the code from a scanned QR. The scan runs
 * RegisterActivity → QRCodeActivity → ScanKitActivity, with results passed back by hand through
 * receiveResult.
 */
package com.dj.dianji.activity;

import static com.dj.dianji.activity.LoginTestSupport.phoneDevice;
import static com.dj.dianji.activity.LoginTestSupport.startStandIn;
import static com.dj.dianji.activity.LoginTestSupport.tap;
import static com.dj.dianji.activity.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.PreferenceUtils;
import stubs.server.BackendStandIn;

/**
 * Registration of a new number: the code and its countdown, the submit rule, the invitation code typed or scanned.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String NEW_MOBILE = "13900000009";

    private BackendStandIn standIn;
    private final Context context = AppGl.getAppContext();

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        phoneDevice();
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    private RegisterActivity register() {
        // Builds the register screen directly with the number and timerCountDown set to false,
        // skipping the phone screen.
        Intent intent = new Intent(context, RegisterActivity.class).putExtra("phoneNum", NEW_MOBILE).putExtra("timerCountDown", false);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aNewNumberRegistersWithTheCodeAndAnInvitationCode() throws Exception {
        PhoneNumActivity phone = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();
        type(phone, R.id.et_phone_num, NEW_MOBILE);
        tap(phone.findViewById(R.id.btn_next));
        waitUntil(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        Intent toRegister = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        TextView getCode = register.findViewById(R.id.tv_getCode);
        tap(getCode);
        waitUntil(() -> standIn.smsCode(NEW_MOBILE) != null);
        ShadowLooper.idleMainLooper();
        assertFalse(getCode.isEnabled());
        // The countdown shows 60s or 59s depending on whether a tick has already run.
        assertTrue(getCode.getText().toString().matches("(59|60)s"));
        // Advancing the paused main looper by 61 seconds runs the whole 60-second countdown, after
        // which the button reads 获取验证码 and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The code is still held after the countdown, so it is read here to be typed.
        type(register, R.id.et_verifyCode, standIn.smsCode(NEW_MOBILE));
        type(register, R.id.et_invitation_code, "DJ1001");
        tap(register.findViewById(R.id.btn_register_login));
        waitUntil(register::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertNotNull(standIn.userId(NEW_MOBILE));
        assertFalse(((String) PreferenceUtils.get(context, "access_token", "")).isEmpty());
        assertEquals("app", PreferenceUtils.get(context, "user_role", ""));
    }

    @Test
    public void anUnknownInvitationCodeIsRefusedWithTheStandInsMessage() throws Exception {
        RegisterActivity register = register();
        tap(register.findViewById(R.id.tv_getCode));
        waitUntil(() -> standIn.smsCode(NEW_MOBILE) != null);
        type(register, R.id.et_verifyCode, standIn.smsCode(NEW_MOBILE));
        type(register, R.id.et_invitation_code, "DJ9999");
        tap(register.findViewById(R.id.btn_register_login));

        waitUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertEquals("", PreferenceUtils.get(context, "access_token", ""));
    }

    @Test
    public void submitNeedsSixCharactersAndTheAgreement() {
        RegisterActivity register = register();
        View submit = register.findViewById(R.id.btn_register_login);
        // Five characters keep submit disabled and six enable it; the agreement starts accepted,
        // so tapping it turns submit off again.
        type(register, R.id.et_verifyCode, "12345");
        assertFalse(submit.isEnabled());
        type(register, R.id.et_verifyCode, "123456");
        assertTrue(submit.isEnabled());
        tap(register.findViewById(R.id.ll_protocol));
        assertFalse(submit.isEnabled());
    }

    @Test
    public void aScannedInvitationQrFillsTheCode() {
        // The camera permission is granted in advance so the scan button starts QRCodeActivity
        // directly.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        RegisterActivity register = register();
        tap(register.findViewById(R.id.iv_scan));
        Intent toScan = nextStarted(shadowOf(register), QRCodeActivity.class);
        assertEquals("扫码邀请", toScan.getStringExtra("title"));

        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, toScan).setup().get();
        Intent scanKit = nextStarted(shadowOf(qr), ScanKitActivity.class);
        HmsScan scan = new HmsScan(standIn.url() + "invite?invitationCode=DJ1001");
        shadowOf(qr).receiveResult(scanKit, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, scan));
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());

        // The QR screen's result intent is handed back to the register screen under the request it
        // was started with.
        shadowOf(register).receiveResult(toScan, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        assertEquals("DJ1001", ((EditText) register.findViewById(R.id.et_invitation_code)).getText().toString());

        // A code without an invitation is refused and leaves the field as it was.
        Intent other = new Intent().putExtra("scanResult", new HmsScan("https://example.org/page"));
        // A scan of a page without an invitation code raises the qrcode_error toast and keeps
        // DJ1001 in the field.
        shadowOf(register).receiveResult(toScan, Activity.RESULT_OK, other);
        assertEquals(register.getString(R.string.qrcode_error), ShadowToast.getTextOfLatestToast());
        assertEquals("DJ1001", ((EditText) register.findViewById(R.id.et_invitation_code)).getText().toString());
    }

    /**
     * Drains the queue of started-for-result intents, dropping others, until one names the wanted
     * class; an empty queue fails the test.
     */
    private static Intent nextStarted(ShadowActivity activity, Class<?> screen) {
        ShadowActivity.IntentForResult next;
        while ((next = activity.getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        throw new AssertionError("not started: " + screen.getName());
    }
}
