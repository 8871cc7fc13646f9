/*
 * Drives the app's launch path under Robolectric and checks which screen comes next. The tests
 * start SplashActivity from the launcher intent declared in the manifest. They then move the main
 * looper's clock forward so the splash's timed steps run, and read back which activity it started.
 * The cases are: the consent dialog and its two agreement links; declining and being asked again;
 * stored consent skipping the dialog; auto-login to IM leading to MainActivity, or back to login
 * on an IM error; and an offline-push extra opening its chat. A further case starts services in a
 * process that begins on another screen, and the last checks EasyWebActivity's page, title and
 * back handling.
 */
package qiya.tech.dada.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import qiya.tech.dada.lawyer.chat.ChatActivity;
import qiya.tech.dada.lawyer.conversation.AcServiceActivity;
import qiya.tech.dada.lawyer.login.EasyWebActivity;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.login.LoginForDevActivity;
import qiya.tech.dada.lawyer.main.MainActivity;

/** SplashActivity from the manifest's launcher (consent, auto-login, offline push) and EasyWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; launch() calls clearSingletons() again, so several launches
        // inside one test each start without the earlier launch's in-memory singletons.
        TestSupport.freshBackend();
        TestSupport.clearSingletons();
    }

    /** The launcher intent the host resolves from the manifest, started as a new process would (no in-memory copies). */
    private static Activity launch(String offlinePush) throws Exception {
        TestSupport.clearSingletons();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        if (offlinePush != null) {
            intent.putExtra("ext", offlinePush);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Advances the main looper's virtual clock by ms and runs every task due in that span, so
     * timed splash steps run at once and in order, without real sleeping.
     */
    private static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog from an earlier launch may still be the latest one, so only a showing dialog
        // counts; a dismissed one reads as null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees a later start,
        // and null means the activity started nothing since the last read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsConsentAndAgreeingOpensLogin() throws Exception {
        Activity splash = launch(null);
        after(1500);
        Dialog dialog = consentDialog();
        assertNotNull("consent dialog", dialog);
        TextView info = dialog.findViewById(R.id.tv_info);
        Spanned text = (Spanned) info.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links are expected, and the loop pairs links[i] with pages[i] and words[i]
        // in the order the spans are returned.
        assertEquals(2, links.length);
        String[] pages = {"RegisAgreement.html", "privacyPolicy.html"};
        String[] words = {"《用户协议》", "《隐私协议》"};
        for (int i = 0; i < 2; i++) {
            // The span's covered text must lie inside the bracketed title, so link 0 is on the
            // user agreement words and link 1 on the privacy words.
            assertTrue(words[i].contains(text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i]))));
            links[i].onClick(info);
            // Reading the intent consumes it, so the next loop pass sees only the start caused by
            // its own click.
            Intent web = shadowOf(splash).getNextStartedActivity();
            assertEquals(EasyWebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url").endsWith(pages[i]));
        }

        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming sets LawyerInfo's isfirst flag to true; the third launch in the next test
        // shows that this stored flag is what skips the dialog.
        assertTrue(LawyerInfo.getInstance().isIsfirst());
        // The application's init runs only after consent, so TUIKit holding the application as its
        // context proves that confirming triggered it.
        assertSame("DemoApplication.init() ran", RuntimeEnvironment.getApplication(), TUIKit.getAppContext());
        after(1000);
        assertEquals(LoginForDevActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineClosesAndAskAgainUntilConsentStored() throws Exception {
        Activity splash = launch(null);
        after(1500);
        // Declining finishes the splash and starts nothing, and no consent is stored, so the next
        // launch shows the dialog again.
        consentDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));

        splash = launch(null);
        after(1500);
        Dialog dialog = consentDialog();
        assertNotNull("asked again", dialog);
        dialog.findViewById(R.id.btn_confirm).performClick();
        after(1000);

        // consent stored: a later launch goes straight to login without a dialog
        splash = launch(null);
        after(1500);
        assertNull(consentDialog());
        after(1000);
        assertEquals(LoginForDevActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void autoLoginSignsInToImAndOpensMain() throws Exception {
        // With a saved sign-in, the launch shows no dialog and signs in to IM as APPROVED_ID
        // before opening MainActivity.
        TestSupport.signInApproved();
        Activity splash = launch(null);
        after(1000);
        TestSupport.settle();
        assertNull(consentDialog());
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertEquals(TestSupport.APPROVED_ID, V2TIMManager.getInstance().getLoginUser());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void autoLoginImErrorGoesToLoginAndOfflinePushOpensItsChat() throws Exception {
        TestSupport.signInApproved();
        // An empty user signature makes the IM sign-in fail, so auto-login falls back to
        // LoginForDevActivity with a toast that begins with failed_login_tip.
        LawyerInfo.getInstance().setUserSig("");
        Activity splash = launch(null);
        after(1000);
        TestSupport.settle();
        assertEquals(LoginForDevActivity.class.getName(), nextStarted(splash));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(splash.getString(R.string.failed_login_tip)));

        LawyerInfo.getInstance().setUserSig("sig-" + TestSupport.APPROVED_ID);
        // The push payload carries chatType 1, a sender and a nickname; the sender becomes
        // ChatInfo's id and the nickname its chat name.
        splash = launch("{\"chatType\":1,\"sender\":\"u-push-1\",\"nickname\":\"张三\"}");
        after(1000);
        TestSupport.settle();
        // The chat is started through the application context, so it is read from the
        // application's shadow, while the splash itself starts nothing.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull("no MainActivity", nextStarted(splash));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals("u-push-1", info.getId());
        assertEquals("张三", info.getChatName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void processStartedOnAnotherScreenHasItsServicesOnceConsentIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Emptying OkHttpUtils's static fields makes getInstance() return null, as it would in a
        // new process before any HTTP client exists.
        TestSupport.clearFields(OkHttpUtils.class, OkHttpUtils.class); // a new process: no HTTP client yet
        app.onCreate();
        assertNull("before consent the services wait for SplashActivity", OkHttpUtils.getInstance());

        TestSupport.signInApproved();
        TestSupport.clearSingletons();
        // Once sign-in and consent are stored, onCreate must set up the services itself, so
        // AcServiceActivity opened directly with "2" still fills its list.
        app.onCreate(); // the host restores the service list in a new process
        ListView list = Robolectric.buildActivity(AcServiceActivity.class, AcServiceActivity.getStartIntent(app, "2"))
                .setup().get().findViewById(R.id.my_list);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
    }

    /**
     * Depth-first search that returns the first WebView under view, or null; the test knows only
     * the container id, not where the WebView sits inside it.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pressBack(Activity activity) {
        // Down and up are both sent, as a real key press would, so the activity's back handling
        // runs whichever event it acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void webPageLoadsUrlUnderTitleAndBackGoesBackInPageFirst() throws Exception {
        String url = "http://api.appservice.example/user/RegisAgreement.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EasyWebActivity.class)
                .putExtra("url", url).putExtra("title", "协议");
        Activity web = Robolectric.buildActivity(EasyWebActivity.class, intent).setup().get();
        WebView view = webView(web.findViewById(R.id.container));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("协议", ((TextView) web.findViewById(R.id.page_title)).getText().toString());

        // Two history entries give the WebView a page to go back to, so the first back calls
        // goBack once and keeps the activity. The second back, with no earlier page left, finishes
        // it.
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).pushEntryToHistory("http://api.appservice.example/user/privacyPolicy.html"); // a followed link
        pressBack(web);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        pressBack(web);
        assertTrue(web.isFinishing());

        web = Robolectric.buildActivity(EasyWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EasyWebActivity.class).putExtra("url", " ")).setup().get();
        assertEquals("", shadowOf(webView(web.findViewById(R.id.container))).getLastLoadedUrl());
        assertEquals("", ((TextView) web.findViewById(R.id.page_title)).getText().toString());
        // The title bar's left group also finishes the activity, as the back key does.
        web.findViewById(R.id.page_title_left_group).performClick();
        assertTrue(web.isFinishing());
    }
}
