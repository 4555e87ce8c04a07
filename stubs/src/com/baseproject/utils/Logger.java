// Stand-in for the maker's older base library log helper: android.util.Log while debug mode is on.
package com.baseproject.utils;

import android.util.Log;

public class Logger {
    private static boolean debug = true;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
