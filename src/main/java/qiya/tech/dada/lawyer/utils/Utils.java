/*
 * Formats timestamps and shows toasts for an activity.
 */
package qiya.tech.dada.lawyer.utils;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /** Milliseconds to "yyyy-MM-dd HH:mm:ss". */
    public static String stampToDate(long time) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe; the
        // device time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** Milliseconds to "yyyy-MM-dd HH:mm". */
    public static String timetodate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static void showToast(Activity activity, String msg) {
        ToastUtils.defaultToast(activity, msg);
    }
}
