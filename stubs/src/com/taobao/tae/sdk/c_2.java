// Stand-in for the Taobao TAE SDK's thread helper: runs a task on the main thread.
package com.taobao.tae.sdk;

import android.os.Handler;
import android.os.Looper;

public class c_2 {

    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
