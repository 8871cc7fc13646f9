/*
 * Exercises the two-step lawyer certification, LawyerRequestOneActivity then
 * LawyerRequestTwoActivity, through the UI against the backend, with unqualified helpers such as
 * open, next, toast, pause and pickFirstPicture taken from the static import of ProfileTest. Each
 * test starts signed in with an empty cache. stepOne opens step one for the current LawyerInfo
 * user and waits for its audit text. type, press and chooseRealms then drive fields, buttons and
 * the realm multi-select dialog. The tests check prefilled material, the order of validation
 * toasts, the extras handed to step two, price doubling on focus change, and how a submission
 * shows when step one reopens.
 */
package qiya.tech.dada.lawyer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static qiya.tech.dada.lawyer.ProfileTest.*;

import android.app.*;
import android.content.*;
import android.text.*;
import android.text.style.*;
import android.widget.*;

import androidx.fragment.app.DialogFragment;

import com.haohaohu.cachemanage.CacheUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import qiya.tech.dada.lawyer.login.*;
import qiya.tech.dada.lawyer.main.*;
import qiya.tech.dada.lawyer.profile.*;

/** The two certification steps, as the approved seed lawyer and as a new lawyer. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Before
    public void setUp() throws Exception {
        // Signing in and then clearing the cache keeps values cached by an earlier test out of
        // this one; the fourth test relies on it to find step two's fields blank.
        TestSupport.initSignedIn();
        CacheUtil.clearAll();
    }

    /** Step 1 opened as MyFragment opens it, once its saved material (if any) has arrived. */
    static LawyerRequestOneActivity stepOne() {
        // lawyerId comes from the signed-in LawyerInfo, so setting its user id before calling
        // stepOne picks the backend record step one loads, for example L1002 or L1099.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawyerRequestOneActivity.class)
                .putExtra("lawyerId", LawyerInfo.getInstance().getUserId());
        LawyerRequestOneActivity one = open(LawyerRequestOneActivity.class, intent);
        TextView audit = one.findViewById(R.id.audit_status_TextView);
        // An empty audit text means the material answer has not arrived; each outcome in these
        // tests sets a non-empty text, including 待认证 when there is no material.
        TestSupport.waitFor(() -> audit.getText().length() > 0);
        return one;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Opens the realm dialog, ticks the given entries of susong_realm_array and presses 选择. */
    static AlertDialog chooseRealms(LawyerRequestOneActivity one, int... items) {
        one.findViewById(R.id.select_relam_layout).performClick();
        TestSupport.settle();
        // The realm chooser is a DialogFragment tagged multiSelectDialog; its AlertDialog is
        // fetched so the list and positive button can be driven directly.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) one.getSupportFragmentManager()
                .findFragmentByTag("multiSelectDialog")).getDialog();
        ListView list = dialog.getListView();
        for (int i : items) {
            // A fresh row view from the adapter is passed for each click; the ints are positions
            // in susong_realm_array, used both as position and as id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        // The dialog is returned after the positive button so callers can check isShowing: with
        // fewer than three ticks it stays open, as the second test shows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        return dialog;
    }

    /**
     * The toast is read right after one click, so each call checks only the first validation that
     * fails at that moment.
     */
    static void press(Activity a, int button, String expectedToast) {
        a.findViewById(button).performClick();
        assertEquals(expectedToast, toast());
    }

    @Test
    public void stepOneFillsSavedMaterialUploadsLicencesAndOpensStepTwo() throws Exception {
        ProfileTest.writePicture();
        LawyerRequestOneActivity one = stepOne();
        // The approved seed record gives status, name and three realms; the trailing space in the
        // expected value comes from the realm text itself, since nothing is appended after it.
        assertEquals("审核通过 张律师 婚姻家庭 劳动纠纷 合同纠纷 ", text(one, R.id.audit_status_TextView) + " "
                + text(one, R.id.lawyer_name_editView) + " " + text(one, R.id.relam_list_string_textView));

        // Clearing ISNav's ImageLoader fields makes the activity set up the picker's loader itself
        // before the first pick.
        TestSupport.clearFields(ISNav.getInstance(), ImageLoader.class); // a fresh process: no picker loader yet
        // Both licence images go through the same click, pick and wait; waiting for each drawable
        // before the next click keeps the two uploads from overlapping.
        for (int id : new int[]{R.id.nianshen_imageView, R.id.zhizhao_imageView}) { // 年审 first
            ImageView licence = one.findViewById(id);
            licence.performClick();
            pickFirstPicture(one);
            TestSupport.waitFor(() -> licence.getDrawable() != null); // uploaded, then shown
        }
        // Entries 3, 4 and 5 replace the saved three realms; the dialog closes because exactly
        // three are ticked.
        assertFalse(chooseRealms(one, 3, 4, 5).isShowing());
        String[] names = one.getResources().getStringArray(R.array.susong_realm_array);

        // 600 ms of looper time pass before the click, as in each test here before next_btn or
        // submit_btn after earlier UI work.
        pause(600);
        one.findViewById(R.id.next_btn).performClick();
        Intent step2 = next(one, LawyerRequestTwoActivity.class);
        String extras = "";
        // The six string extras are joined in this order with a space after each, then the realm
        // names are appended with no separator, matching the expected string.
        for (String key : new String[]{"lawyerName", "lawyerIdNo", "lawyerZhizhaoNo", "citName", "zhizhaoLvsuo", "zhizhaoYears"}) {
            extras += step2.getStringExtra(key) + " ";
        }
        assertEquals("张律师 110101198801010011 11101201810000001 北京 北京明理律师事务所 5年 " + names[3] + names[4] + names[5],
                extras + String.join("", step2.getStringArrayListExtra("relamList")));
        // Both licence URLs must start with the backend's files/ path from lawyer.api, so they are
        // uploaded addresses and not local picture paths.
        String files = System.getProperty("lawyer.api") + "files/";
        assertTrue(step2.getStringExtra("zhizhaoUrl").startsWith(files) && step2.getStringExtra("nianshenUrl").startsWith(files));
    }

    @Test
    public void stepOneShowsAuditTextAndChecksEachFieldInOrder() {
        // L1002 is the rejected record; its audit text carries the rejection reason in
        // parentheses.
        LawyerInfo.getInstance().setUserId("L1002");
        assertEquals("审核未通过(执业证照片不清晰)", text(stepOne(), R.id.audit_status_TextView));

        LawyerInfo.getInstance().setUserId("L1099"); // a new lawyer without material
        LawyerRequestOneActivity one = stepOne();
        assertEquals("待认证", text(one, R.id.audit_status_TextView));
        // Each press reports only the first failing check, so filling one field at a time walks
        // the checks in order: name, ID number (17 digits fails, 18 passes), licence number, firm
        // name, realms.
        press(one, R.id.next_btn, "姓名不能为空");
        type(one, R.id.lawyer_name_editView, "孙律师");
        type(one, R.id.lawyer_id_no_editText, "11010119900101001");
        press(one, R.id.next_btn, "身份号码不正确");
        type(one, R.id.lawyer_id_no_editText, "110101199001010012");
        press(one, R.id.next_btn, "律师执业证号不能为空");
        type(one, R.id.lawyer_zhizhao_no_editText, "11101202010000009");
        press(one, R.id.next_btn, "请填写执业的律所名称");
        type(one, R.id.zhizhao_lvsuo_editText, "北京新律所");
        press(one, R.id.next_btn, "请选择三个擅长领域");

        // With two realms the dialog refuses with 请选择3项 and stays open; ticking entry 2 makes
        // three, and the positive button then closes it.
        AlertDialog realms = chooseRealms(one, 0, 1);
        assertEquals("请选择3项", toast());
        assertTrue(realms.isShowing());
        realms.getListView().performItemClick(null, 2, 2);
        realms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(realms.isShowing());
        pause(600);
        one.findViewById(R.id.next_btn).performClick();
        assertEquals(3, next(one, LawyerRequestTwoActivity.class).getStringArrayListExtra("relamList").size());
    }

    @Test
    public void stepTwoTakesCachedValuesDoublesPricesAndSubmits() throws Exception {
        ProfileTest.writePicture();
        // Step two is reached through step one rather than opened directly, so its wechat and
        // price fields arrive prefilled.
        LawyerRequestOneActivity one = stepOne(); // caches the saved material
        pause(600);
        one.findViewById(R.id.next_btn).performClick();
        LawyerRequestTwoActivity two = open(LawyerRequestTwoActivity.class, next(one, LawyerRequestTwoActivity.class));
        assertEquals("zhang_lawyer 60 299", text(two, R.id.wechat_hao_editText) + " "
                + text(two, R.id.tuwen_erxiaoshi_editText) + " " + text(two, R.id.hetong_wenshu_editText));

        // Prices pair up on focus change: leaving tuwen_yixiaoshi doubles its value into
        // tuwen_erxiaoshi (40 gives 80), and leaving yuyin_sanshifen doubles into yuyin_liushifen
        // (60 gives 120); each check follows a focus move away from the edited field.
        EditText hour = two.findViewById(R.id.tuwen_yixiaoshi_editText);
        EditText halfHour = two.findViewById(R.id.yuyin_sanshifen_editText);
        hour.requestFocus();
        hour.setText("40");
        halfHour.requestFocus();
        assertEquals("80", text(two, R.id.tuwen_erxiaoshi_editText));
        halfHour.setText("60");
        hour.requestFocus();
        assertEquals("120", text(two, R.id.yuyin_liushifen_editText));
        // A non-numeric price such as 4x is refused with a toast when focus leaves the field; 40
        // is restored so the later submit passes the price checks.
        hour.setText("4x");
        halfHour.requestFocus();
        assertEquals("输入的价格不正确", toast());
        hour.setText("40");

        TextView xieyi = two.findViewById(R.id.xieyi);
        ((Spanned) xieyi.getText()).getSpans(0, xieyi.length(), ClickableSpan.class)[0].onClick(xieyi);
        next(two, EasyWebActivity.class);

        ((CheckBox) two.findViewById(R.id.agree)).setChecked(true);
        // With the agreement ticked and the prefilled prices valid, the first failing check is the
        // avatar.
        press(two, R.id.submit_btn, "请上传真实头像"); // the seed has no avatar
        ImageView avatar = two.findViewById(R.id.header_imageView);
        avatar.performClick();
        pickFirstPicture(two);
        TestSupport.waitFor(() -> avatar.getDrawable() != null);
        pause(600);
        two.findViewById(R.id.submit_btn).performClick();
        // The submit answer is asynchronous, so the test waits for the success toast; MainActivity
        // then starts with CLEAR_TASK and NEW_TASK, which replaces the whole task.
        TestSupport.waitFor(() -> "您的资料已经提交，请耐心等待审核".equals(toast()));
        Intent main = next(two, MainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());

        // the backend now holds the new material, waiting for review
        LawyerRequestOneActivity again = stepOne();
        // The backend now reports the new material as pending review.
        assertEquals("审核中", text(again, R.id.audit_status_TextView));
        String[] names = again.getResources().getStringArray(R.array.susong_realm_array);
        // The reopened step shows the realms sent with the submission, entries 0 to 2 of
        // susong_realm_array, each followed by a space.
        assertEquals(names[0] + " " + names[1] + " " + names[2] + " ", text(again, R.id.relam_list_string_textView));
        // Opened with no extras, step two still shows 80 and 120, the doubled values typed in this
        // test, so they come from state kept since the submission and not from the intent.
        LawyerRequestTwoActivity cached = open(LawyerRequestTwoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LawyerRequestTwoActivity.class));
        assertEquals("80 120", text(cached, R.id.tuwen_erxiaoshi_editText) + " " + text(cached, R.id.yuyin_liushifen_editText));
    }

    @Test
    public void stepTwoChecksAgreementPricesMinimumsAccountsAvatarAndIntro() throws Exception {
        ProfileTest.writePicture();
        // Opened directly with no extras and an empty cache, every field starts blank.
        LawyerRequestTwoActivity two = open(LawyerRequestTwoActivity.class); // no cached material
        assertEquals("", text(two, R.id.wechat_hao_editText));
        // The agreement check comes before any field check.
        press(two, R.id.submit_btn, "请先同意用户服务协议");
        ((CheckBox) two.findViewById(R.id.agree)).setChecked(true);
        // each field in turn: the check's toast, then the value that passes it (the minimums themselves pass)
        int[] fields = {R.id.tuwen_yixiaoshi_editText, R.id.tuwen_yixiaoshi_editText, R.id.yuyin_sanshifen_editText,
                R.id.yuyin_sanshifen_editText, R.id.hetong_wenshu_editText, R.id.hetong_wenshu_editText,
                R.id.wechat_hao_editText, R.id.zhifubao_zhanghao_editText};
        String[] values = {"29", "30", "49", "50", "198", "199", "sun_lawyer", "sun@example.com"};
        String[] toasts = {"图文价格设置不正常", "图文价格必须大于30", "语音价格设置不正常", "语音价格必须大于50",
                "合同文书价格设置不正常", "合同文书价格必须大于199", "微信号不能为空", "支付宝账号不能为空"};
        // Each round presses submit, expects the toast for the current first failure, then types
        // the value that clears it. For the first price: empty gives 设置不正常, 29 gives 必须大于30, and
        // 30 passes, so the next press moves on to the voice price.
        for (int i = 0; i < fields.length; i++) {
            press(two, R.id.submit_btn, toasts[i]);
            type(two, fields[i], values[i]);
        }
        press(two, R.id.submit_btn, "请上传真实头像");
        ImageView avatar = two.findViewById(R.id.header_imageView);
        avatar.performClick();
        pickFirstPicture(two);
        TestSupport.waitFor(() -> avatar.getDrawable() != null);
        // With the fields and the avatar set, the remaining check is the intro text, which this
        // test never fills, so submission stops there.
        press(two, R.id.submit_btn, "个人介绍不能为空");
    }
}
