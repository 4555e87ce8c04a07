// Stand-in for the maker's analytics SDK: the device id sent with play requests.
package com.youku.analytics.data;

public class Device {
    public static String gdid = "";
}
