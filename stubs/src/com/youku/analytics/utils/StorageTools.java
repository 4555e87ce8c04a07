// Stand-in for the maker's analytics SDK: header values (guid, imei) kept in SharedPreferences.
package com.youku.analytics.utils;

import android.content.Context;

public class StorageTools {
    private static final String NAME = "analytics_header";

    /** null when the key was never saved. */
    public static String getHeaderPreference(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void savePreference(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
