/*
 * Reads and writes strings and booleans in the app's private preferences file "arbp". Each
 * getInstance call builds a new wrapper around APP.mContext, so that context must be set before
 * the first call.
 */
package com.dalderen.arbp.utils.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalderen.arbp.base.APP;

/**
 * SharedPreferences 工具
 */
public class SpUtils {

    private final SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences("arbp", Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance() {
        return new SpUtils(APP.mContext);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while a read right after it already sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }
}
