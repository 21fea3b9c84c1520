/*
 * Tests SplashActivity's routing under Robolectric with a server from LoginTestSupport. The launch
 * helper builds the splash, requires it to finish at once and returns the intent it started, so
 * each test only sets the preferences and package version that pick the target. A stored
 * first_open false with app_version 1 leads to MainActivity while the installed version code is
 * not higher, and raising that code to 2 leads to the guide. The disagree test drives
 * PermissionPromptActivity directly.
 */
package com.dj.dianji.activity;

import static com.dj.dianji.activity.LoginTestSupport.startStandIn;
import static com.dj.dianji.activity.LoginTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dj.dianji.AppGl;
import com.dj.dianji.MainActivity;
import com.dj.dianji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PreferenceUtils;
import stubs.server.BackendStandIn;

/**
 * Job 1 (its fresh install is StartAppTest's path): disagreeing, later launches and a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendStandIn standIn;
    private final Context context = AppGl.getAppContext();

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aLaterLaunchGoesStraightToMain() {
        PreferenceUtils.put(context, "first_open", false);
        PreferenceUtils.put(context, "app_version", 1);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void disagreeLeavesTheApp() {
        Activity prompt = Robolectric.buildActivity(PermissionPromptActivity.class).setup().get();
        tap(prompt.findViewById(R.id.btn_disagree));
        assertTrue(prompt.isFinishing());
        // The read default is true, so this holds as long as disagreeing leaves first_open unset
        // or true. The prompt also finishes without starting any screen.
        assertTrue((Boolean) PreferenceUtils.get(context, "first_open", true));
        assertEquals(null, shadowOf(prompt).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionShowsTheGuideFirst() throws Exception {
        PreferenceUtils.put(context, "first_open", false);
        PreferenceUtils.put(context, "app_version", 1);
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Both the int and the long version codes are set to 2, above the stored 1, so whichever
        // one the splash reads, it sees a newer version.
        info.versionCode = 2;
        info.setLongVersionCode(2);
        assertEquals(WelcomGuidActivity.class.getName(), launch().getComponent().getClassName());
    }
}
