/*
 * Tells tablets from phones by the configured screen size class.
 */
package com.youku.headline.track;

import android.content.Context;
import android.content.res.Configuration;

public class ITrackUtil {

    /**
     * True for large and extra-large screens.
     */
    public static boolean isTablet(Context context) {
        // Size values rise small, normal, large, xlarge, so this keeps the last two.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
