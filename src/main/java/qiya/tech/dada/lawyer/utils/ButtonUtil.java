/*
 * Debounces taps with one shared timestamp across all buttons.
 */
package qiya.tech.dada.lawyer.utils;

import android.os.SystemClock;

public class ButtonUtil {
    private static final int MIN_DELAY_TIME = 500;
    /**
     * Starts at -500 so the first click passes even just after boot.
     */
    private static long lastClickTime = -MIN_DELAY_TIME;

    /**
     * False within 500 ms of the previous accepted click.
     */
    public static boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
