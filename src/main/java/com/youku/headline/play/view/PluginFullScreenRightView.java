/*
 * Full-screen side panel that inflates its own layout, keeps a reference to an audio-play
 * RelativeLayout inside it, and slides in and out with the bottom-bar animations from
 * PluginAnimationUtils. getAudioLayout gives callers that layout, and the private video and audio
 * toggles set it to GONE or VISIBLE. show and hide use the same visibility guards as the bottom
 * bar: show works only from GONE, and hide works only from VISIBLE and sets GONE when the
 * animation ends.
 */
package com.youku.headline.play.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.youku.headline.R;
import com.youku.play.util.PluginAnimationUtils;

public class PluginFullScreenRightView extends LinearLayout {
	/**
	 * Looked up once in initView; the getter and both toggles use this reference.
	 */
	private RelativeLayout detail_danmu_audio_playview_linearlayout;
	private Activity context;
	
	public PluginFullScreenRightView(Context context) {
		super(context);
		initView();
	}
	
	public PluginFullScreenRightView(Context context,
            AttributeSet attrs) {
		super(context, attrs);
		initView();
    }
	
	public void initView() {
	    // With attach set to true, inflate returns this view, so the lookup below searches this
	    // panel's own tree.
	    View view = LayoutInflater.from(getContext()).inflate(R.layout.plugin_fullscreen_right_view, this, true);
		detail_danmu_audio_playview_linearlayout = (RelativeLayout) view.findViewById(R.id.detail_danmu_audio_playview_linearlayout);
		setOnclickEvent();
	}
	
	private void setOnclickEvent() {
	}

	/**
	 * Lets code outside the panel show, hide or change the audio layout.
	 */
	public RelativeLayout getAudioLayout() {
	    return detail_danmu_audio_playview_linearlayout;
	}
	
	private void startPlayVideo() {
	}

	/**
	 * Video mode hides the audio layout, and audio mode below shows it.
	 */
	private void showVideoPlayUI() {
		detail_danmu_audio_playview_linearlayout.setVisibility(View.GONE);
	}
	
	private void showAudioPlayUI() {
		detail_danmu_audio_playview_linearlayout.setVisibility(View.VISIBLE);
	}
	
	private void preparePlayEvent() {
	}
	
	private void goPlay() {
	}
	
	public void show() {
	    if(getVisibility() == View.GONE) {
	        // The panel is made VISIBLE before the show animation starts, so it is on screen while
	        // it slides in.
	        setVisibility(View.VISIBLE);
	        PluginAnimationUtils.pluginBottomShow(this, new PluginAnimationUtils.AnimationActionListener() {
                @Override
                public void onAnimationEnd() {
                    
                }
            });
	    }
	}
	
	public void hide() {
	    if(getVisibility() == View.VISIBLE) {
	        PluginAnimationUtils.pluginBottomHide(this, new PluginAnimationUtils.AnimationActionListener() {
                @Override
                public void onAnimationEnd() {
                    // GONE is set only after the hide animation reports its end.
                    setVisibility(View.GONE);
                }
            });
	    }
	}
}
