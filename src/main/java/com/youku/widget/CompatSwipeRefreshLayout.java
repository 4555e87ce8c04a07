/*
 * Pull-to-refresh layout that adds nothing to SwipeRefreshLayout and only passes through the code
 * and XML constructors.
 */
package com.youku.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局。
 */
public class CompatSwipeRefreshLayout extends SwipeRefreshLayout {

    public CompatSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CompatSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
