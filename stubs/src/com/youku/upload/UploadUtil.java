// Stand-in for the maker's upload SDK's log helper.
package com.youku.upload;

import android.util.Log;

public class UploadUtil {

    public static void out(String msg) {
        Log.d("Upload", msg);
    }
}
