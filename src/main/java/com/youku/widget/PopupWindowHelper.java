package com.youku.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口：把 contentView 放进一个全宽的 PopupWindow，从屏幕底部弹出，点击外面即关闭。
 */
public class PopupWindowHelper {

    private final PopupWindow mPopupWindow;

    public PopupWindowHelper(View contentView) {
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for touches outside the window to dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * y is the distance from the bottom of the screen. A parent that is not in a window (the
     * detail page passes the popup's own content view) is replaced by its activity's window.
     */
    public void showFromBottom(View parent, int y) {
        if (parent.getWindowToken() == null && parent.getContext() instanceof Activity) {
            parent = ((Activity) parent.getContext()).getWindow().getDecorView();
        }
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
