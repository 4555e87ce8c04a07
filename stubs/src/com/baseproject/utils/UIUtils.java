// Stand-in for the maker's older base library UI helper: the device's natural orientation.
package com.baseproject.utils;

import android.content.Context;

public class UIUtils {

    /** 1 portrait, 2 landscape (Configuration.ORIENTATION_*), from the display. */
    public static int getDeviceDefaultOrientation(Context context) {
        return com.base.utils.UIUtils.getDeviceDefaultOrientation(context);
    }
}
