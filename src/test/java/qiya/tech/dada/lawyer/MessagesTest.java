/*
 * Checks MainActivity's 消息 tab, whose orders are split into 进行中 and 已完成 pages with unread badges,
 * and its 会话 tab, which lists IM conversations. setUp signs in through TestSupport, logs IM in as
 * APPROVED_ID and marks the four seed users' chats read. openTab builds MainActivity, clicks one
 * of main_tabs' radio buttons and returns the view of the fragment tagged "tab" plus that index.
 * The stored controller then lets tests pause, resume or recreate the screen. Messages are
 * injected with deliverC2CTextMessage, and the expected counts and order numbers come from the
 * seed orders.
 */
package qiya.tech.dada.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import qiya.tech.dada.lawyer.chat.ChatActivity;
import qiya.tech.dada.lawyer.conversation.LawerVoicveActivity;
import qiya.tech.dada.lawyer.main.MainActivity;

/** The 消息 tab (orders by pay status with unread badges) and the 会话 tab (IM conversations). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Kept from openTab so tests can drive MainActivity's lifecycle later: pause, resume and
     * recreate.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.initSignedIn();
        V2TIMManager.getInstance().login(TestSupport.APPROVED_ID, "sig", null);
        // The IM store outlives tests: start with the seed users' conversations read.
        for (String user : new String[]{"U2001", "U2002", "U2003", "U2004"}) {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(user, null);
        }
    }

    private View openTab(int index) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(index).performClick();
        TestSupport.settle();
        idle(300);
        // Relies on each tab fragment being added with the tag "tab" plus its index.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent started() {
        // Read from the application's shadow, which sees starts made through any context; each
        // call consumes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The order list of the 消息 tab's page (0 = 进行中, 1 = 已完成). */
    private static ListView page(View tab, int index) {
        ViewPager pager = tab.findViewById(R.id.viewpager);
        // Takes the pager's child at index, so page 0 is 进行中 and page 1 is 已完成.
        return pager.getChildAt(index).findViewById(R.id.order_list);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so rows can be checked whether or
        // not they are on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesTabListsOrdersByPayStatusAndOpensThem() {
        View tab = openTab(1);
        TabLayout tabs = tab.findViewById(R.id.tablayout);
        assertEquals("进行中", tabs.getTabAt(0).getText().toString());
        assertEquals("已完成", tabs.getTabAt(1).getText().toString());
        ListView list = page(tab, 0);
        // Seven in-progress orders; the first is DD1007 from U2003, a text order.
        assertEquals(7, list.getAdapter().getCount());
        View first = row(list, 0);
        // The name cell holds the client's name and the order's question on two lines.
        assertEquals("周先生\n邻居漏水损失谁赔", text(first, R.id.tv_name));
        assertEquals("2026-12-14 14:30:00", text(first, R.id.tv_time));
        // The seed's users have no avatar: the row shows the default icon.
        ImageView avatar = list.getChildAt(0).findViewById(R.id.header_image);
        // The avatar is read from the row on screen, because it is loaded after the row is built.
        TestSupport.waitFor(() -> avatar.getDrawable() != null);

        // A text order opens the chat, a voice order the voice screen, each for its order and user.
        list.performItemClick(first, 0, 0);
        Intent intent = started();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatInfo info = (ChatInfo) intent.getSerializableExtra("chatInfo");
        assertEquals("DD1007", info.getOrderNo());
        assertEquals("U2003", info.getId());
        assertEquals("周先生", info.getChatName());
        // Row 1 is DD1006, a voice order, so it opens LawerVoicveActivity.
        list.performItemClick(row(list, 1), 1, 0);
        intent = started();
        assertEquals(LawerVoicveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("DD1006", ((ChatInfo) intent.getSerializableExtra("chatInfo")).getOrderNo());

        tabs.getTabAt(1).select();
        TestSupport.settle();
        // The completed page holds nine orders.
        assertEquals(9, page(tab, 1).getAdapter().getCount());
        assertEquals("吴女士\n遗嘱效力咨询", text(row(page(tab, 1), 0), R.id.tv_name));

        // Its view made again keeps two tabs, and the screen recreated by the system lists again.
        FragmentManager fm = controller.get().getSupportFragmentManager();
        Fragment messages = fm.findFragmentByTag("tab1");
        // Detaching and attaching rebuilds the fragment's view; a tab count of 2 shows its tabs
        // were not added a second time.
        fm.beginTransaction().detach(messages).commitNow();
        fm.beginTransaction().attach(messages).commitNow();
        assertEquals(2, ((TabLayout) messages.getView().findViewById(R.id.tablayout)).getTabCount());
        controller.recreate();
        View again = controller.get().getSupportFragmentManager().findFragmentByTag("tab1").getView();
        TestSupport.waitFor(() -> page(again, 0).getAdapter().getCount() == 7);
    }

    private static String badge(ListView list, int position) {
        TextView badge = row(list, position).findViewById(R.id.tv_msg_time);
        // Null when the badge view is hidden, so "no badge" and the count text can be checked
        // together.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    @Test
    public void unreadBadgesShowForChatOrdersOnlyAndClearOnceRead() {
        V2TIMManager im = V2TIMManager.getInstance();
        // Two messages from U2003, then one each from U2001, U2002 and U2004, give the counts the
        // table below expects.
        im.deliverC2CTextMessage("U2003", "周先生", "在吗");
        im.deliverC2CTextMessage("U2003", "周先生", "漏水的事");
        im.deliverC2CTextMessage("U2001", "陈先生", "房产问题");
        im.deliverC2CTextMessage("U2002", "刘女士", "什么时候通话");
        im.deliverC2CTextMessage("U2004", "吴女士", "合同好了吗");
        ListView list = page(openTab(1), 0);
        // Rows: DD1007 U2003 source 1, DD1006 U2002 2, DD1009 U2004 4, DD1008 U2001 3, DD1010 U2004 6,
        // DD1013 U2001 5, DD1014 U2002 7: only sources 1, 3 and 6 show their user's unread count.
        String[] expected = {"2", null, null, "1", "1", null, null};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], badge(list, i));
        }

        // Reading the chat clears its badge when the list comes back.
        list.performItemClick(row(list, 0), 0, 0);
        // Pausing MainActivity first means the later resume is what brings the list back and
        // refreshes the badges.
        controller.pause();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, started()).setup();
        TestSupport.settle();
        chat.pause().stop().destroy();
        controller.resume();
        TestSupport.settle();
        assertNull(badge(list, 0));
        // Only U2003's chat was read, so row 4 (DD1010, U2004) still shows 1.
        assertEquals("1", badge(list, 4));
    }

    private static ConversationLayout layout(View tab) {
        return tab.findViewById(R.id.conversation_layout);
    }

    private static String title(ListView list, int position) {
        return text(row(list, position), R.id.tuikit_conversation_title);
    }

    @Test
    public void conversationsTabListsChatsLiveAndOpensThem() {
        V2TIMManager im = V2TIMManager.getInstance();
        // U-conv-b's message arrives later, so 乙 is listed above 甲: the newest conversation is
        // first.
        im.deliverC2CTextMessage("U-conv-a", "甲", "你好");
        im.deliverC2CTextMessage("U-conv-b", "乙", "请问");
        View tab = openTab(2);
        ListView list = layout(tab).getConversationList();
        assertEquals("乙", title(list, 0));
        assertEquals("请问", text(row(list, 0), R.id.tuikit_conversation_last));
        assertEquals("甲", title(list, 1));

        // A message arriving while the tab shows puts its chat on top with an unread count.
        im.deliverC2CTextMessage("U-conv-c", "丙", "急");
        TestSupport.settle();
        assertEquals("丙", title(list, 0));
        // The new chat from 丙 goes on top with an unread count of 1.
        assertEquals("1", text(row(list, 0), R.id.tuikit_conversation_unread));

        list.performItemClick(row(list, 1), 1, 0);
        Intent intent = started();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatInfo info = (ChatInfo) intent.getSerializableExtra("chatInfo");
        assertEquals("U-conv-b", info.getId());
        assertEquals("乙", info.getChatName());
        assertEquals(1, info.getType());

        // The title bar's right button shows and hides the menu.
        View right = (View) layout(tab).getTitleBar().getRightIcon().getParent();
        right.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        right.performClick();
        assertFalse(menu.isShowing());
    }

    /** Long-presses a conversation row and returns the pop menu shown for it. */
    private static PopupWindow longPress(ListView list, int position) {
        // A short idle lets the list lay out. getChildAt counts only visible rows, so the position
        // is offset by the first visible position.
        idle(100);
        list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView actions(PopupWindow pop) {
        return pop.getContentView().findViewById(R.id.pop_menu_list);
    }

    private static String label(ListView actions, int position) {
        return ((PopMenuAction) actions.getAdapter().getItem(position)).getActionName();
    }

    private static void choose(ListView actions, int position) {
        // Clicks the action with a newly built row, then settles so the list reflects the change
        // before the next assertion.
        actions.performItemClick(actions.getAdapter().getView(position, null, actions), position, 0);
        TestSupport.settle();
    }

    @Test
    public void longPressPinsUnpinsAndDeletesAndTheMenuDismissesItself() {
        V2TIMManager im = V2TIMManager.getInstance();
        im.deliverC2CTextMessage("U-pin-a", "子", "一");
        im.deliverC2CTextMessage("U-pin-b", "丑", "二");
        ListView list = layout(openTab(2)).getConversationList();
        // 子 was delivered first, so it starts in second place.
        assertEquals("子", title(list, 1));

        PopupWindow pop = longPress(list, 1);
        ListView actions = actions(pop);
        assertEquals("置顶", label(actions, 0));
        assertEquals("删除", label(actions, 1));
        // 置顶 (pin) moves 子 to the top and dismisses its own menu.
        choose(actions, 0);
        assertFalse(pop.isShowing());
        assertEquals("子", title(list, 0));

        // Pinned: the label turns to 取消置顶, which unpins it.
        pop = longPress(list, 0);
        actions = actions(pop);
        assertEquals("取消置顶", label(actions, 0));
        choose(actions, 0);
        assertEquals("丑", title(list, 0));
        // After unpinning, the label is 置顶 again; this menu is left open for the timeout check
        // below.
        assertEquals("置顶", label(actions(longPress(list, 0)), 0));

        // Left alone, the menu goes after 10 s.
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // After 9 s the menu still shows; one more second, 10 s in all, and it is gone.
        idle(9000);
        assertTrue(pop.isShowing());
        idle(1000);
        assertFalse(pop.isShowing());

        // 删除 removes the conversation.
        choose(actions(longPress(list, 0)), 1);
        assertEquals("子", title(list, 0));
    }
}
