// Small working replacement for CacheManage's CacheUtil: string values that expire after the given seconds, kept in
// the app's SharedPreferences; init(Context) must come first (DemoApplication.init calls it).
package com.haohaohu.cachemanage;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtil {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cache_util", Context.MODE_PRIVATE);
    }

    /**
     * Stored as "expiry millis:value".
     */
    public static void put(String key, String value, int seconds) {
        prefs.edit().putString(key, (System.currentTimeMillis() + seconds * 1000L) + ":" + value).apply();
    }

    /**
     * Null when the key was never put, was cleared, or has expired.
     */
    public static String get(String key) {
        String entry = prefs.getString(key, null);
        if (entry == null) return null;
        int colon = entry.indexOf(':');
        if (Long.parseLong(entry.substring(0, colon)) < System.currentTimeMillis()) return null;
        return entry.substring(colon + 1);
    }

    public static void clearAll() {
        prefs.edit().clear().apply();
    }
}
