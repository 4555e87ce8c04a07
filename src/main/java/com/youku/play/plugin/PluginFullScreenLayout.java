/*
 * A LinearLayout that can only be built from code; XML inflation needs a constructor taking an
 * AttributeSet.
 */
package com.youku.play.plugin;

import android.content.Context;
import android.widget.LinearLayout;

public class PluginFullScreenLayout extends LinearLayout {

    public PluginFullScreenLayout(Context context) {
        super(context);
    }
}
