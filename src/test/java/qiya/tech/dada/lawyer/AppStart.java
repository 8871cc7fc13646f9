/*
 * Drives the app's launch path under Robolectric with native graphics, prints the visible texts of
 * the screen it reaches and renders that screen to a PNG. start builds SplashActivity from a
 * MAIN/LAUNCHER intent and idles the main looper. It then reports the activity's window, or the
 * dialog's window when one is showing. printTexts walks a view tree, and save lays a tree out at a
 * fixed size and draws it. The sign-in walk through LoginForDevActivity runs only when the phone
 * system property is set and a dialog was found.
 */
package qiya.tech.dada.lawyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host, the way the launcher does: the manifest's launcher activity with
 * MAIN/LAUNCHER, against the backend stand-in. Prints the texts of the screen it shows (and of an open dialog) and
 * saves a PNG of it to target/screen.png. With -Dphone=NUMBER it then goes on as a user would: 同意并继续, types the
 * phone, the captcha and the SMS code (both read from the backend's log), ticks the agreement and signs in, and shows
 * the screen it reaches. Run: see README ("Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The backend is started before the activity is built, so anything the splash screen
        // requests while the looper idles below has a server to reach.
        TestSupport.startBackend();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Twenty idles of 200 ms advance the main looper's clock by 4 seconds in total, so delayed
        // posts from the splash screen run before its state is read.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        // peek leaves the intent queued, so getNextStartedActivity can still take it later; it is
        // null when the splash screen has started nothing yet.
        Intent opening = shadowOf(activity).peekNextStartedActivity();
        // The latest dialog in the process may already be dismissed, which is why isShowing is
        // checked before its texts are printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + (opening != null ? " (opening " + opening.getComponent().getShortClassName() + ")" : ""));
        printTexts(root);
        // When a dialog is up, root switches to the dialog's decor view, so the saved PNG shows
        // the dialog rather than the activity behind it.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            root = dialog.getWindow().getDecorView();
            printTexts(root);
        }
        save(root, new File("target/screen.png"));
        String phone = System.getProperty("phone");
        // Both a phone number and the dialog are required, because the walk's first step clicks
        // the dialog's btn_confirm.
        if (phone != null && dialog != null) {
            dialog.findViewById(R.id.btn_confirm).performClick();
            TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // Robolectric does not launch started intents by itself, so the queued intent is
            // consumed here and LoginForDevActivity is built from it explicitly; the class is
            // fixed, not read from the intent.
            Activity login = Robolectric.buildActivity(qiya.tech.dada.lawyer.login.LoginForDevActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            // The captcha is read from the backend's log line of the form "Captcha <id>: <word>",
            // so this blocks until the login screen's captcha request has been logged.
            TestSupport.waitFor(() -> TestSupport.fromLog("Captcha \\S+: (\\w+)") != null);
            TestSupport.settle();
            ((TextView) login.findViewById(R.id.login_user)).setText(phone);
            ((TextView) login.findViewById(R.id.ed_img_code)).setText(TestSupport.fromLog("Captcha \\S+: (\\w+)"));
            // Phone and captcha are filled in before this click; the code it produces is then read
            // from a log line "SMS to <phone>: code <digits>" for this exact phone.
            login.findViewById(R.id.bt_sms_code).performClick();
            TestSupport.waitFor(() -> TestSupport.fromLog("SMS to " + phone + ": code (\\d+)") != null);
            ((TextView) login.findViewById(R.id.ed_sms_code)).setText(TestSupport.fromLog("SMS to " + phone + ": code (\\d+)"));
            ((android.widget.CheckBox) login.findViewById(R.id.agree)).setChecked(true);
            login.findViewById(R.id.login_btn).performClick();
            TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent main = shadowOf(login).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<Activity> next = (Class<Activity>) Class.forName(main.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(next, main).setup().get();
            // Six rounds of 400 ms idling plus settle give the signed-in screen 2.4 seconds of
            // looper time for its delayed work before its texts are read.
            for (int i = 0; i < 6; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
                TestSupport.settle();
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            save(screen.getWindow().getDecorView(), new File("target/screen-signed-in.png"));
        }
    }

    /**
     * Depth-first walk that prints each non-empty TextView text with a two-space indent; a view
     * that is not VISIBLE returns at once, so its whole subtree prints nothing.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /**
     * The root is measured with EXACTLY specs and laid out at 480x800 before drawing, so view and
     * bitmap share one size whatever layout the view last had; the white fill gives transparent
     * areas a background in the PNG.
     */
    static void save(View root, File file) throws Exception {
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The parent directory is created if absent, and FileOutputStream overwrites any earlier
        // file of the same name on each run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
