package com.dj.dianji.activity;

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
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
import com.dj.dianji.widget.dialog.UniversalDialog;
import com.dj.dianji.widget.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.storage.StoragePaths;
import app.util.ApkDownloader;
import app.util.PreferenceUtils;
import stubs.server.BackendStandIn;

/**
 * Settings: logout, the update check and download, clearing the cache, and a session the server no longer knows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String MOBILE = "13800000001";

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

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The assertion message is the dialog's own string, so a wrong or missing dialog is named when
     * the test fails.
     */
    private static <T extends Dialog> T latestDialog(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    @Test
    public void logoutClearsTheSessionAndDraftsAndTellsTheCaller() {
        logIn(standIn, MOBILE);
        // advertiserId and a publish draft are stored as well, so the test shows logout clears
        // them along with the session keys.
        PreferenceUtils.put(context, "advertiserId", "7");
        PreferenceUtils.put(context, "video_publish_first", "{\"title\":\"draft\"}");
        SettingActivity settings = settings();
        tap(settings.findViewById(R.id.ll_logout));
        // The primary button confirms the logout dialog.
        tap(latestDialog(UniversalDialog.class).primaryButton);

        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The caller receives RESULT_OK with a true logout extra.
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("logout", false));
        for (String key : new String[]{"access_token", "refresh_token", "user_role", "advertiserId", "video_publish_first"}) {
            assertEquals(key, "", PreferenceUtils.get(context, key, ""));
        }
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        // The installed build is older than the stand-in's version 1.
        PackageInfo installed = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        installed.setLongVersionCode(0);
        // Allowing package installs lets the confirm go on to the download.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        SettingActivity settings = settings();
        tap(settings.findViewById(R.id.ll_check_update));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        UpdateDialog dialog = latestDialog(UpdateDialog.class);
        assertEquals("检测到最新版本：v1.0.0", dialog.contentView.getText().toString());
        assertEquals(View.VISIBLE, dialog.cancelView.getVisibility());
        // Confirming dismisses the dialog and queues exactly one DownloadManager request.
        tap(dialog.confirmButton);

        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(standIn.url() + "media/app.apk", shadowOf(request).getUri().toString());
        assertEquals(new File(StoragePaths.getDownloadDir(), ApkDownloader.APK_NAME).getPath(), shadowOf(request).getDestination().getPath());
    }

    @Test
    public void theSameVersionSaysItIsTheLatest() throws Exception {
        SettingActivity settings = settings();
        tap(settings.findViewById(R.id.ll_check_update));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UniversalDialog);

        assertEquals("已经是最新版本啦", latestDialog(UniversalDialog.class).contentView.getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesTheFoldersAndShowsZero() throws Exception {
        // One 4096-byte file in the external cache and one in the picture directory give a
        // non-zero size before clearing.
        File cached = new File(context.getExternalCacheDir(), "cached.bin");
        File picture = new File(StoragePaths.getPictureDir(), "picture.jpg");
        for (File file : new File[]{cached, picture}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[4096]);
            }
        }
        SettingActivity settings = settings();
        TextView size = settings.findViewById(R.id.tv_cache_size);
        assertNotEquals("0B", size.getText().toString());

        tap(settings.findViewById(R.id.ll_clear_cache));
        tap(latestDialog(UniversalDialog.class).primaryButton);
        // The size label reads 0B once clearing finishes, and neither file is left.
        waitUntil(() -> "0B".equals(size.getText().toString()));
        assertFalse(cached.exists());
        assertFalse(picture.exists());
    }

    @Test
    public void aSessionSignedInElsewhereIsClearedWithTheExpiredToast() throws Exception {
        logIn(standIn, MOBILE);
        PreferenceUtils.put(context, "grab_add_first", "{\"name\":\"draft\"}");
        // Signing in again elsewhere replaces both tokens this device holds.
        standIn.signIn(MOBILE);
        SettingActivity settings = settings();
        // Any request will do; the update check makes one.
        tap(settings.findViewById(R.id.ll_check_update));

        // Both are polled together: the expired toast and the cleared grab draft, then both tokens
        // must be empty.
        waitUntil(() -> settings.getString(R.string.token_expires).equals(ShadowToast.getTextOfLatestToast())
                && "".equals(PreferenceUtils.get(context, "grab_add_first", "")));
        assertEquals("", PreferenceUtils.get(context, "access_token", ""));
        assertEquals("", PreferenceUtils.get(context, "refresh_token", ""));
    }
}
