/*
 * Logs info-level messages through android.util.Log.
 */
package qiya.tech.dada.lawyer.utils;

import android.util.Log;

public class DemoLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
