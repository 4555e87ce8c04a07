// Stand-in for the maker's older base library settings: app context, log switch, user agent.
package com.baseproject.utils;

import android.content.Context;

public class Profile {
    public static Context mContext;
    public static boolean LOG = true;
    public static String User_Agent = "";

    /** from and tag name the calling app; the stand-in keeps the user agent and context. */
    public static void initProfile(int from, String tag, String userAgent, Context context) {
        User_Agent = userAgent;
        mContext = context.getApplicationContext();
    }
}
