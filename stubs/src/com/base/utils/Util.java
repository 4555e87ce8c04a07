// Stand-in for the maker's base library helpers: unit conversion and URL encoding.
package com.base.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** type is a TypedValue unit, e.g. TypedValue.COMPLEX_UNIT_SP. */
    public static float sp2px(float spValue, int type) {
        return TypedValue.applyDimension(type, spValue, Resources.getSystem().getDisplayMetrics());
    }

    /** UTF-8 form encoding; null or empty gives "". */
    public static String URLEncoder(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(url, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return url;
        }
    }
}
