// Stand-in for the maker's base library log helper: writes to android.util.Log while Profile.DEBUG.
package com.base.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "Youku";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Profile.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Profile.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable tr) {
        e(tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (Profile.DEBUG) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
