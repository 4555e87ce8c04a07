/*
 * Player activity that leaves YoukuBasePlayerActivity's layout and screen-mode callbacks empty.
 */
package com.youku.play;

import com.youku.player.base.YoukuBasePlayerActivity;

public class PlayCarousActivity extends YoukuBasePlayerActivity {

	@Override
	public void setPadHorizontalLayout() {
		
	}

	@Override
	public void onFullscreenListener() {
		
	}

	@Override
	public void onSmallscreenListener() {
		
	}

}
