// Stand-in for a native decoder library: there is no native code here, so it decodes nothing.
package com.decapi;

import android.content.Context;

public class DecAPI {

    public static void init(Context context) {
    }
}
