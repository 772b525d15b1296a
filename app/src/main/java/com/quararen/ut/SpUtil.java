/*
 * Wraps a private SharedPreferences file opened through AppCache's application. get builds a new
 * wrapper on each call, and every getter and setter passes straight through to the file.
 */
package com.quararen.ut;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file.
 */
public class SpUtil {
    private final SharedPreferences sp;

    /**
     * AppCache.init must have run first; otherwise getContext is null and this throws.
     */
    private SpUtil(String name) {
        sp = AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtil get(String name) {
        return new SpUtil(name);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
