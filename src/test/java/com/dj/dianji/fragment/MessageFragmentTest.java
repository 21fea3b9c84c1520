/*
 * Robolectric tests of MessageFragment, the message categories tab, against a BackendStandIn test
 * server reached over HTTP. setUp points StoragePaths.baseUrl at the server and resets the
 * Retrofit client, and signIn writes the server's login result into preferences. Each test hosts
 * the fragment in a FragmentActivity, polls with await while idling the main looper, and reads
 * visible texts with texts. One test follows a tap into MessageDetailActivity and back, passing
 * its result to the host by hand. The other stops the server and triggers a pull-to-refresh
 * through the layout's private listener.
 */
package com.dj.dianji.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
import com.dj.dianji.activity.MessageDetailActivity;
import com.dj.dianji.bean.UserInfoBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.HttpClientProvider;
import app.storage.StoragePaths;
import app.util.PreferenceUtils;
import stubs.server.BackendStandIn;

/**
 * The messages tab hosted as MainActivity's pager shows it: the categories of the signed-in user, a tap into one.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new BackendStandIn().start();
        // Each test's server has its own URL; resetRetrofit is called after the new base URL is
        // stored, so a rebuilt client can pick up this test's address.
        StoragePaths.baseUrl = standIn.url();
        HttpClientProvider.resetRetrofit();
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    private void signIn(String mobile) {
        Context context = AppGl.getAppContext();
        Gson gson = new Gson();
        // A round trip through Gson JSON turns whatever signIn returns into a UserInfoBean with
        // the same field names.
        UserInfoBean user = gson.fromJson(gson.toJson(standIn.signIn(mobile)), UserInfoBean.class);
        // The tokens, the whole user as JSON and the role are stored under fixed preference keys,
        // the same way for any mobile passed in.
        PreferenceUtils.put(context, "access_token", user.getAccess_token());
        PreferenceUtils.put(context, "refresh_token", user.getRefresh_token());
        PreferenceUtils.put(context, "user_info", gson.toJson(user));
        PreferenceUtils.put(context, "user_role", user.getRole_code());
    }

    /** The tab selected in the pager: the pager marks it visible, then adds it. */
    private MessageFragment showTab(FragmentActivity host) {
        MessageFragment fragment = MessageFragment.Companion.create();
        // Following the pager's order, the hint is set before the add; GrabTreasureFragmentTest
        // does it the other way round.
        fragment.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Polls at most 150 rounds of 20 ms, about 3 s, idling the main looper each round so posted
     * callbacks and responses run. A condition met in round 10 returns after about 200 ms. A
     * timeout does not fail here; the assertions that follow report it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle runs any work that the final check's state change posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first walk that collects only TextViews that are shown. A hidden ViewGroup is still
     * walked, but its TextViews fail isShown because an ancestor is hidden.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static RecyclerView list(MessageFragment fragment) {
        return fragment.requireView().findViewById(R.id.recyclerView);
    }

    @Test
    public void theCategoriesShowATapReadsOneAndTheCountsReloadOnReturn() throws Exception {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = showTab(host);
        RecyclerView list = list(fragment);
        // Three rows, one per category, mark the first load as complete.
        await(() -> list.getChildCount() == 3);

        // The unread counts start at 2 for system, 0 for order and 1 for activity messages.
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("系统消息", "您有2条未读消息")));
        assertTrue(texts(list.getChildAt(1)).containsAll(List.of("订单消息", "您有0条未读消息")));
        assertTrue(texts(list.getChildAt(2)).containsAll(List.of("活动消息", "您有1条未读消息")));

        list.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("系统消息", open.getStringExtra("title"));
        // The detail gets the tapped category's title and its id, 1 for system messages.
        assertEquals("1", open.getStringExtra("id"));

        // The detail is built from the captured Intent, so it sees the same extras the fragment
        // sent.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 2);
        assertTrue(texts(rows.getChildAt(0)).contains("签到提醒"));
        assertTrue(texts(rows.getChildAt(1)).contains("欢迎使用青禾"));
        detail.findViewById(R.id.iv_back).performClick();
        // Leaving with the back button sets RESULT_OK, which the fragment's reload depends on
        // below.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // The detail was built on its own and is not linked to the host, so its result code and
        // Intent are handed to the host with receiveResult.
        shadowOf(host).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The order row already reads 0 unread, so the 0 text alone is true at once; waiting until
        // the 2 text is gone is what detects the reloaded system row.
        await(() -> texts(list).contains("您有0条未读消息") && !texts(list).contains("您有2条未读消息"));
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("系统消息", "您有0条未读消息")));
    }

    @Test
    public void aFailedPullToRefreshKeepsTheRowsAndStopsTheSpinner() throws Exception {
        signIn("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = showTab(host);
        RecyclerView list = list(fragment);
        SwipeRefreshLayout refresh = fragment.requireView().findViewById(R.id.swipeRefreshLayout);
        await(() -> list.getChildCount() == 3);
        // The rows load before the server stops, so the refresh that follows can only fail.
        standIn.shutdown();

        pull(refresh);
        // Calling the listener directly skips the layout's own setRefreshing, so this check passes
        // only if the fragment's listener turns the spinner on itself.
        assertTrue(refresh.isRefreshing());
        await(() -> !refresh.isRefreshing());

        assertFalse(refresh.isRefreshing());
        // After the failure the three earlier rows stay in the list.
        assertEquals(3, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)).contains("系统消息"));
    }

    /** What a pull on the list does: the layout calls its refresh listener. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Reads the private field that setOnRefreshListener fills; if the library renames it,
        // getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }
}
