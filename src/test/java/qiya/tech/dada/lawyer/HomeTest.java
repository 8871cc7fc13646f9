/*
 * Tests MainActivity's bottom tabs and the home fragment against the backend and the IM SDK. Each
 * test starts with a fresh backend and cleared singletons, and DemoApplication is initialised
 * again. openHome signs in, sets the lawyer id and builds MainActivity, whose home fragment is
 * found by tag tab0 and whose two order lists are read through count and button. Other helpers
 * wait for the certification dialog, take started intents from the application's queue, send push
 * broadcasts, and call the backend directly with http to act as other clients.
 */
package qiya.tech.dada.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import qiya.tech.dada.lawyer.chat.ChatActivity;
import qiya.tech.dada.lawyer.conversation.ConversationFragment;
import qiya.tech.dada.lawyer.conversation.HomeFragment;
import qiya.tech.dada.lawyer.conversation.LawerVoicveActivity;
import qiya.tech.dada.lawyer.conversation.OrderListTabActivity;
import qiya.tech.dada.lawyer.login.EasyWebActivity;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.main.MainActivity;
import qiya.tech.dada.lawyer.profile.FmOrderListTabFragment;
import qiya.tech.dada.lawyer.profile.LawyerRequestOneActivity;
import qiya.tech.dada.lawyer.profile.MyFragment;
import qiya.tech.dada.lawyer.scenes.ScenesFragment;

/** MainActivity's tabs and the home screen (audit check, order lists, grabbing, links, pushes). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The MainActivity from the latest openHome call; each call replaces it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Tests change backend state (taken orders, uploaded material) and LawyerInfo, so both are
        // reset before each test.
        TestSupport.freshBackend();
        TestSupport.clearSingletons();
        DemoApplication.init();
    }

    /** Signs in as lawyerId and opens MainActivity, whose home tab runs the audit check. */
    private void openHome(String lawyerId) {
        // The user id is overwritten after the approved sign-in, so the home screen's audit check
        // runs for lawyerId within the approved session.
        TestSupport.signInApproved();
        LawyerInfo.getInstance().setUserId(lawyerId);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void openApprovedHome() {
        openHome(TestSupport.APPROVED_ID);
        // A non-empty list1 shows the audit passed and the first order fetch finished.
        TestSupport.waitFor(() -> count(R.id.list1) > 0);
    }

    private View home() {
        // Tab fragments are tagged tab0 to tab4 in bottom-bar order; tab0 is home.
        return main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
    }

    private int count(int list) {
        return ((ListView) home().findViewById(list)).getAdapter().getCount();
    }

    private View button(int list, int row, int id) {
        // Rows are read as laid-out child views, so only rows the ListView has actually laid out
        // can be reached, unlike count, which asks the adapter.
        return ((ViewGroup) home().findViewById(list)).getChildAt(row).findViewById(id);
    }

    /** Waits for the certification dialog with this text and returns its view. */
    private static View dialog(String text) {
        // The text is matched too, because an earlier dialog can still be the latest one; it is
        // read from tv_info.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString()));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started screen, checks it and the order its chatInfo names. */
    static void assertOpens(Class<?> screen, String orderNo) {
        // The intent is first peeked and then taken, so a later started() sees the next one after
        // it.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(orderNo, ((ChatInfo) intent.getSerializableExtra("chatInfo")).getOrderNo());
    }

    /** A request to the backend from elsewhere (another lawyer's phone, a certification). */
    static String http(String path, String json) throws Exception {
        // With json, the body is sent as UTF-8 JSON and setDoOutput makes HttpURLConnection send a
        // POST; without it the request is a GET. An error status makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("lawyer.api") + path).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void bottomTabsOpenTheirPages() {
        openApprovedHome();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        Class<?>[] pages = {HomeFragment.class, FmOrderListTabFragment.class, ConversationFragment.class,
                ScenesFragment.class, MyFragment.class};
        String[] titles = {"首页", "消息", "会话", "场景", "我的"};
        // Tabs are walked from last to first so each click happens while another tab shows;
        // afterwards only the clicked tab's fragment is visible, and tabs never opened have no
        // fragment and count as hidden.
        for (int i = pages.length - 1; i >= 0; i--) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            tabs.getChildAt(i).performClick();
            TestSupport.settle();
            for (int j = 0; j < pages.length; j++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + j);
                assertEquals(j == i, f != null && f.isVisible());
                if (j == i) {
                    assertEquals(pages[i], f.getClass());
                }
            }
        }
    }

    @Test
    public void approvedLawyerGrabsFromListsThatRefresh() throws Exception {
        // IM login comes first so the lawyer's profile set during home setup is on the IM side, as
        // the end of the test checks.
        V2TIMManager.getInstance().login(TestSupport.APPROVED_ID, "sig", null);
        openApprovedHome();
        // The seed data has two orders in each list; in list1 the first row is urgent and shows
        // tv_jiaji, the second does not.
        assertEquals(2, count(R.id.list1));
        assertEquals(2, count(R.id.list2));
        // Urgent orders come first and show their badge.
        assertEquals(View.VISIBLE, button(R.id.list1, 0, R.id.tv_jiaji).getVisibility());
        assertEquals(View.GONE, button(R.id.list1, 1, R.id.tv_jiaji).getVisibility());

        // Grabbing row 1 of list1 (DD1002) opens LawerVoicveActivity, and row 1 of list2 (DD1003)
        // opens ChatActivity; each intent names its order in chatInfo.
        button(R.id.list1, 1, R.id.bt_go).performClick();
        assertOpens(LawerVoicveActivity.class, "DD1002");
        button(R.id.list2, 1, R.id.bt_go).performClick();
        assertOpens(ChatActivity.class, "DD1003");
        // Another lawyer was faster: refused with the backend's message, nothing opens.
        http("order/receiving?orderNo=DD1001&lawyerId=L1002", null);
        button(R.id.list1, 0, R.id.bt_go).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单已被抢", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // The 5 s loop drops the taken orders.
        idle(5000);
        TestSupport.waitFor(() -> count(R.id.list1) == 0 && count(R.id.list2) == 1);

        // The IM profile got the lawyer's name: a peer sees it as the conversation's name.
        V2TIMManager.getInstance().login("U-home-peer", "sig", null);
        // Delivered with no sender name, so the conversation's show name must come from the
        // lawyer's IM profile; logout afterwards leaves IM logged out rather than as the peer.
        V2TIMManager.getInstance().deliverC2CTextMessage(TestSupport.APPROVED_ID, null, "您好");
        List<String> names = new ArrayList<>();
        V2TIMManager.getConversationManager().getConversationList(0, 10, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation c : result.getConversationList()) {
                    names.add(c.getShowName());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        TestSupport.settle();
        V2TIMManager.getInstance().logout(null);
        assertEquals(List.of("张律师"), names);
    }

    @Test
    public void homeClosedWhileItsInfoRequestRunsStartsNoRefreshLoop() throws Exception {
        TestSupport.signInApproved();
        // The controller is kept so the activity can be torn down while the backend holds back the
        // answer to the home screen's info request.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = (HomeFragment) c.get().getSupportFragmentManager().findFragmentByTag("tab0");
        // The activity is paused, stopped and destroyed while the backend is still holding the
        // answer.
        TestSupport.whileBackendWaits(() -> {
            idle(300); // the info request goes out
            c.pause().stop().destroy();
        });
        TestSupport.settle();
        // The answer arrives after destruction; reflection reads the fragment's private handler to
        // check that no UPDATE message, which drives the refresh loop, was queued.
        Field handler = HomeFragment.class.getDeclaredField("handler");
        handler.setAccessible(true);
        assertFalse(((Handler) handler.get(home)).hasMessages(HomeFragment.UPDATE));
    }

    @Test
    public void auditStatesShowTheirDialogs() throws Exception {
        // No material: 去认证 only, which opens certification with the lawyer id.
        openHome("L9001");
        // L9001 has no material, so only the confirm button is visible.
        View dialog = dialog("您还未提交认证，提交认证审核后才能接单!");
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent intent = started();
        assertEquals(LawyerRequestOneActivity.class.getName(), intent.getComponent().getClassName());
        // The certification screen receives the id set in openHome, not the approved id of the
        // session.
        assertEquals("L9001", intent.getStringExtra("lawyerId"));

        // Rejected: the reason, and 去认证.
        openHome("L1002");
        // The spaces and the newline belong to the dialog text, which dialog matches exactly.
        dialog = dialog("认证被驳回！请添加微信：sample_service \n 驳回原因：执业证照片不清晰");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_confirm).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());

        // Material submitted again: pending, 关闭 only, and no lists.
        http("lawyer/uploadMaterial", "{\"uid\":\"L1002\",\"name\":\"李律师\"}");
        openHome("L1002");
        dialog = dialog("审核认证中，审核认证成功后才能接单！ 请添加微信：sample_service");
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_confirm).getVisibility());
        assertEquals("关闭", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        // A pending lawyer's list1 stays empty even after a 5 s refresh period.
        idle(5000);
        TestSupport.settle();
        assertEquals(0, count(R.id.list1));
    }

    @Test
    public void bannerAndEntryLinksOpenTheirPages() {
        openApprovedHome();
        // The banner's first child is its ViewPager, with one child per banner image.
        ViewPager pager = (ViewPager) ((ViewGroup) home().findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pager.getChildCount());
        String[] titles = {"入驻律师服务规则", "平台违纪处罚细则"};
        for (int i = 0; i < 2; i++) {
            ImageView image = (ImageView) pager.getChildAt(i);
            assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType()); // drawn by GlideImageLoader
            image.performClick();
            Intent intent = started();
            assertEquals(EasyWebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("title"));
        }
        // Each entry view opens OrderListTabActivity with a type extra: ll_yl and tv_voice_more
        // give 2, ll_tw and tv_text_more give 1, and ll_ht gives 6.
        int[] links = {R.id.ll_yl, R.id.tv_voice_more, R.id.ll_tw, R.id.tv_text_more, R.id.ll_ht};
        String[] types = {"2", "2", "1", "1", "6"};
        for (int i = 0; i < links.length; i++) {
            home().findViewById(links[i]).performClick();
            Intent intent = started();
            assertEquals(OrderListTabActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("type"));
        }
    }

    /** Sent as the push service would, from the application. */
    private static void push(PushActionEnum action, String orderNo) {
        // The order number travels in the msg extra of a broadcast for the action's string; settle
        // lets the registered receivers run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action.getAction()).putExtra("msg", orderNo));
        TestSupport.settle();
    }

    @Test
    public void pushBroadcastsRefreshOrOpenTheTakenOrder() throws Exception {
        openApprovedHome();
        // A push refreshes list1 without waiting for the 5 s loop: NEW_OERDE after DD1001 is taken
        // leaves one row, and CLOSE_OERDE after DD1002 leaves none.
        http("order/receiving?orderNo=DD1001&lawyerId=L1002", null);
        push(PushActionEnum.NEW_OERDE, null);
        TestSupport.waitFor(() -> count(R.id.list1) == 1);
        http("order/receiving?orderNo=DD1002&lawyerId=L1002", null);
        push(PushActionEnum.CLOSE_OERDE, null);
        TestSupport.waitFor(() -> count(R.id.list1) == 0);

        // STRAT/USER: a waiting order opens nothing; a processing one opens its screen.
        push(PushActionEnum.USER_OERDE, "DD1003");
        assertNull(started());
        push(PushActionEnum.STRAT_OERDE, "DD1006");
        assertOpens(LawerVoicveActivity.class, "DD1006");
        push(PushActionEnum.USER_OERDE, "DD1007");
        assertOpens(ChatActivity.class, "DD1007");

        // Hidden behind another tab, the home lists stop refreshing until shown again.
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        // Tab 4 hides home; DD1003 is then taken elsewhere, yet after 5 s list2 still has 2 rows.
        // Back on tab 0, the next refresh drops it to 1.
        tabs.getChildAt(4).performClick();
        http("order/receiving?orderNo=DD1003&lawyerId=L1002", null);
        idle(5000);
        TestSupport.settle();
        assertEquals(2, count(R.id.list2));
        tabs.getChildAt(0).performClick();
        idle(5000);
        TestSupport.waitFor(() -> count(R.id.list2) == 1);
    }
}
