/*
 * Static logging helpers that write under one fixed tag, with debug output gated by a flag.
 */
package com.lordavia.ads.api;

import android.util.Log;

public class Logger {

    /**
     * Public and static, so any caller can turn debug output off for the whole process; warn and
     * error ignore it and always reach Log.
     */
    public static boolean enabled = true;
    private final static String TAG = "app_log_tag";

    public static void debug(String msg) {
        debugWithTag(TAG, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void errorWithException(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
