package com.dj.dianji.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.network.HttpClientProvider;
import app.storage.StoragePaths;
import stubs.server.BackendStandIn;

/**
 * What the address, area and invoice screen tests share: the stand-in with a signed-in user, and
 * waiting for answers that come back on the main looper.
 */
public final class AddressTestSession {
    public static final String MOBILE = "13800000001";

    private AddressTestSession() {
    }

    /** Starts the stand-in, points the app at it and stores the user's login answer as the app does. */
    public static BackendStandIn startLoggedIn() throws Exception {
        BackendStandIn standIn = new BackendStandIn().start();
        StoragePaths.baseUrl = standIn.url();
        HttpClientProvider.resetRetrofit();
        LoginTestSupport.logIn(standIn, MOBILE);
        return standIn;
    }

    public static void idle() {
        // Advances the main looper's clock by 20 ms and runs every task that falls due, which
        // delivers answers posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void waitFor(BooleanSupplier condition) {
        // At most 250 rounds; each advances the looper 20 ms and sleeps 20 ms of real time, so
        // giving up takes about 5 s.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                // The real sleep gives network threads time to answer; idling the looper alone
                // does not wait for them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** The dialog shown last, once it is of the given kind and showing. */
    public static <T extends Dialog> T dialog(Class<T> kind) {
        // Both the kind and isShowing are checked, because the latest dialog may be an earlier one
        // or one already dismissed.
        waitFor(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return kind.cast(ShadowDialog.getLatestDialog());
    }

    /** Clicks the row of the list whose text is the given one, once the list shows it. */
    public static void clickRow(RecyclerView list, String text) {
        waitFor(() -> row(list, text) != null);
        // Only rows currently attached to the list are searched, so the row must be laid out on
        // screen.
        row(list, text).performClick();
        idle();
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (find(child, text)) {
                return child;
            }
        }
        return null;
    }

    private static boolean find(View view, String text) {
        // The whole text must match; contentEquals also accepts a styled CharSequence.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first search; the first match wins.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
