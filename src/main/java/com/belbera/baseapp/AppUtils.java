/*
 * Keeps all stored values in one private SharedPreferences file named "settings", read and written
 * through typed helpers, and sends the launcher badge broadcast. Every helper goes through
 * prefs(), so the Pref, Setting and Timer names share one key space: a key saved by
 * saveStringSetting reads back through getStringPref. Writes use apply(), which updates the
 * in-memory values at once and writes to disk in the background, so a read right after a save sees
 * the new value.
 */
package com.belbera.baseapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The app's stored values: the fortune input (prefs), the server's settings, the push and
 * do-not-disturb options, and the launcher badge count.
 */
public class AppUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getStringPref(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveStringPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Reads "" for a setting that is not stored. */
    public static String getStringSetting(Context context, String key) {
        return getStringPref(context, key, "");
    }

    public static void saveStringSetting(Context context, String key, String value) {
        saveStringPref(context, key, value);
    }

    public static int getIntSetting(Context context, String key, int defValue) {
        // Reading a key that was stored under another type, such as a string, throws
        // ClassCastException instead of returning defValue.
        return prefs(context).getInt(key, defValue);
    }

    public static void saveIntSetting(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanSetting(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveBooleanSetting(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getTimerValue(Context context, String key, int defValue) {
        // Same int storage as getIntSetting; SettingActivityTest reads the do-not-disturb start
        // hour and minute through it.
        return getIntSetting(context, key, defValue);
    }

    public static void saveTimerValue(Context context, String key, int value) {
        saveIntSetting(context, key, value);
    }

    /** Asks the launcher to show count on the app's icon. */
    public static void updateBadgeCount(Context context, int count) {
        // The class name sent below is the launcher activity's, taken from the package's launch
        // intent.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        // An ordinary broadcast, so nothing comes back to tell whether any launcher acted on the
        // count.
        context.sendBroadcast(intent);
    }
}
