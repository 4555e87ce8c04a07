/*
 * Full-screen top bar whose show and hide act on the back button inside it, not on the bar itself.
 * initView inflates the layout into this view and keeps the back ImageView. show makes the button
 * VISIBLE and then runs the top-show animation, while hide runs the top-hide animation and sets
 * GONE when it ends. Both check the button's current visibility first, so neither one changes an
 * INVISIBLE button.
 */
package com.youku.headline.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youku.headline.R;
import com.youku.play.plugin.NewPluginFullScreenPlay;
import com.youku.play.util.PluginAnimationUtils;

public class PluginFullScreenTopView extends LinearLayout {
	private NewPluginFullScreenPlay mPluginFullScreenPlay;
	private ImageView plugin_fullscreen_top_back;
	
	public PluginFullScreenTopView(Context context) {
		super(context);
		initView(context);
	}
	
	public PluginFullScreenTopView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.plugin_fullscreen_top_view, this, true);
		// Both constructors call initView, so this reference is set before show or hide can run.
		plugin_fullscreen_top_back = (ImageView) view.findViewById(R.id.plugin_fullscreen_top_back);
	}
	
	public void setPluginFullScreenPlay(NewPluginFullScreenPlay plugin) {
		mPluginFullScreenPlay = plugin;
	}

	public void show() {
	    // Checks the button, not this layout; the container's own visibility is never changed
	    // here.
	    if(plugin_fullscreen_top_back.getVisibility() == View.GONE) {
	        plugin_fullscreen_top_back.setVisibility(View.VISIBLE);
	        PluginAnimationUtils.pluginTopShow(plugin_fullscreen_top_back, new PluginAnimationUtils.AnimationActionListener() {
                @Override
                public void onAnimationEnd() {
                    
                }
            });
	    }
	}
	
	public void hide() {
	    if(plugin_fullscreen_top_back.getVisibility() == View.VISIBLE) {
	        // The button stays VISIBLE during the slide out and becomes GONE in the end callback.
	        PluginAnimationUtils.pluginTopHide(plugin_fullscreen_top_back, new PluginAnimationUtils.AnimationActionListener() {
                @Override
                public void onAnimationEnd() {
                    plugin_fullscreen_top_back.setVisibility(View.GONE);
                }
            });
	    }
	}
}
