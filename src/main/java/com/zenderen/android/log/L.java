package com.zenderen.android.log;

import android.util.Log;

/**
 * The app's log: android.util.Log under the caller's tag.
 */
public final class L {
    private static final String TAG = "L";

    private L() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
