package com.dj.dianji.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.dj.dianji.AppGl;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.common.util.ClickUtils;
import app.network.HttpClientProvider;
import app.network.TokenRefresher;
import app.rx.RxBus;
import app.storage.StoragePaths;
import app.util.CountDownHelper;
import app.util.PreferenceUtils;
import stubs.server.BackendStandIn;

/** What the login and settings screen tests share: the stand-in, the device, taps and waiting. */
public final class LoginTestSupport {
    private LoginTestSupport() {
    }

    /**
     * The stand-in with its seed, the app pointed at it, and a fresh click guard, countdown, refresh state and
     * event bus: pages left over from earlier tests in this JVM keep their subscriptions, and must not answer
     * this test's events.
     */
    public static BackendStandIn startStandIn() throws Exception {
        BackendStandIn standIn = new BackendStandIn().start();
        StoragePaths.baseUrl = standIn.url();
        HttpClientProvider.resetRetrofit();
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        CountDownHelper.getInstance().cancelCountDown();
        TokenRefresher.getInstance().refreshed = false;
        RxBus.sInstance = new RxBus();
        return standIn;
    }

    /** Build properties of a phone, which the emulator check lets through. */
    static void phoneDevice() {
        ShadowBuild.setFingerprint("HUAWEI/ELS-AN00/HWELS:10/HUAWEIELS-AN00/102.0.0.195C00:user/release-keys");
        ShadowBuild.setModel("ELS-AN00");
        ShadowBuild.setProduct("ELS-AN00");
        ShadowBuild.setDevice("HWELS");
        ShadowBuild.setHardware("kirin990");
        ShadowBuild.setBrand("HUAWEI");
        ShadowBuild.setManufacturer("HUAWEI");
    }

    /** A tap after the click guard's half second has passed. */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(view.performClick());
    }

    /** Lets the io-scheduler call come back on the main looper. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The stand-in's sign-in answer stored as the login screens store it. */
    public static void logIn(BackendStandIn standIn, String mobile) {
        Context context = AppGl.getAppContext();
        Map<String, Object> answer = standIn.signIn(mobile);
        PreferenceUtils.put(context, "access_token", answer.get("access_token"));
        PreferenceUtils.put(context, "refresh_token", answer.get("refresh_token"));
        PreferenceUtils.put(context, "user_info", new Gson().toJson(answer));
        PreferenceUtils.put(context, "user_role", answer.get("role_code"));
    }
}
