/*
 * Tests the chat screen and the contract order form against the IM SDK classes and the backend.
 * setUp signs in and logs the approved lawyer into V2TIMManager. openChat delivers a peer message,
 * opens MainActivity's conversation tab and builds ChatActivity from the first conversation's
 * intent, keeping its controller in the chat field for pause, resume and result delivery. message
 * and unread read the newest rows and a peer's unread count, orderAction and fill drive
 * OrdertFormActivity, and get reads the backend's order record over HTTP to check what the form
 * saved.
 */
package qiya.tech.dada.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import qiya.tech.dada.lawyer.ac.OrdertFormActivity;
import qiya.tech.dada.lawyer.chat.ChatActivity;
import qiya.tech.dada.lawyer.chat.ChatFragment;
import qiya.tech.dada.lawyer.helper.CustomOderMessage;
import qiya.tech.dada.lawyer.main.MainActivity;

/** The chat (messages in and out, the order action and its result) and the contract order form. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Kept as the controller, not just the activity, so tests can pause and resume the chat and
     * deliver activity results to it.
     */
    private ActivityController<ChatActivity> chat;

    @Before
    public void setUp() throws Exception {
        TestSupport.initSignedIn();
        // Clears toasts recorded by earlier tests so getTextOfLatestToast only sees this test's
        // toasts.
        ShadowToast.reset();
        // The lawyer is logged into the IM manager before any peer message is delivered, so
        // openChat's message lands in this lawyer's conversation list.
        V2TIMManager.getInstance().login(TestSupport.APPROVED_ID, "sig", null);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A peer writes first; the chat is opened from the 会话 tab as the lawyer would. */
    private void openChat(String peer, String name, String text) {
        // Delivering first makes the conversation exist before the tab opens, so row 0 of the list
        // is this peer's conversation.
        V2TIMManager.getInstance().deliverC2CTextMessage(peer, name, text);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        TestSupport.settle();
        ListView list = ((ConversationLayout) main.findViewById(R.id.conversation_layout)).getConversationList();
        // Clicking row 0 queues a ChatActivity intent on the application; Robolectric does not
        // launch it, so it is taken from that queue and built by hand.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        TestSupport.settle();
    }

    private ListView messages() {
        return chat.get().findViewById(R.id.chat_message_list);
    }

    private String message(int fromEnd) {
        ListView list = messages();
        // fromEnd 0 is the newest row: with 4 rows it reads index 3. Rows whose horizontal gravity
        // is END are the lawyer's own and get "我: "; any other gravity is the peer's.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1 - fromEnd, null, list);
        String side = (((LinearLayout) row).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.END ? "我: " : "对方: ";
        return side + ((TextView) row.findViewById(R.id.chat_message_text)).getText();
    }

    private static int unread(String peer) {
        // The count lives in a one-element array so the anonymous callback can write it; it stays
        // -1 when the peer has no conversation or the callback has not run by the time the method
        // returns.
        int[] count = {-1};
        V2TIMManager.getConversationManager().getConversationList(0, 1000, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation c : result.getConversationList()) {
                    if (c.getUserID().equals(peer)) {
                        count[0] = c.getUnreadCount();
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return count[0];
    }

    @Test
    public void chatShowsSendsAndReceivesMessages() {
        openChat("U-chat-1", "小王", "你好");
        TitleBarLayout title = chat.get().findViewById(R.id.chat_title_bar);
        assertEquals("小王", title.getMiddleTitle().getText().toString());
        assertEquals(1, messages().getAdapter().getCount());
        assertEquals("对方: 你好", message(0));
        // Opening the chat marks the peer's first message as read.
        assertEquals(0, unread("U-chat-1"));

        EditText input = chat.get().findViewById(R.id.chat_input);
        input.setText("在的，请讲");
        chat.get().findViewById(R.id.chat_send_btn).performClick();
        TestSupport.settle();
        assertEquals("我: 在的，请讲", message(0));
        assertEquals("", input.getText().toString());

        // A peer's message shows at once and stays read while the chat is open, and counts as unread while not.
        V2TIMManager.getInstance().deliverC2CTextMessage("U-chat-1", "小王", "谢谢");
        TestSupport.settle();
        assertEquals("对方: 谢谢", message(0));
        assertEquals(0, unread("U-chat-1"));
        // While paused, a new message counts as unread; after resume it shows and the count drops
        // to 0, leaving four rows: 你好, the reply, 谢谢 and this one.
        chat.pause();
        V2TIMManager.getInstance().deliverC2CTextMessage("U-chat-1", "小王", "还有一个问题");
        TestSupport.settle();
        assertEquals(1, unread("U-chat-1"));
        chat.resume();
        TestSupport.settle();
        assertEquals("对方: 还有一个问题", message(0));
        assertEquals(4, messages().getAdapter().getCount());
        assertEquals(0, unread("U-chat-1"));
    }

    /** The chat's order action: the form it starts for a result (with the chat), and that request. */
    private ShadowActivity.IntentForResult orderAction() {
        // The form is started for a result, so the request is read from the chat activity's
        // for-result queue, not the application's started list.
        chat.get().findViewById(R.id.chat_order_btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(chat.get()).getNextStartedActivityForResult();
        assertEquals(OrdertFormActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    private static void fill(OrdertFormActivity form, int type, String price, String days) {
        ((Spinner) form.findViewById(R.id.anjian_type_spinner)).setSelection(type);
        ((EditText) form.findViewById(R.id.anJian_price)).setText(price);
        ((EditText) form.findViewById(R.id.day_editText)).setText(days);
        // 600 ms of looper time pass between filling and the topay_btn click; settle afterwards
        // lets the form's request and any toast come through.
        idle(600);
        form.findViewById(R.id.topay_btn).performClick();
        TestSupport.settle();
    }

    private static String get(String path) throws Exception {
        // The base URL comes from the lawyer.api system property; HttpURLConnection throws from
        // openStream on an error status instead of returning a body.
        try (InputStream in = new URL(System.getProperty("lawyer.api") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void orderFormCreatesTheOrderAndTheChatSendsIt() throws Exception {
        openChat("U-chat-2", "小李", "想写一份合同");
        // Back from the form without an order sends nothing.
        shadowOf(chat.get()).receiveResult(orderAction().intent, Activity.RESULT_CANCELED, null);
        TestSupport.settle();
        assertEquals(1, messages().getAdapter().getCount());

        ShadowActivity.IntentForResult request = orderAction();
        assertEquals("U-chat-2", ((ChatInfo) request.intent.getSerializableExtra("chatInfo")).getId());
        OrdertFormActivity form = Robolectric.buildActivity(OrdertFormActivity.class, request.intent).setup().get();
        Spinner types = form.findViewById(R.id.anjian_type_spinner);
        // The spinner offers every entry of hetong_array.
        assertEquals(form.getResources().getStringArray(R.array.hetong_array).length, types.getAdapter().getCount());

        // Type index 2 is 劳动合同, as the order text shows; 800 and 7 pass the integer checks, so the
        // form finishes with OERDER_RESULTCODE and the order in its MsegInfo extra.
        fill(form, 2, "800", "7");
        TestSupport.waitFor(form::isFinishing);
        assertEquals(ChatFragment.OERDER_RESULTCODE, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        CustomOderMessage order = (CustomOderMessage) result.getSerializableExtra("MsegInfo");
        assertEquals("劳动合同", order.getText());
        assertEquals(Integer.valueOf(800), order.getPrice());
        assertEquals(Integer.valueOf(7), order.getDay());
        // The stored record is checked as JSON fragments, so key order and extra fields in the
        // response do not matter.
        String saved = get("order/get?orderNo=" + order.getOderNo());
        for (String field : new String[]{"\"userId\":\"U-chat-2\"", "\"lawyerId\":\"L1001\"", "\"orderSource\":6",
                "\"orderDesc\":\"合同文书-劳动合同\"", "\"price\":800.0", "\"isPlunder\":1", "\"payType\":1",
                "\"caseHandleMinute\":-1", "\"payStatus\":0"}) {
            assertTrue(saved + " lacks " + field, saved.contains(field));
        }

        // The order comes into the chat as its own message.
        shadowOf(chat.get()).receiveResult(request.intent, ChatFragment.OERDER_RESULTCODE, result);
        TestSupport.settle();
        assertEquals(2, messages().getAdapter().getCount());
        assertEquals("我: 合同文书订单 劳动合同 ￥800 7天", message(0));
    }

    @Test
    public void orderFormRefusesNonIntegerPriceAndDays() throws Exception {
        openChat("U-chat-3", "小赵", "多少钱");
        OrdertFormActivity form = Robolectric.buildActivity(OrdertFormActivity.class, orderAction().intent).setup().get();
        // Each case gives price, days and the expected toast: 12.5 and an empty price fail the
        // price check, while with 300 as price, 三天 and empty days fail the day check; the form
        // must stay open each time.
        String[][] cases = {{"12.5", "7", "案件金额需要是整数"}, {"", "7", "案件金额需要是整数"},
                {"300", "三天", "完成时间不正确请输入天数"}, {"300", "", "完成时间不正确请输入天数"}};
        for (String[] c : cases) {
            // Reset per case so the assertion sees this case's toast and not the previous one.
            ShadowToast.reset();
            fill(form, 0, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
        // The backend's lookup of DD1024 must not answer with code 200.
        assertFalse(get("order/get?orderNo=DD1024").contains("\"code\":200"));
    }
}
