/*
 * Stores the given context and does nothing else.
 */
package com.youku.widget;

import android.content.Context;

/**
 * 音量控制。详情页只创建它，不调用其他方法。
 */
public class VolumnController {

    private final Context mContext;

    public VolumnController(Context context) {
        mContext = context;
    }
}
