/*
 * Robolectric tests of MainActivity against a BackendStandIn server started before each test. Each
 * test builds the activity, runs the main looper once so posted work is done, and then drives it
 * through taps, RxBus events and back presses. Server answers arrive off the main thread, so
 * checks that depend on them poll with waitUntil instead of asserting at once.
 */
package com.dj.dianji;

import static com.dj.dianji.activity.LoginTestSupport.logIn;
import static com.dj.dianji.activity.LoginTestSupport.startStandIn;
import static com.dj.dianji.activity.LoginTestSupport.tap;
import static com.dj.dianji.activity.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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

import app.event.PublishStateEvent;
import app.event.SelectedStateEvent;
import app.network.HttpClientProvider;
import app.rx.RxBus;
import app.util.PreferenceUtils;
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
        // setup runs create, start and resume; idling the main looper then delivers what those
        // steps posted.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void fourTabsAskForLoginFollowEventsAndBackTwiceLeaves() {
        MainActivity main = start();
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        NoTouchViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Tab 0 is left out: the loop covers the three tabs that ask for a login, and each ends
        // back on tab 0.
        for (int tab = 1; tab <= 3; tab++) {
            tap(bar.getBottomItem(tab));
            assertEquals(tab, pager.getCurrentItem());
            // The login screen is started for a result, so it is read from the started-for-result
            // record.
            Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(PhoneNumActivity.class.getName(), login.getComponent().getClassName());
            // back on the login screen reports OK; still no login, so the pager goes home
            shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
            assertEquals(0, pager.getCurrentItem());
        }

        // The event toggles one bar item by position: selected false hides item 2, selected true
        // shows it again, and each post needs the main looper idled before the view changes.
        SelectedStateEvent event = new SelectedStateEvent();
        event.setPosition(2);
        event.setSelected(false);
        RxBus.getInstance().post(event);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bar.getBottomItem(2).getVisibility());
        event.setSelected(true);
        RxBus.getInstance().post(event);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getBottomItem(2).getVisibility());

        main.onBackPressed();
        // The first press only warns with a toast; the second, made at once, finishes the
        // activity.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExpiredSupermarketTokenIsRefreshedTheCallsRetriedAndTab2Hidden() throws Exception {
        // This user's data hides tab 2 once it loads, which the first wait confirms.
        logIn(standIn, "13800000002");
        MainActivity main = start();
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        TextView name = main.findViewById(R.id.tv_company_name);
        waitUntil(() -> name.getText().length() > 0 && bar.getBottomItem(2).getVisibility() == View.GONE);
        // Clearing the name and showing tab 2 again lets the last wait see that the reload redid
        // both.
        name.setText("");
        bar.getBottomItem(2).setVisibility(View.VISIBLE);

        // The token has expired when the Mine tab reloads; the refresh runs on a network thread.
        PreferenceUtils.put(AppGl.getAppContext(), "access_token", "expired");
        HttpClientProvider.resetRetrofit();
        PublishStateEvent reload = new PublishStateEvent();
        reload.setStatus(4);
        reload.setDone(true);
        RxBus.getInstance().post(reload);
        // Polls preferences for up to 150 rounds of 20 ms, about 3 seconds, without idling the
        // main looper, so the token can only change through work off the main thread; the extra
        // 200 ms gives that work more time before the checks.
        for (int i = 0; i < 150 && "expired".equals(PreferenceUtils.get(AppGl.getAppContext(), "access_token", "")); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertNotEquals("expired", PreferenceUtils.get(AppGl.getAppContext(), "access_token", ""));
        // with the main looper left alone, the bar is untouched; then the call comes back and tab 2 hides
        assertEquals(View.VISIBLE, bar.getBottomItem(2).getVisibility());
        waitUntil(() -> name.getText().length() > 0 && bar.getBottomItem(2).getVisibility() == View.GONE);
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        Context context = AppGl.getAppContext();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Zeroing both the int and the long version code makes the installed version 0 whichever
        // one is read, so the version the server reports counts as newer.
        info.versionCode = 0;
        info.setLongVersionCode(0);
        start();
        // The home tab may show its location prompt as well: look for the update dialog among the shown ones.
        waitUntil(() -> updateDialog() != null);
    }

    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.tv_content);
            // Checking isShowing and the content text skips dismissed dialogs and dialogs without
            // this text; null means none is showing yet.
            if (dialog.isShowing() && content != null && content.getText().toString().equals("检测到最新版本：v1.0.0")) {
                return dialog;
            }
        }
        return null;
    }
}
