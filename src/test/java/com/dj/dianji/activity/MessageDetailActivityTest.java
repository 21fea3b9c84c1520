/*
 * Checks MessageDetailActivity as the messages tab opens it, with the category name in the title
 * extra and its type in id. setUp starts a BackendStandIn, signs in 13800000001 and stores the
 * login answer under the keys the app reads. texts() collects the shown text of a view tree and
 * unreadMark() reads a row's unread icon, so assertions follow what a user would see. The paging
 * test shrinks the page size to 1 and fires a pull through the refresh listener. It then drives
 * the load-more footer page by page until the adapter reports the end.
 */
package com.dj.dianji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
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
 * One message category's list, opened as the messages tab opens it: paged, pulled to refresh, or empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {
    /**
     * A new server for each test, started in setUp and shut down in tearDown.
     */
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new BackendStandIn().start();
        StoragePaths.baseUrl = standIn.url();
        HttpClientProvider.resetRetrofit();
        Context context = AppGl.getAppContext();
        Gson gson = new Gson();
        UserInfoBean user = gson.fromJson(gson.toJson(standIn.signIn("13800000001")), UserInfoBean.class);
        PreferenceUtils.put(context, "access_token", user.getAccess_token());
        PreferenceUtils.put(context, "refresh_token", user.getRefresh_token());
        PreferenceUtils.put(context, "user_info", gson.toJson(user));
        PreferenceUtils.put(context, "user_role", user.getRole_code());
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    /**
     * The title extra becomes the screen title and id selects the category; "1" has two seeded
     * messages and "2" none.
     */
    private static MessageDetailActivity open(String typeName, String type) {
        Intent intent = new Intent(AppGl.getAppContext(), MessageDetailActivity.class);
        intent.putExtra("title", typeName);
        intent.putExtra("id", type);
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
    }

    /**
     * Never fails on its own: after up to 150 rounds of 20 ms it returns and the caller's asserts
     * decide; the last idle runs whatever the final answer posted.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth first in child order, keeping only TextViews that are shown; a hidden TextView or a
     * leaf of another type adds nothing.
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

    /**
     * getChildAt counts on-screen children, which match adapter positions only while the list is
     * scrolled to the top.
     */
    private static boolean unreadMark(RecyclerView rows, int position) {
        return rows.getChildAt(position).findViewById(R.id.iv_read).isShown();
    }

    @Test
    public void thePagesComeInOrderAndAPullReloadsThemAsRead() throws Exception {
        MessageDetailActivity detail = open("系统消息", "1");
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // The second message's text appearing means both rows are bound.
        await(() -> texts(rows).contains("欢迎使用青禾"));
        assertEquals("系统消息", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The first row carries the first message's title and body.
        assertTrue(texts(rows.getChildAt(0)).containsAll(List.of("签到提醒", "今天还没有签到哦。")));
        assertTrue(unreadMark(rows, 0));
        assertTrue(unreadMark(rows, 1));

        // With a page size of 1, the pull below reloads only the first message and each footer
        // click adds one more.
        detail.setSize(1);
        SwipeRefreshLayout refresh = detail.findViewById(R.id.swipeRefreshLayout);
        pull(refresh);
        // The listener turns the spinner on at once; the await then waits for the reload to end
        // it.
        assertTrue(refresh.isRefreshing());
        await(() -> !refresh.isRefreshing());
        assertEquals(1, detail.adapter.getData().size());
        assertTrue(texts(rows.getChildAt(0)).contains("签到提醒"));
        // After the reload the same message shows without its unread mark, so the first load has
        // marked it read.
        assertFalse(unreadMark(rows, 0));

        // The footer shows the adapter library's load-complete text while more pages may follow;
        // clicking it asks for the next one.
        String more = detail.getString(com.chad.library.R.string.brvah_load_complete);
        assertTrue(texts(footer(rows)).contains(more));
        footer(rows).performClick();
        await(() -> texts(rows).contains("欢迎使用青禾"));
        assertTrue(texts(rows.getChildAt(1)).contains("欢迎使用青禾"));
        assertFalse(unreadMark(rows, 1));

        // The third page is empty, so the footer switches to the load-end text and the data stays
        // at two rows.
        footer(rows).performClick();
        String end = detail.getString(com.chad.library.R.string.brvah_load_end);
        await(() -> texts(footer(rows)).contains(end));
        assertTrue(texts(footer(rows)).contains(end));
        assertEquals(2, detail.adapter.getData().size());
    }

    /** The list's last row: the load-more footer. */
    private static View footer(RecyclerView rows) {
        // The adapter appends the footer after the data rows, so it is the last child.
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    @Test
    public void aCategoryWithoutMessagesShowsTheEmptyText() throws Exception {
        MessageDetailActivity detail = open("订单消息", "2");
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = detail.findViewById(R.id.swipeRefreshLayout);
        // The spinner stopping is the sign that the first load has answered.
        await(() -> !refresh.isRefreshing());

        // The only shown text is the empty notice: no rows and no footer text.
        assertEquals(List.of("暂无消息"), texts(rows));
    }

    /** What a pull on the list does: the layout calls its refresh listener. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Reads the private mListener field to reach the listener the activity registered,
        // skipping the drag gesture; renaming the field breaks this helper.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }
}
