/*
 * A player view subclass that keeps the context it was built with. Each constructor forwards to
 * the matching super constructor, and touch events go straight to the parent's handling.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youku.player.base.YoukuPlayerView;

public class YoukuPlayerCardView extends YoukuPlayerView {
	private Context context;

	public YoukuPlayerCardView(Context context) {
		super(context);
		this.context = context;
	}

	public YoukuPlayerCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public YoukuPlayerCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
