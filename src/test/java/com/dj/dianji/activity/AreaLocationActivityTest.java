/*
 * Robolectric tests that drive AreaLocationActivity against a BackendStandIn backend to set the
 * user's area by hand. Each test first seeds area changes through AreaRepository. It then opens
 * the activity, works its views and reads the result back through AreaRepository's recent-area
 * call. The Geocoder shadow makes every device location resolve to the same district. setUp signs
 * the user in and grants both location permissions before any screen opens, and tearDown stops the
 * backend.
 */
package com.dj.dianji.activity;

import static com.dj.dianji.activity.AddressTestSession.clickRow;
import static com.dj.dianji.activity.AddressTestSession.dialog;
import static com.dj.dianji.activity.AddressTestSession.idle;
import static com.dj.dianji.activity.AddressTestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
import com.dj.dianji.bean.AreaLocationRecentBean;
import com.dj.dianji.widget.dialog.BottomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.repository.AreaRepository;
import stubs.server.BackendStandIn;

/**
 * Setting the home area by hand (job 7), as HomeFragment opens the screen: a picked district, the
 * current location, recent areas, and the server's limit on changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AreaLocationActivityTest.WestLakeGeocoder.class)
public class AreaLocationActivityTest {
    /**
     * Created by setUp for each test and shut down in tearDown, so seeded area changes never carry
     * over between tests.
     */
    private BackendStandIn standIn;

    /** The device geocoder: every place is in 西湖区 (division code 330106). */
    @Implements(Geocoder.class)
    public static class WestLakeGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            address.setSubLocality("西湖区");
            Bundle extras = new Bundle();
            extras.putString("adcode", "330106");
            address.setExtras(extras);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Returns the running backend with a user already logged in. AreaRepository calls and the
        // activity both talk to it as that user.
        standIn = AddressTestSession.startLoggedIn();
        Application app = (Application) AppGl.getAppContext();
        // The cast to Application lets Robolectric's application shadow grant the permissions, so
        // location checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    /**
     * Sends one area change and blocks on the first emission, so the server state is in place
     * before the activity opens. The third test calls it five times to use up the day's changes.
     */
    private static void changeArea(String code, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("type", type);
        new AreaRepository().getAreaByParams(params).blockingFirst();
    }

    private static AreaLocationRecentBean recent() {
        // Fetches a fresh copy on every call, so each assertion reads the server's state after the
        // confirm.
        return new AreaRepository().getAreaLocationRecent().blockingFirst().getData();
    }

    private Activity open() {
        Intent intent = new Intent(AppGl.getAppContext(), AreaLocationActivity.class);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // requests have started.
        return Robolectric.buildActivity(AreaLocationActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm(Activity activity) {
        // Fails if confirm is still disabled. The refresh extra defaults to false here, so a
        // result without it fails too.
        assertTrue(activity.findViewById(R.id.btn_confirm).isEnabled());
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void aPickedDistrictIsConfirmedAndBecomesTheArea() {
        // Seeds 上城区 as the current area, so it shows as current and as the first history button.
        changeArea("330102000000", "1");
        Activity activity = open();
        waitFor(() -> "当前地区：上城区".equals(text(activity, R.id.tv_current_area)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_history_location_one).getVisibility());
        assertEquals("上城区", text(activity, R.id.btn_history_location_one));

        // The tap is repeated on every poll until a BottomDialog is the latest dialog, instead of
        // relying on a single tap.
        waitFor(() -> {
            activity.findViewById(R.id.rl_select_area).performClick();
            idle();
            return ShadowDialog.getLatestDialog() instanceof BottomDialog;
        });
        RecyclerView list = dialog(BottomDialog.class).findViewById(R.id.recyclerView_area);
        // Province, city and district are picked in turn in the same RecyclerView, and the screen
        // then shows the district.
        clickRow(list, "浙江省");
        clickRow(list, "宁波市");
        clickRow(list, "海曙区");
        assertEquals("海曙区", text(activity, R.id.btn_select_area));

        confirm(activity);
        assertEquals("海曙区", recent().getCurrent());
        // The confirmed district, 330203000000, is now first among the histories.
        assertEquals("330203000000", recent().getHistories().get(0).getCode());
    }

    @Test
    public void theCurrentLocationComesFromTheDeviceAndCanBeConfirmed() {
        Context context = AppGl.getAppContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.13);
        // Sets a current timestamp on the GPS fix, which becomes the last known location for an
        // enabled provider.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity activity = open();
        Button location = activity.findViewById(R.id.btn_location);
        // The label comes from the shadow geocoder, so it reads 西湖区 whatever the coordinates are.
        waitFor(() -> "西湖区".contentEquals(location.getText()));
        assertTrue(location.isEnabled());

        location.performClick();
        confirm(activity);
        assertEquals("西湖区", recent().getCurrent());
        assertEquals("330106000000", recent().getHistories().get(0).getCode());
    }

    @Test
    public void afterTheDaysChangesThePickerIsOffAndAChangeIsRefused() {
        String[] codes = {"330102000000", "330106000000", "330203000000", "110101000000", "110108000000"};
        for (String code : codes) {
            // Each change uses type "2". The last code makes 海淀区 current, as the wait below shows.
            changeArea(code, "2");
        }
        Activity activity = open();
        waitFor(() -> "当前地区：海淀区".equals(text(activity, R.id.tv_current_area)));
        View selectArea = activity.findViewById(R.id.rl_select_area);
        waitFor(() -> !selectArea.isEnabled());
        // The picker is disabled, so tapping it must not open a BottomDialog.
        selectArea.performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomDialog);

        activity.findViewById(R.id.btn_history_location_two).performClick();
        // Confirm is clicked directly rather than through confirm(), because the server refuses
        // this change and the activity must stay open.
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "今日切换区域次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("海淀区", recent().getCurrent());
    }
}
