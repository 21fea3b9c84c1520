package com.dj.dianji.fragment;

import static com.dj.dianji.activity.LoginTestSupport.logIn;
import static com.dj.dianji.activity.LoginTestSupport.startStandIn;
import static com.dj.dianji.activity.LoginTestSupport.tap;
import static com.dj.dianji.activity.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dj.dianji.MainActivity;
import com.dj.dianji.R;
import com.dj.dianji.activity.EnterpriseCertificateActivity;
import com.dj.dianji.navigationbar.BottomBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.api.AdvertiserApi;
import app.event.PublishStateEvent;
import app.network.HttpClientProvider;
import app.rx.RxBus;
import app.util.PreferenceUtils;
import stubs.server.BackendStandIn;

/**
 * Job 43, the Mine tab: the menus of the role, user → advertiser by the audit state, another supermarket picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
    }

    @After
    public void tearDown() throws Exception {
        standIn.shutdown();
    }

    /** The main screen with the Mine tab selected, once its menus are shown. */
    private View openMineTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 3 of the bottom bar selects the Mine tab; tap moves the clock forward first so the
        // click guard lets the tap through.
        tap(((BottomBarLayout) main.findViewById(R.id.bottom_bar)).getBottomItem(3));
        Fragment mine = null;
        // The fragment is found by type among the manager's fragments; if none is a MineFragment,
        // mine stays null and requireView fails with a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f;
        }
        View root = mine.requireView();
        // The wait ends once ll_center has any child, which is taken here as the sign that the
        // role's menus are shown.
        waitUntil(() -> ((LinearLayout) root.findViewById(R.id.ll_center)).getChildCount() > 0);
        return root;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, checking a
     * parent before its children; it returns null when nothing matches. That null ends waits as
     * false and makes tap fail. contentEquals compares by characters, so styled text matches too.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aUserBecomesAdvertiserThroughCertification() throws Exception {
        logIn(standIn, "13800000001");
        View root = openMineTab();
        assertEquals("成为广告主", ((TextView) root.findViewById(R.id.tv_identity)).getText().toString());
        assertTrue(((LinearLayout) root.findViewById(R.id.ll_bottom)).getChildCount() > 0);

        tap(root.findViewById(R.id.ll_switch_identity));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "企业认证说明") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(withText(dialog.getWindow().getDecorView(), "去认证"));
        Intent next = shadowOf((MainActivity) root.getContext()).getNextStartedActivity();
        assertEquals(EnterpriseCertificateActivity.class.getName(), next.getComponent().getClassName());
        // The dialog's confirm must open EnterpriseCertificateActivity with type 1, unlike the 2
        // sent from the rejected state below.
        assertEquals(1, next.getIntExtra("type", 0));
    }

    /** The dialog that shows the text, once it is up. */
    private static View dialogWith(String text) throws InterruptedException {
        // isShowing is checked as well as the text, so a dismissed dialog with the same text left
        // from an earlier tap does not end the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aUserSwitchesToAdvertiserByTheAuditState() throws Exception {
        logIn(standIn, "13800000001");
        View root = openMineTab();
        View identity = root.findViewById(R.id.ll_switch_identity);
        TextView label = root.findViewById(R.id.tv_identity);
        AdvertiserApi api = HttpClientProvider.getRetrofit().create(AdvertiserApi.class);
        Map<String, String> form = new HashMap<>();
        form.put("name", "杭州小点餐饮有限公司");
        // The advertiser is registered with only a name, so the audit's rejectReason below lists
        // the three missing fields.
        api.addAdvertiser(form).blockingFirst();

        // rejected: an incomplete form; 去修改 reopens it with the reason
        tap(identity);
        tap(withText(dialogWith("审核未通过"), "去修改"));
        Intent edit = shadowOf((MainActivity) root.getContext()).getNextStartedActivity();
        assertEquals(EnterpriseCertificateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("type", 0));
        assertEquals("资料不完整: businessLicenseNo,leaderName,phone", edit.getStringExtra("rejectReason"));

        // reviewing
        standIn.holdForReview("13800000001");
        tap(identity);
        View reviewing = dialogWith("正在审核中");
        tap(withText(reviewing, "知道了"));
        // Acknowledging only closes the dialog; the label keeps its user-side text.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("成为广告主", label.getText().toString());

        // allowed: the complete form is approved; the next tap switches to the advertiser's menus
        form.put("businessLicenseNo", "91330100MA0000001X");
        form.put("leaderName", "李四");
        form.put("phone", "13800000001");
        api.updateAdvertiser(form).blockingFirst();
        tap(identity);
        // After approval, the first tap only changes the label. The second tap switches identity:
        // the label then offers switching back, and the advertiser's menus appear in both
        // sections.
        waitUntil(() -> "切到广告主".contentEquals(label.getText()));
        tap(identity);
        assertEquals("切换到用户", label.getText().toString());
        waitUntil(() -> withText(root.findViewById(R.id.ll_center), "投放记录") != null);
        assertTrue(withText(root.findViewById(R.id.ll_bottom), "视频发布") != null);
    }

    @Test
    public void aSupermarketOwnerPicksAnotherSupermarketButNotTheSameOne() throws Exception {
        logIn(standIn, "13800000002");
        View root = openMineTab();
        waitUntil(() -> root.findViewById(R.id.ll_switch_identity).getVisibility() == View.VISIBLE);
        assertEquals("更换商超", ((TextView) root.findViewById(R.id.tv_identity)).getText().toString());

        tap(root.findViewById(R.id.ll_switch_identity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.getWindow().getDecorView();
        RecyclerView list = picker.findViewById(R.id.recyclerView_first);
        list.measure(0, 0);
        // The dialog's list is measured and laid out by hand in a 1000 by 2000 area, so its rows
        // exist as children that can be read and tapped.
        list.layout(0, 0, 1000, 2000);
        // the current one is selected: confirming it is refused
        tap(picker.findViewById(R.id.tv_submit));
        assertEquals("不可更换同一商超哦", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row whose iv_select is not visible is a supermarket other than the current one;
            // only the first such row is tapped.
            if (row.findViewById(R.id.iv_select).getVisibility() != View.VISIBLE) {
                tap(row);
                break;
            }
        }
        tap(picker.findViewById(R.id.tv_submit));
        assertEquals("更换商超成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        // let the role update sent on the pick come back
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // the account is now a plain user's, as a new login stores it: the reload drops the supermarket identity
        PreferenceUtils.put(root.getContext(), "user_role", "app");
        PublishStateEvent reload = new PublishStateEvent();
        reload.status = 4;
        reload.done = true;
        // The assertion follows the post with no looper idling, so ll_user_coin must already be
        // visible by the time post returns.
        RxBus.getInstance().post(reload);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_user_coin).getVisibility());
    }
}
