// Stand-in for the maker's analytics SDK: keeps the settings it is started with and sends nothing.
package com.youku.analytics;

import android.content.Context;

public class AnalyticsAgent {
    public static String userAgent;
    public static String pid;
    public static String channel;

    public static void init(Context context, String userAgent, String pid, String channel) {
        AnalyticsAgent.userAgent = userAgent;
        AnalyticsAgent.pid = pid;
        AnalyticsAgent.channel = channel;
    }
}
