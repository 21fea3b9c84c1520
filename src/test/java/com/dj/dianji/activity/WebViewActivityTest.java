/*
 * Tests that the privacy page opens from SettingActivity the way Settings opens it. The tap must
 * start WebViewActivity with isShare false, and that same intent is then used to build the page.
 * The page must load the expected address into its WebView and hide the share icon.
 */
package com.dj.dianji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dj.dianji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A protocol page opened from Settings as Settings opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void thePrivacyPageOpensWithoutSharing() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_privacy_agreement).performClick();
        Intent toPage = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), toPage.getComponent().getClassName());
        // The default is true, so only an explicit false passes.
        assertFalse(toPage.getBooleanExtra("isShare", true));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, toPage).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://app.example/docs/6dfceba50bc254bf.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_share).getVisibility());
    }
}
