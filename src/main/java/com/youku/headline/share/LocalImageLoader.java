/*
 * Writes a bitmap into the app cache folder as a PNG named after the URL's hash code. I/O errors
 * are printed and otherwise ignored.
 */
package com.youku.headline.share;

import android.graphics.Bitmap;

import com.youku.headline.Youku;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps shared images in the app's cache folder, one PNG file per image URL.
 */
public class LocalImageLoader {

    public void saveImageToCache(Bitmap bitmap, String url) {
        // Two URLs with the same hashCode map to one file, and the later save overwrites the
        // earlier one.
        File file = new File(Youku.context.getCacheDir(), url.hashCode() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
