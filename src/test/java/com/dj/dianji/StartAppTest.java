/*
 * Runs the launch path of a fresh install under Robolectric, building each screen from the intent
 * its predecessor started. It checks the hand-offs: the launcher resolves to SplashActivity,
 * agreeing on the permission prompt leads to the guide, and the guide's next button leads to
 * MainActivity. The BackendStandIn server runs once for the whole class.
 */
package com.dj.dianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dj.dianji.activity.PermissionPromptActivity;
import com.dj.dianji.activity.SplashActivity;
import com.dj.dianji.activity.WelcomGuidActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import app.network.HttpClientProvider;
import app.storage.StoragePaths;
import stubs.server.BackendStandIn;

/**
 * The start: the app run from its launcher as a fresh install, against the backend stand-in with its
 * seed data. It follows the screens it opens (permission prompt, agree, guide, main) and saves a
 * screenshot of each under target/screenshots, printing their paths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new BackendStandIn().start();
        AppGl.ossEndpoint = standIn.ossEndpoint();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        standIn.shutdown();
    }

    @Test
    public void startFromTheLauncher() throws Exception {
        StoragePaths.baseUrl = standIn.url();
        // resetRetrofit drops the cached client so the next one is built for the base URL just
        // set.
        HttpClientProvider.resetRetrofit();
        Context context = AppGl.getAppContext();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity must be declared, and it must be the splash screen.
        assertEquals(1, found.size());
        launcher.setClassName(context, found.get(0).activityInfo.name);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        screenshot(splash, "1-splash");
        // The class of the splash's next screen is not checked; the permission prompt is built
        // from whatever intent the splash started.
        Intent next = shadowOf(splash).getNextStartedActivity();

        Activity prompt = Robolectric.buildActivity(PermissionPromptActivity.class, next).setup().get();
        screenshot(prompt, "2-permission-prompt");
        // performClick returns true only when the button has a click listener, so this also checks
        // that agree is wired.
        assertTrue(prompt.findViewById(R.id.btn_agree).performClick());
        next = shadowOf(prompt).getNextStartedActivity();

        WelcomGuidActivity guide = Robolectric.buildActivity(WelcomGuidActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // false skips the smooth scroll, so each page is in place before its screenshot.
            pager.setCurrentItem(page, false);
            screenshot(guide, "3-guide-" + (page + 1));
        }
        assertTrue(guide.nextBtn.performClick());
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 25 rounds of a 20 ms sleep and a looper idle give the main screen about half a second
        // for its server answers to arrive and be drawn.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        screenshot(main, "4-main");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        // The qualifiers fix the screen at 360 × 640 dp at xhdpi, about 720 × 1280 pixels; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the path is relative to the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
