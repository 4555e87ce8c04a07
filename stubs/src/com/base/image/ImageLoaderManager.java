// Stand-in for the maker's base library image helper: a thin wrapper over universal-image-loader.
package com.base.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initializes the shared universal-image-loader once, with memory and disk caching as default
 * display options.
 */
public class ImageLoaderManager {

    public static void initImageLoaderConfiguration(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(getDisplayImageOptionsBuilder().build())
                    .build());
        }
    }

    public static DisplayImageOptions.Builder getDisplayImageOptionsBuilder() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }
}
