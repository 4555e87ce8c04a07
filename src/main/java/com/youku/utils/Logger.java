/*
 * Wraps android.util.Log so that debug, error and verbose output appear only while Youku.isShowLog
 * is true. The flag is read on every call, so changing it takes effect at once. The untagged
 * overloads log under Youku.TAG_GLOBAL, and lxf logs at debug level under the fixed tag "LXF".
 */
package com.youku.utils;

import android.util.Log;

import com.youku.headline.Youku;

/**
 * android.util.Log behind the Youku.isShowLog switch. Calls without a tag log under
 * Youku.TAG_GLOBAL.
 */
public class Logger {

    private static final String TAG_LXF = "LXF";

    public static void d(String tag, String msg) {
        if (Youku.isShowLog) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(Youku.TAG_GLOBAL, msg);
    }

    public static void e(String tag, String msg) {
        if (Youku.isShowLog) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        e(Youku.TAG_GLOBAL, msg);
    }

    public static void v(String tag, String msg) {
        if (Youku.isShowLog) {
            Log.v(tag, msg);
        }
    }

    public static void v(String msg) {
        v(Youku.TAG_GLOBAL, msg);
    }

    public static void lxf(String msg) {
        d(TAG_LXF, msg);
    }
}
