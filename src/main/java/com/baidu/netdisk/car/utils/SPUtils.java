/*
 * Stores boolean flags in the private preferences file netdisk_car. put writes asynchronously with
 * apply, and contains reports whether a key was ever written, whatever its value.
 */
package com.baidu.netdisk.car.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's shared preferences.
 */
public class SPUtils {

    private static final String NAME = "netdisk_car";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }
}
