/*
 * Stores string values under keys in the private preferences file "requisite_data", looked up
 * through MainActivity.me on each call, so MainActivity must exist first. Writes use apply, which
 * returns before the disk write completes.
 */
package demo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The script's key/value store, kept in the app's SharedPreferences.
 */
public class MySharedPreferences {
    private static SharedPreferences prefs() {
        return MainActivity.me.getSharedPreferences("requisite_data", Context.MODE_PRIVATE);
    }

    public static void setValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getValue(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void removeValue(String key) {
        prefs().edit().remove(key).apply();
    }
}
