// Small working replacement for CacheManage's CacheUtil: string values that expire after the given seconds, kept in
// memory and, once init(Context) has been called (DemoApplication.init does), in the app's SharedPreferences too.
package com.haohaohu.cachemanage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CacheUtil {
    private static final Map<String, String> MEMORY = new HashMap<>();
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cache_util", Context.MODE_PRIVATE);
    }

    /**
     * Stored as "expiry millis:value".
     */
    public static void put(String key, String value, int seconds) {
        String entry = (System.currentTimeMillis() + seconds * 1000L) + ":" + value;
        MEMORY.put(key, entry);
        if (prefs != null) prefs.edit().putString(key, entry).apply();
    }

    /**
     * Null when the key was never put, was cleared, or has expired.
     */
    public static String get(String key) {
        String entry = MEMORY.containsKey(key) || prefs == null ? MEMORY.get(key) : prefs.getString(key, null);
        if (entry == null) return null;
        int colon = entry.indexOf(':');
        if (Long.parseLong(entry.substring(0, colon)) < System.currentTimeMillis()) return null;
        return entry.substring(colon + 1);
    }

    public static void clearAll() {
        MEMORY.clear();
        if (prefs != null) prefs.edit().clear().apply();
    }
}
