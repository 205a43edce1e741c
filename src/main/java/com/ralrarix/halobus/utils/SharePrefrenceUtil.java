package com.ralrarix.halobus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrarix.halobus.MainApplication;

/**
 * The app's SharedPreferences.
 */
public class SharePrefrenceUtil {
    private static final SharePrefrenceUtil instance = new SharePrefrenceUtil();

    private SharePrefrenceUtil() {
    }

    public static SharePrefrenceUtil getInstance() {
        return instance;
    }

    public SharedPreferences getDefault() {
        MainApplication app = MainApplication.getInstance();
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void keep(String key, int value) {
        getDefault().edit().putInt(key, value).apply();
    }

    public void keep(String key, long value) {
        getDefault().edit().putLong(key, value).apply();
    }

    public void keep(String key, String value) {
        getDefault().edit().putString(key, value).apply();
    }

    public long read(String key, long defValue) {
        return getDefault().getLong(key, defValue);
    }

    public String read(String key, String defValue) {
        return getDefault().getString(key, defValue);
    }
}
