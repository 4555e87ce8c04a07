/*
 * Full-screen player bottom bar that inflates its own layout into itself and slides in or out
 * through PluginAnimationUtils. show and hide check the current visibility first, so a repeated
 * call in the same state does nothing. show makes the view visible before it animates, while hide
 * sets GONE only when its animation ends.
 */
package com.youku.headline.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.headline.R;
import com.youku.play.plugin.NewPluginFullScreenPlay;
import com.youku.play.util.PluginAnimationUtils;

public class PluginFullScreenBottomView extends LinearLayout {
	private NewPluginFullScreenPlay mPluginFullScreenPlay;
	
	public PluginFullScreenBottomView(Context context) {
		super(context);
		initView(context);
	}
	
	public PluginFullScreenBottomView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		// Attaching to this view makes the inflated children part of this LinearLayout.
		LayoutInflater.from(getContext()).inflate(
				R.layout.plugin_fullscreen_bottom_view, this, true);
	}
	
	public void setPluginFullScreenPlay(NewPluginFullScreenPlay plugin) {
		mPluginFullScreenPlay = plugin;
	}

	public void show() {
	    // Only a GONE bar is shown, and an INVISIBLE one is left as it is.
	    if(getVisibility() == View.GONE) {
	        setVisibility(View.VISIBLE);
	        PluginAnimationUtils.pluginBottomShow(this, new PluginAnimationUtils.AnimationActionListener() {
                @Override
                public void onAnimationEnd() {
                    
                }
            });
	    }
	}
	
	public void hide() {
	    // The bar stays VISIBLE while the hide animation runs, so a second hide during that time
	    // starts the animation again.
	    if(getVisibility() == View.VISIBLE) {
	        PluginAnimationUtils.pluginBottomHide(this, new PluginAnimationUtils.AnimationActionListener() {
                @Override
                public void onAnimationEnd() {
                    setVisibility(View.GONE);
                }
            });
	    }
	}
}
