/*
 * Declares a PopupWindow subclass with no added fields or behavior.
 */
package com.youku.headline.share;

import android.widget.PopupWindow;

public class SharePopuwindow extends PopupWindow{
}
