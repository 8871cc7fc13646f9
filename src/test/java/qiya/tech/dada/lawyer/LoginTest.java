/*
 * Exercises LoginForDevActivity's SMS login and one-key login. openLogin reaches the screen the
 * way a user does: it marks consent as given, launches SplashActivity from the launcher intent,
 * builds the login activity the splash started, and waits for the first captcha bitmap. Captcha
 * answers and SMS codes are read back from log lines with TestSupport.fromLog and regex groups, so
 * tests type exactly what was issued. One-key login is steered by the "quicklogin.mobile" system
 * property, and tearDown clears it after each test.
 */
package qiya.tech.dada.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.login.LoginForDevActivity;
import qiya.tech.dada.lawyer.main.MainActivity;

/** SMS login and one-key login on LoginForDevActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = TestSupport.APPROVED_PHONE;
    /**
     * First group captures the captcha answer from a log line such as "Captcha abc: K7Q2", giving
     * K7Q2; \S+ skips whatever comes before the colon.
     */
    private static final String CAPTCHA = "Captcha \\S+: (\\w+)";
    /**
     * Set by openLogin; every view helper reads from it, so openLogin must run before any of them.
     */
    private Activity login;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBackend();
        TestSupport.clearSingletons();
    }

    @After
    public void tearDown() {
        // Left set, the property would make one-key login succeed in later tests that expect it to
        // fail.
        System.clearProperty("quicklogin.mobile");
    }

    /** After consent, as the launcher's SplashActivity opens it; waits for the first captcha image. */
    private Activity openLogin() {
        LawyerInfo.getInstance().setIsfirst(true);
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // 2500 ms covers the splash's delay before it starts the login screen.
        after(2500);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginForDevActivity.class.getName(), intent.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginForDevActivity.class, intent).setup().get();
        // The drawable only becomes a BitmapDrawable once a captcha image has loaded.
        TestSupport.waitFor(() -> captchaImage() != null);
        return login;
    }

    private static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the bitmap object, so comparing by identity shows that a new image replaced the old
     * one; null while no bitmap is shown.
     */
    private Object captchaImage() {
        Object d = ((ImageView) login.findViewById(R.id.img_code)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * Sets the text directly with no key events, so any checks run on the field's content when a
     * button is clicked.
     */
    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private String button() {
        return ((TextView) login.findViewById(R.id.bt_sms_code)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types phone and the shown captcha, taps the SMS button and returns the code the SMS gateway sent. */
    private String requestSms(String phone) {
        type(R.id.login_user, phone);
        type(R.id.ed_img_code, TestSupport.fromLog(CAPTCHA));
        login.findViewById(R.id.bt_sms_code).performClick();
        String line = "SMS to " + phone + ": code (\\d+)";
        TestSupport.waitFor(() -> TestSupport.fromLog(line) != null);
        TestSupport.settle();
        return TestSupport.fromLog(line);
    }

    private String startedNext() {
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void smsLoginStoresLawyerSignsInToImAndOpensMain() {
        openLogin();
        type(R.id.ed_sms_code, requestSms(PHONE));
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        // The agreement box must be checked first; loginChecksRefusalAndNoNetwork shows that login
        // is refused without it.
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedNext());
        LawyerInfo info = LawyerInfo.getInstance();
        assertEquals(TestSupport.APPROVED_ID, info.getUserId());
        assertTrue(info.isAutoLogin());
        assertEquals(TestSupport.APPROVED_ID, V2TIMManager.getInstance().getLoginUser());
        assertTrue(login.isFinishing());
    }

    @Test
    public void captchaAndSmsButtonChecksRefusalAndCountdown() {
        openLogin();
        Object first = captchaImage();
        login.findViewById(R.id.img_code).performClick();
        TestSupport.waitFor(() -> captchaImage() != first);

        // A 10-digit phone and a 3-character captcha each get the same toast, with no request
        // sent.
        String[][] bad = {{"1380000000", "ABCD"}, {PHONE, "ABC"}};
        for (String[] input : bad) {
            type(R.id.login_user, input[0]);
            type(R.id.ed_img_code, input[1]);
            login.findViewById(R.id.bt_sms_code).performClick();
            assertEquals("请输入11位手机号和图形验证码", toast());
        }

        // a wrong captcha: the server's msg, a new image, and the countdown stops
        Object before = captchaImage();
        // Picks an answer that differs from the shown one: 1111 if the answer is 0000, otherwise
        // 0000.
        type(R.id.ed_img_code, "0000".equals(TestSupport.fromLog(CAPTCHA)) ? "1111" : "0000");
        login.findViewById(R.id.bt_sms_code).performClick();
        TestSupport.waitFor(() -> captchaImage() != before);
        assertEquals("图形验证码错误", toast());
        after(2000);
        // 重新获取 ("get again") after 2 s shows that the countdown started by the click was stopped
        // by the error.
        assertEquals("重新获取", button());

        requestSms(PHONE);
        after(1000);
        // One second after a good request the countdown reads 59 秒; a further 59 s, 60 s in all,
        // brings back 重新获取 and a clickable button.
        assertEquals("59 秒", button());
        assertFalse(login.findViewById(R.id.bt_sms_code).isClickable()); // no second SMS while counting
        after(59000);
        assertEquals("重新获取", button());
        assertTrue(login.findViewById(R.id.bt_sms_code).isClickable());
    }

    @Test
    public void loginChecksRefusalAndNoNetwork() {
        openLogin();
        String code = requestSms(PHONE);
        type(R.id.ed_sms_code, code);
        login.findViewById(R.id.login_btn).performClick();
        // Phone and code are valid here, so the refusal comes only from the unchecked agreement
        // box.
        assertEquals("登录需要先同意以下协议", toast());

        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        type(R.id.login_user, "1380000000");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入11位手机号和短信验证码", toast());
        type(R.id.login_user, PHONE);
        type(R.id.ed_sms_code, "123");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入11位手机号和短信验证码", toast());

        // Same trick as the wrong captcha: 1111 if the real code is 0000, otherwise 0000.
        type(R.id.ed_sms_code, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(() -> "短信验证码错误".equals(toast()));
        assertNull(startedNext());
        // A refused code leaves no user id stored and starts nothing.
        assertNull(LawyerInfo.getInstance().getUserId());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the SMS button toasts ky_toast_net_failed_again.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(R.id.ed_img_code, TestSupport.fromLog(CAPTCHA));
        login.findViewById(R.id.bt_sms_code).performClick();
        assertEquals(login.getString(R.string.ky_toast_net_failed_again), toast());
    }

    @Test
    public void oneKeyLoginOnCreateOpensMain() {
        // Set before openLogin, so the one-key attempt made when the screen is created already
        // gets a number.
        System.setProperty("quicklogin.mobile", "13900000009");
        openLogin();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedNext());
        // The new lawyer is named from the number's last four digits: 13900000009 gives 0009, so
        // 律师0009.
        assertEquals("律师0009", LawyerInfo.getInstance().getName()); // the new lawyer of the carrier's number
        assertEquals(LawyerInfo.getInstance().getUserId(), V2TIMManager.getInstance().getLoginUser());
        assertTrue(LawyerInfo.getInstance().isAutoLogin());
    }

    @Test
    public void oneKeyLoginFailsByDefaultThenQhAndPermissionResultRetry() {
        openLogin();
        TestSupport.settle();
        // Without the property, one-key login fails with 获取手机号码失败 ("failed to get phone number")
        // and the screen stays open.
        assertEquals("获取手机号码失败", toast());
        assertNull(startedNext());
        requestSms(PHONE); // SMS login stays usable

        System.setProperty("quicklogin.mobile", "13900000009");
        // Tapping qh tries one-key login again, now with a number.
        login.findViewById(R.id.qh).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedNext());

        // A denied result for request code 256 only shows permission_tip; a granted result for
        // code 1 ends in MainActivity.
        login.onRequestPermissionsResult(256, new String[]{"p"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(login.getString(R.string.permission_tip), toast());
        TestSupport.settle();
        assertNull(startedNext());
        login.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedNext());
    }
}
