/*
 * Exercises the 我的 tab and the screens it reaches: totals and navigation, logout, the finished and
 * refund order lists, income by month, editing personal info with an avatar taken from a file
 * picker, the suggestion form and the rating page. Static helpers open activities, take the next
 * started intent, flatten a view tree's visible texts into one string, and carry a picker opened
 * for a result back into its caller. Every test starts from a reset backend, signed in, with
 * CacheUtil cleared. Results are checked on screen, in toasts and dialogs, and for profile edits
 * by a fresh sign-in whose session the backend returns.
 */
package qiya.tech.dada.lawyer;

import static org.junit.Assert.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.util.*;
import android.view.*;
import android.widget.*;

import com.google.android.material.tabs.TabLayout;
import com.haohaohu.cachemanage.CacheUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.time.Duration;

import qiya.tech.dada.lawyer.login.*;
import qiya.tech.dada.lawyer.main.*;
import qiya.tech.dada.lawyer.profile.*;

/** 我的, order lists, income, personal info, suggestion and rating. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Base64 bytes that writePicture writes as the picture the picker lists.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Before
    public void setUp() throws Exception {
        TestSupport.initSignedIn();
        // Clears the on-disk cache so values cached by an earlier test do not show up on screen.
        CacheUtil.clearAll();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and the first layout, so views can be found and
        // clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static Intent next(Activity from, Class<?> type) {
        // Takes and removes the next intent started from this activity, so successive calls check
        // successive clicks in order; a null intent, when nothing was started, fails on
        // getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void pause(long ms) {
        // Advances the main looper's clock and runs what falls due, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** All texts of a view tree, joined by "|". */
    static String texts(View v) {
        // A view that is gone or invisible hides its whole subtree, which is how the refund tests
        // see a hidden reason disappear.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Only TextViews with text count, each followed by "|"; a row showing 已退款 then a reason
        // yields "已退款|申请原因：…|".
        String s = v instanceof TextView && ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    static String row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so any position can be read
        // whether or not it is drawn.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** A small PNG in the app's pictures folder, where the pickers look. */
    static void writePicture() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the pictures folder exists before the file is written.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "licence.png"))) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
    }

    /** Follows the picker the activity opened for a result: taps its first picture and hands the result back. */
    @SuppressWarnings("unchecked")
    static void pickFirstPicture(Activity from) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Builds the activity class named in the result intent, with that intent, as the system
        // would have started it.
        Activity picker = open((Class<Activity>) Class.forName(started.intent.getComponent().getClassName()), started.intent);
        ViewGroup content = picker.findViewById(android.R.id.content);
        ListView list = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0); // the picker's file list
        // Clicking the first entry must pick the picture and finish the picker with a result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and data to the caller, which runs its onActivityResult.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void myTabShowsTotalsAndOpensEachRow() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_my).performClick();
        // The 我的 page is the fragment added under tag "tab4".
        View my = main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        TextView sum = my.findViewById(R.id.sum_textview);
        TestSupport.waitFor(() -> !"￥0".contentEquals(sum.getText())); // the layout's text until the answer
        // seed: L1001's finished orders, the refunded one left out
        assertEquals("￥2120 8 王律师", sum.getText() + " " + text(my, R.id.size_textView) + " " + text(my, R.id.name_textView));

        // Each pair is a view id and the activity its click must start, checked one click at a
        // time.
        Object[][] rows = {{R.id.daifukuan_btn, DaifukuanActivity.class}, {R.id.yifukuan_btn, YifukuanActivity.class},
                {R.id.yiwancheng_btn, LawyerIncomeDetailActivity.class}, {R.id.suggest_layout, SuggestionActivity.class}};
        for (Object[] r : rows) {
            my.findViewById((Integer) r[0]).performClick();
            next(main, (Class<?>) r[1]);
        }
        my.findViewById(R.id.header_name_layout).performClick();
        assertEquals("L1001", next(main, LawyerRequestOneActivity.class).getStringExtra("lawyerId"));
        my.findViewById(R.id.lawer_renzheng_zone).performClick();
        assertEquals("L1001", next(main, LawyerRequestOneActivity.class).getStringExtra("lawyerId"));
        my.findViewById(R.id.yh).performClick();
        assertTrue(next(main, EasyWebActivity.class).getStringExtra("url").endsWith("RegisAgreement.html"));
        my.findViewById(R.id.ys).performClick();
        assertTrue(next(main, EasyWebActivity.class).getStringExtra("url").endsWith("privacyPolicy.html"));
        my.findViewById(R.id.jiaru_qunliao_zone).performClick();
        // This row opens a dialog instead of an activity.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("加入律师群"));

        my.findViewById(R.id.system_setting_layout).performClick();
        // Opens the settings screen from the very intent the tab started.
        SettingActivity setting = open(SettingActivity.class, next(main, SettingActivity.class));
        setting.findViewById(R.id.person_info_layout).performClick();
        next(setting, PersonInfoActivity.class);
    }

    @Test
    public void logoutAsksThenSignsOutOfImAndForgetsTheSignIn() throws Exception {
        // Signs into IM first, so the logout has a session to end and getLoginUser can show it
        // ended.
        V2TIMManager.getInstance().login(TestSupport.APPROVED_ID, "sig", null); // as after the sign-in
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_my).performClick();
        View my = main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        my.findViewById(R.id.logout_imgbtn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否要退出登录"));

        ask.findViewById(R.id.btn_confirm).performClick();
        TestSupport.settle();
        assertEquals(null, V2TIMManager.getInstance().getLoginUser());
        // The login screen is started from the application context with FLAG_ACTIVITY_CLEAR_TASK,
        // so the old task is dropped.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginForDevActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        // With the in-memory copies gone, the values come back from the store, proving the logout
        // was saved.
        TestSupport.clearSingletons(); // as on the next launch: read from the store
        assertFalse(LawyerInfo.getInstance().isAutoLogin());
        assertEquals(null, LawyerInfo.getInstance().getUserId());
    }

    @Test
    public void orderListsShowFinishedRefundAndTabRows() {
        ListView done = open(DaifukuanActivity.class).findViewById(R.id.order_list);
        TestSupport.waitFor(() -> done.getAdapter() != null);
        assertEquals(9, done.getAdapter().getCount());
        // Row 0 is the newest finished order, drawn with its price.
        assertTrue(row(done, 0).contains("遗嘱效力咨询|") && row(done, 0).contains("￥80|"));

        ListView refunds = open(YifukuanActivity.class).findViewById(R.id.order_list);
        TestSupport.waitFor(() -> refunds.getAdapter() != null);
        assertEquals(3, refunds.getAdapter().getCount());
        // newest first: DD1022 refunded, DD1020 requested, DD1021 refused with its reason
        assertTrue(row(refunds, 0).contains("已退款|申请原因：问题已自行解决|"));
        assertTrue(row(refunds, 1).contains("申请退款|申请原因：律师回复不及时|"));
        View refused = refunds.getAdapter().getView(2, null, refunds);
        assertTrue(texts(refused).contains("拒绝退款|") && texts(refused).contains("拒绝理由：通话记录完整，服务已完成|"));
        // a recycled refused row drawn again for another status hides the reason
        assertFalse(texts(refunds.getAdapter().getView(0, refused, refunds)).contains("拒绝理由"));

        OrderListTabActivity tabs = open(OrderListTabActivity.class);
        TestSupport.settle();
        // Opened without an order type, the tab activity's first page is the finished list.
        YiWanchengFragment page = (YiWanchengFragment) tabs.getSupportFragmentManager().getFragments().get(0);
        ListView finished = page.getView().findViewById(R.id.order_list);
        TestSupport.waitFor(() -> finished.getAdapter() != null);
        assertEquals(9, finished.getAdapter().getCount());
        assertTrue(row(finished, 0).contains("遗嘱效力咨询|"));
        assertEquals("已完成", ((TabLayout) tabs.findViewById(R.id.tablayout)).getTabAt(0).getText().toString());
        // a recycled tip row (DD1018) drawn again for a normal order shows its panel
        View tip = finished.getAdapter().getView(2, null, finished);
        assertEquals(View.GONE, tip.findViewById(R.id.yiwancheng_layout).getVisibility());
        // Reusing that tip row for a normal order must make the panel visible again.
        assertEquals(View.VISIBLE, finished.getAdapter().getView(0, tip, finished).findViewById(R.id.yiwancheng_layout).getVisibility());
    }

    @Test
    public void incomeShowsMonthsNewestFirstWithPayMethodsAndTotal() {
        LawyerIncomeDetailActivity income = open(LawyerIncomeDetailActivity.class);
        ListView list = income.findViewById(R.id.detail_listview);
        TextView sum = income.findViewById(R.id.sum_textview);
        // Waits for both the list and the total, which can arrive in separate answers.
        TestSupport.waitFor(() -> list.getAdapter() != null && !"0".contentEquals(sum.getText()));
        assertEquals("2120", sum.getText().toString());
        // Month headers and orders share one list: 12月 at 0, its four orders at 1 to 4, 11月 at 5,
        // 11 rows in all.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("12月|", row(list, 0));
        // The refunded order stays listed and is marked (退款) beside its title.
        assertTrue(row(list, 1).contains("遗嘱效力咨询|") && row(list, 1).contains("(退款)"));
        assertTrue(row(list, 2).contains("交通事故赔偿标准|") && row(list, 2).contains("(微信支付)"));
        assertEquals("11月|", row(list, 5));
        assertTrue(row(list, 7).contains("官司诉讼-离婚诉讼代理|") && row(list, 7).contains("(支付宝)"));
    }

    @Test
    public void personInfoUploadsAvatarAndRenamesThroughEditView() throws Exception {
        // The picture must exist before the picker opens, since the picker lists the folder when
        // it starts.
        writePicture();
        // The controller is kept so the screen can later be paused and resumed to show the new
        // name.
        ActivityController<PersonInfoActivity> controller = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity info = controller.get();
        info.findViewById(R.id.header_image_layout).performClick();
        pickFirstPicture(info);
        // The avatar URL lands in LawyerInfo once the upload answers; settle then lets the profile
        // update run.
        TestSupport.waitFor(() -> LawyerInfo.getInstance().getAvatar() != null);
        TestSupport.settle();
        String avatar = LawyerInfo.getInstance().getAvatar();

        info.findViewById(R.id.setting_name_layout).performClick();
        Intent editIntent = next(info, EditViewActivity.class);
        assertEquals("王律师", editIntent.getStringExtra("name"));
        EditViewActivity edit = open(EditViewActivity.class, editIntent);
        EditText value = edit.findViewById(R.id.value_editText);
        // An empty value must be refused with a toast while the editor stays open.
        value.setText("");
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("输入信息不允许为空", toast());
        assertFalse(edit.isFinishing());

        value.setText("赵律师");
        edit.findViewById(R.id.save_btn).performClick();
        TestSupport.waitFor(edit::isFinishing);
        // Resuming the info screen makes it show the saved name.
        controller.pause().resume();
        assertEquals("赵律师", text(info.getWindow().getDecorView(), R.id.name_textView));
        // both USER_UPDATEs reached the backend: a new sign-in of this lawyer carries them
        String session = post("lawyer/oneKeyLogin", "{\"code\":\"carrier-13800000001\",\"token\":\"t\"}");
        assertTrue(session.contains("\"username\":\"赵律师\"") && session.contains("\"headimg\":\"" + avatar + "\""));
    }

    static String post(String path, String json) throws Exception {
        // lawyer.api is the backend base URL that startBackend sets; setDoOutput makes the request
        // a POST.
        URLConnection c = new URL(System.getProperty("lawyer.api") + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(UTF_8));
        // Reads the whole answer as UTF-8, which is where the names are kept.
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    @Test
    public void suggestionIsPostedAndRatingShowsLawyerAndPosts() {
        SuggestionActivity suggestion = open(SuggestionActivity.class);
        ViewGroup box = suggestion.findViewById(R.id.suggestion_desc_linesEditView);
        ((EditText) box.getChildAt(0)).setText("希望增加夜间提醒");
        suggestion.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor(() -> "您的宝贵意见已经提交".equals(toast()));

        // The rating page needs both the lawyer and the order it rates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateCommentActivity.class)
                .putExtra("lawyerId", "L1001").putExtra("orderNo", "DD1015");
        RateCommentActivity rate = open(RateCommentActivity.class, intent);
        View page = rate.getWindow().getDecorView();
        // The lawyer's name and fields arrive by HTTP after the page opens.
        TestSupport.waitFor(() -> text(page, R.id.name_textView).length() > 0);
        assertEquals("张律师 婚姻家庭 劳动纠纷 合同纠纷", text(page, R.id.name_textView) + " " + text(page, R.id.realm1_tv)
                + " " + text(page, R.id.realm2_tv) + " " + text(page, R.id.realm3_tv));
        rate.findViewById(R.id.submit_btn).performClick();
        // A successful post finishes the page and shows the thank-you toast.
        TestSupport.waitFor(rate::isFinishing);
        assertEquals("感谢您的评价。", toast());
    }
}
