package com.dj.dianji;

import static com.dj.dianji.activity.LoginTestSupport.startStandIn;
import static com.dj.dianji.activity.LoginTestSupport.tap;
import static com.dj.dianji.activity.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.dj.dianji.activity.PhoneNumActivity;
import com.dj.dianji.navigationbar.BottomBarLayout;
import com.dj.dianji.navigationbar.NoTouchViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.event.SelectedStateEvent;
import app.rx.RxBus;
import stubs.server.BackendStandIn;

/**
 * The main frame: four tabs, the login asked by the tabs that need one, the tab bar following the
 * posted events, the two-step exit and the update check on start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void fourTabsAskForLoginFollowEventsAndBackTwiceLeaves() {
        MainActivity main = start();
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        NoTouchViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        for (int tab = 1; tab <= 3; tab++) {
            tap(bar.getBottomItem(tab));
            assertEquals(tab, pager.getCurrentItem());
            Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(PhoneNumActivity.class.getName(), login.getComponent().getClassName());
            // back on the login screen reports OK; still no login, so the pager goes home
            shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
            assertEquals(0, pager.getCurrentItem());
        }

        SelectedStateEvent event = new SelectedStateEvent();
        event.setPosition(2);
        event.setSelected(false);
        RxBus.getInstance().post(event);
        assertEquals(View.GONE, bar.getBottomItem(2).getVisibility());
        event.setSelected(true);
        RxBus.getInstance().post(event);
        assertEquals(View.VISIBLE, bar.getBottomItem(2).getVisibility());

        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        Context context = AppGl.getAppContext();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.versionCode = 0;
        info.setLongVersionCode(0);
        start();
        // The home tab may show its location prompt as well: look for the update dialog among the shown ones.
        waitUntil(() -> updateDialog() != null);
    }

    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.tv_content);
            if (dialog.isShowing() && content != null && content.getText().toString().equals("检测到最新版本：v1.0.0")) {
                return dialog;
            }
        }
        return null;
    }
}
