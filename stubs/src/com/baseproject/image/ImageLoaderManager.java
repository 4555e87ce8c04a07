// Stand-in for the maker's older base library image helper: sets up universal-image-loader.
package com.baseproject.image;

import android.content.Context;

public class ImageLoaderManager {

    public static void initImageLoaderConfiguration(Context context) {
        com.base.image.ImageLoaderManager.initImageLoaderConfiguration(context);
    }
}
