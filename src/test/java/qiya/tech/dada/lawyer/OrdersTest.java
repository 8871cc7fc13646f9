/*
 * Drives the order screens under Robolectric against the local HTTP backend that setUp resets
 * before each test: the tab activity for one order type, with its grab and in-progress pages, and
 * the service list whose rows start chats or audio calls. The helpers open an activity, find a
 * page's root view by fragment class, click rows and replay a finger pull on a page's SpringView.
 * Each test checks which activity a click starts and with which order number through the HomeTest
 * helpers. Server state is read back through http queries, so the seed's order numbers and counts
 * are part of every assertion.
 */
package qiya.tech.dada.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qiya.tech.dada.lawyer.HomeTest.assertOpens;
import static qiya.tech.dada.lawyer.HomeTest.http;
import static qiya.tech.dada.lawyer.HomeTest.started;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.liteav.trtcaudiocalldemo.ui.TikitInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import qiya.tech.dada.lawyer.chat.ChatActivity;
import qiya.tech.dada.lawyer.conversation.AcServiceActivity;
import qiya.tech.dada.lawyer.conversation.JIngXIngFragment;
import qiya.tech.dada.lawyer.conversation.LawerVoicveActivity;
import qiya.tech.dada.lawyer.conversation.OrderListTabActivity;
import qiya.tech.dada.lawyer.conversation.QiangDanFragment;
import qiya.tech.dada.lawyer.login.LawyerInfo;

/** The order tabs of one type (grab / in progress) and the service list with its calls. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        // Resets the backend to its seed, clears the stored singletons and signs in as L1001, so
        // counts such as the five voice orders hold whatever order the tests run in.
        TestSupport.initSignedIn();
    }

    private static OrderListTabActivity open(String type) {
        // setup() runs create, start and resume, but the lists arrive later by HTTP.
        OrderListTabActivity activity = Robolectric.buildActivity(OrderListTabActivity.class,
                OrderListTabActivity.getStartIntent(RuntimeEnvironment.getApplication(), type)).setup().get();
        // The grab page's first drawn row marks the first answer; settle then gives the
        // in-progress page's request time to arrive too.
        TestSupport.waitFor(() -> list(page(activity, QiangDanFragment.class)).getChildCount() > 0);
        TestSupport.settle();
        return activity;
    }

    /**
     * Returns the root view of the first attached fragment of the given class, and fails naming
     * the class when none is attached.
     */
    private static View page(OrderListTabActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    private static ListView list(View page) {
        return page.findViewById(R.id.order_list);
    }

    /**
     * row is a child index among the drawn rows, which equals the adapter position only while the
     * list is unscrolled.
     */
    private static TextView grabButton(View page, int row) {
        return list(page).getChildAt(row).findViewById(R.id.bt_go);
    }

    private static void tap(ListView list, int row) {
        // Waits for at least row + 1 drawn children, because getChildAt returns null for a row not
        // yet laid out.
        TestSupport.waitFor(() -> list.getChildCount() > row);
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    /** A finger pulling the list down (dy > 0) or up (dy < 0) across the SpringView. */
    private static void pull(View page, int dy) {
        View spring = page.findViewById(R.id.springView);
        // A downward pull starts high on the view and an upward one low, so both travel 300 px
        // inside it.
        float from = dy > 0 ? 100 : 600;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // For dy = 300 the finger goes 100, 250, 400 and lifts at 400; for dy = -300 it goes 600,
        // 450, 300, 300.
        float[] ys = {from, from + dy / 2f, from + dy, from + dy};
        for (int i = 0; i < actions.length; i++) {
            // Each event is 50 ms after the previous one, at x = 200.
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 200, ys[i], 0));
        }
    }

    @Test
    public void voiceTabsGrabShowTakenRowsAndRefreshByPulling() throws Exception {
        // Overrides the signed-in id with a lawyer who holds no voice order, so the in-progress
        // page starts empty.
        LawyerInfo.getInstance().setUserId("L1002");
        OrderListTabActivity activity = open("2");
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals("抢单", tabs.getTabAt(0).getText().toString());
        assertEquals("进行中", tabs.getTabAt(1).getText().toString());
        View grab = page(activity, QiangDanFragment.class), mine = page(activity, JIngXIngFragment.class);

        // All voice orders, newest first; the taken ones show 已抢单 and do nothing.
        assertEquals(5, list(grab).getAdapter().getCount());
        assertEquals("抢单", grabButton(grab, 1).getText().toString());
        assertEquals("已抢单", grabButton(grab, 2).getText().toString());
        // A taken row's button must start nothing; settle lets any delayed start happen before the
        // check.
        grabButton(grab, 2).performClick();
        TestSupport.settle();
        assertNull(started());
        // This lawyer has none yet: the empty text shows.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_emtp).getVisibility());

        // Row 0 is the newest voice order, DD1001; grabbing it opens the voice screen for that
        // order.
        grabButton(grab, 0).performClick();
        assertOpens(LawerVoicveActivity.class, "DD1001");

        // Pulling down reloads: the grabbed order is now taken here and in progress there.
        pull(grab, 300);
        // Child 1 of the SpringView is its refresh header: visible while the reload runs and gone
        // once it ends.
        View header = ((ViewGroup) grab.findViewById(R.id.springView)).getChildAt(1);
        assertEquals(View.VISIBLE, header.getVisibility());
        TestSupport.waitFor(() -> header.getVisibility() == View.GONE);
        TestSupport.waitFor(() -> "已抢单".equals(grabButton(grab, 0).getText().toString()));
        // The in-progress page only learns of the grab after its own pull-down reload.
        pull(mine, 300);
        tap(list(mine), 0);
        assertOpens(LawerVoicveActivity.class, "DD1001");
        assertEquals(View.GONE, mine.findViewById(R.id.tv_emtp).getVisibility());

        // Pulling up at the end loads again (the lawyer took another order elsewhere).
        http("order/receiving?orderNo=DD1002&lawyerId=L1002", null);
        pull(mine, -300);
        TestSupport.waitFor(() -> list(mine).getChildCount() == 2);
    }

    @Test
    public void imageTextTabsOpenTheChat() {
        // Type "1" lists image-text orders, whose rows open the chat instead of a call.
        OrderListTabActivity activity = open("1");
        grabButton(page(activity, QiangDanFragment.class), 1).performClick();
        assertOpens(ChatActivity.class, "DD1003");
        tap(list(page(activity, JIngXIngFragment.class)), 0);
        assertOpens(ChatActivity.class, "DD1007");
        // Recreated by the system, the pages keep their order type: the grabbed DD1003 is in progress.
        OrderListTabActivity again = Robolectric.buildActivity(OrderListTabActivity.class,
                OrderListTabActivity.getStartIntent(RuntimeEnvironment.getApplication(), "1")).setup().recreate().get();
        tap(list(page(again, JIngXIngFragment.class)), 0);
        assertOpens(ChatActivity.class, "DD1003");
    }

    /** Calls the first row's user for the given seconds, hangs up and comes back to the list. */
    private static void call(ActivityController<AcServiceActivity> list, long seconds) {
        // Taps the first service row and expects the audio-call screen, whose first user carries
        // DD1006.
        tap(list.get().findViewById(R.id.my_list), 0);
        Intent intent = started();
        assertEquals(TRTCAudioCallActivity.class.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<UserModel> users = (List<UserModel>) intent.getSerializableExtra("users");
        assertEquals("DD1006", users.get(0).orderNo);
        // Pausing the list, as when the call screen covers it, makes the later resume the return
        // from the call.
        list.pause();
        TRTCAudioCallActivity screen = Robolectric.buildActivity(TRTCAudioCallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Advances the main looper clock by the call length, which is what the call screen can
        // measure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        screen.findViewById(R.id.call_hangup).performClick();
        list.resume();
        // Waits until the stored call order reads empty, which the list's resume leads to, so the
        // next call starts from a clean state.
        TestSupport.waitFor(() -> "".equals(TikitInfo.getInstance(RuntimeEnvironment.getApplication()).getOdrder()));
    }

    @Test
    public void serviceListCallUploadsItsMinutesRoundedUp() throws Exception {
        // Type "2" is the voice service list.
        ActivityController<AcServiceActivity> voice = Robolectric.buildActivity(AcServiceActivity.class,
                AcServiceActivity.getStartIntent(RuntimeEnvironment.getApplication(), "2")).setup();
        String before = http("voice/info?orderNo=DD1006", null);
        call(voice, 60);
        call(voice, 61);
        // One record per call (60 s -> 1 minute, 61 s -> 2); a later return uploads nothing more.
        voice.pause().resume();
        TestSupport.settle();
        String after = http("voice/info?orderNo=DD1006", null);
        // The seed holds 17 minutes; 60 s counts as 1 and 61 s as 2, giving 20.
        assertTrue(before, before.contains("\"voiceMin\":17"));
        assertTrue(after, after.contains("\"voiceMin\":20"));
        // The split length difference counts the caseStartTime occurrences added, one per call
        // record.
        assertEquals(2, after.split("caseStartTime").length - before.split("caseStartTime").length);
    }

    @Test
    public void serviceListTextAndDocumentRowsOpenTheChat() {
        // Parallel arrays: text type "1" opens DD1007 and document type "6" opens DD1011.
        String[] types = {"1", "6"};
        String[] orders = {"DD1007", "DD1011"};
        for (int i = 0; i < types.length; i++) {
            AcServiceActivity activity = Robolectric.buildActivity(AcServiceActivity.class,
                    AcServiceActivity.getStartIntent(RuntimeEnvironment.getApplication(), types[i])).setup().get();
            tap(activity.findViewById(R.id.my_list), 0);
            assertOpens(ChatActivity.class, orders[i]);
        }
    }
}
