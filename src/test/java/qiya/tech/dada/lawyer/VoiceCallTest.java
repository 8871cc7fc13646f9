package qiya.tech.dada.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.liteav.trtcaudiocalldemo.ui.TikitInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import qiya.tech.dada.lawyer.conversation.LawerVoicveActivity;

/** The voice consultation screen and the audio call screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.initSignedIn();
    }

    /** Opens the voice screen as JIngXIngFragment does and waits for its records and minutes. */
    private ActivityController<LawerVoicveActivity> open(String orderNo, String userId) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(userId);
        chatInfo.setOrderNo(orderNo);
        Intent intent = new Intent(DemoApplication.instance(), LawerVoicveActivity.class).putExtra("chatInfo", chatInfo);
        ActivityController<LawerVoicveActivity> c = Robolectric.buildActivity(LawerVoicveActivity.class, intent);
        TestSupport.whileBackendWaits(c::setup);
        assertFalse(go(c).isClickable()); // no call before the order and its minutes are known
        TestSupport.waitFor(() -> ((ListView) c.get().findViewById(R.id.my_list)).getAdapter() != null);
        TestSupport.settle();
        return c;
    }

    private static Button go(ActivityController<LawerVoicveActivity> c) {
        return c.get().findViewById(R.id.btn_go);
    }

    /** 发起语音通话 → the call screen it starts, connected. */
    private static ActivityController<TRTCAudioCallActivity> startCall(ActivityController<LawerVoicveActivity> c) {
        go(c).performClick();
        Intent call = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(TRTCAudioCallActivity.class.getName(), call.getComponent().getClassName());
        c.pause().stop();
        ActivityController<TRTCAudioCallActivity> a = Robolectric.buildActivity(TRTCAudioCallActivity.class, call).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Back on the voice screen after the call: it uploads the record and shows the new minutes left. */
    private static void back(ActivityController<LawerVoicveActivity> c, String expected) {
        c.restart().resume();
        TestSupport.waitFor(() -> expected.contentEquals(go(c).getText()));
    }

    private static String row(ActivityController<LawerVoicveActivity> c, int position) {
        ListView list = c.get().findViewById(R.id.my_list);
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void voiceScreenShowsRecordsCallsAndUploadsTheCall() {
        ActivityController<LawerVoicveActivity> c = open("DD1006", "U2002");
        assertEquals(2, ((ListView) c.get().findViewById(R.id.my_list)).getAdapter().getCount());
        assertEquals(View.GONE, c.get().findViewById(R.id.my_empty).getVisibility());
        assertEquals("通话已结束，通话时长 12:00", row(c, 0));
        assertEquals("发起语音通话(13分)", go(c).getText().toString());

        ActivityController<TRTCAudioCallActivity> call = startCall(c);
        assertEquals("DD1006", TikitInfo.getInstance(DemoApplication.instance()).getOdrder());
        idle(Duration.ofSeconds(61));
        call.get().findViewById(R.id.call_hangup).performClick();
        assertTrue(call.get().isFinishing());

        back(c, "发起语音通话(11分)"); // 61 s is uploaded as 2 minutes
        assertEquals("通话已结束，通话时长 2:00", row(c, 2));
        assertEquals("", TikitInfo.getInstance(DemoApplication.instance()).getOdrder());
        // A second return uploads nothing more.
        c.pause().resume();
        TestSupport.settle();
        assertEquals("发起语音通话(11分)", go(open("DD1006", "U2002")).getText().toString());
    }

    @Test
    public void callScreenConnectsAndStoresTheCall() throws Exception {
        File avatar = new File(DemoApplication.instance().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserModel user = new UserModel();
        user.userId = "U2004";
        user.userName = "吴女士";
        user.orderNo = "DD1009";
        user.userAvatar = avatar.getAbsolutePath();
        TRTCAudioCallActivity.startCallSomeone(DemoApplication.instance(), Collections.singletonList(user));
        Intent intent = shadowOf(DemoApplication.instance()).getNextStartedActivity();
        ActivityController<TRTCAudioCallActivity> call = Robolectric.buildActivity(TRTCAudioCallActivity.class, intent).setup();
        TRTCAudioCallActivity screen = call.get();
        assertEquals("吴女士", ((TextView) screen.findViewById(R.id.call_user_name)).getText().toString());
        TestSupport.waitFor(() -> ((ImageView) screen.findViewById(R.id.call_user_avatar)).getDrawable() != null);
        assertEquals("通话中", ((TextView) screen.findViewById(R.id.call_status)).getText().toString());
        // Without minutes there is no limit.
        idle(Duration.ofMinutes(90));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.call_hangup).performClick();
        assertTrue(screen.isFinishing());
        TikitInfo info = TikitInfo.getInstance(DemoApplication.instance());
        assertEquals("DD1009", info.getOdrder());
        assertEquals(Long.valueOf(5400), info.getTime());
        assertEquals(5400, (info.getEnd().getTime() - info.getStart().getTime()) / 1000);
    }

    @Test
    public void callEndsAtTheLimitAndUsedUpOrderCannotBeCalled() {
        ActivityController<LawerVoicveActivity> c = open("DD1009", "U2004");
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.my_empty).getVisibility());
        assertEquals("发起语音通话(20分)", go(c).getText().toString());
        ActivityController<TRTCAudioCallActivity> call = startCall(c);
        idle(Duration.ofMinutes(20).minusSeconds(1));
        assertFalse(call.get().isFinishing());
        idle(Duration.ofSeconds(1));
        assertTrue(call.get().isFinishing());
        assertEquals(Long.valueOf(1200), TikitInfo.getInstance(DemoApplication.instance()).getTime());

        back(c, "已结束");
        assertFalse(go(c).isClickable());
        assertEquals(View.VISIBLE, go(c).getVisibility());
        assertEquals(R.drawable.button_back_cd_lawer, shadowOf(go(c).getBackground()).getCreatedFromResId());
    }

    @Test
    public void shortCallCountsOneMinuteAndIncompleteCallsAreDropped() {
        ActivityController<LawerVoicveActivity> c = open("DD1006", "U2002");
        // Hung up before the engine connected: nothing to upload, the pending order is cleared.
        go(c).performClick();
        ActivityController<TRTCAudioCallActivity> call = Robolectric.buildActivity(TRTCAudioCallActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).create().start().resume();
        assertEquals("正在连接…", ((TextView) call.get().findViewById(R.id.call_status)).getText().toString());
        call.get().findViewById(R.id.call_hangup).performClick();
        c.pause().resume();
        TestSupport.settle();
        assertEquals("", TikitInfo.getInstance(DemoApplication.instance()).getOdrder());
        // A stored length without start and end is dropped too.
        TikitInfo info = TikitInfo.getInstance(DemoApplication.instance());
        info.setOdrder("DD1006");
        info.setTime(300L);
        c.pause().resume();
        TestSupport.settle();
        assertEquals("", info.getOdrder());
        assertNull(info.getStart());
        assertEquals("发起语音通话(13分)", go(open("DD1006", "U2002")).getText().toString());

        // 60 s counts as one minute.
        call = startCall(c);
        idle(Duration.ofSeconds(60));
        call.get().findViewById(R.id.call_hangup).performClick();
        back(c, "发起语音通话(12分)");
    }

    @Test
    public void endedOrClosedOrderHidesTheActions() {
        ActivityController<LawerVoicveActivity> ended = open("DD1016", "U2002");
        TestSupport.waitFor(() -> go(ended).getVisibility() == View.GONE);
        assertEquals(View.GONE, ended.get().findViewById(R.id.btn_cancel).getVisibility());

        ActivityController<LawerVoicveActivity> c = open("DD1006", "U2002");
        c.pause().resume().pause().resume(); // as back from two calls: still one receiver
        DemoApplication.instance().sendBroadcast(new Intent(PushActionEnum.CLOSE_OERDE.getAction()).putExtra("msg", "DD1009"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, go(c).getVisibility());
        int toasts = ShadowToast.shownToastCount();
        DemoApplication.instance().sendBroadcast(new Intent(PushActionEnum.CLOSE_OERDE.getAction()).putExtra("msg", "DD1006"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, go(c).getVisibility());
        assertEquals("用户已经结束订单", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        c.pause(); // a screen left behind reacts no more
        go(c).setVisibility(View.VISIBLE);
        DemoApplication.instance().sendBroadcast(new Intent(PushActionEnum.CLOSE_OERDE.getAction()).putExtra("msg", "DD1006"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, go(c).getVisibility());
    }
}
