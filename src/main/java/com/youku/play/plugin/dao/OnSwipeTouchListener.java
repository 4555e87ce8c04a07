/*
 * Detects a horizontal swipe from the X positions of a touch's down and up events, then calls the
 * overridable onSwipeRight or onSwipeLeft hooks. On ACTION_DOWN it records X and tells
 * MainPageActivity's shared static viewpager not to intercept the gesture. On ACTION_UP it
 * measures the distance, may fire a hook, and then lets the pager intercept again. onTouch returns
 * false on every path.
 */
package com.youku.play.plugin.dao;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.youku.headline.MainPageActivity;

public class OnSwipeTouchListener implements View.OnTouchListener {

	private final String	TAG						= OnSwipeTouchListener.class.getSimpleName();

	private static final int	SWIPE_THRESHOLD_LEFT	= 100;
	private static final int	SWIPE_THRESHOLD			= 100;
	private static final int	SWIPE_VELOCITY_THRESHOLD= 100;

	/**
	 * These fields carry the down position from ACTION_DOWN to the following ACTION_UP.
	 */
	private float				diffX					= 0;
	private float				upGetx					= 0;
	private float				downGetx				= 0;

	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downGetx = event.getX();
			// keep the parent pager from stealing the horizontal gesture
			MainPageActivity.viewpager.requestDisallowInterceptTouchEvent(true);
			Log.i(TAG, "============vvvvv=======ACTION_DOWN======");
			Log.i(TAG, "============vvvvv=======ACTION_DOWN====downGetx==" + downGetx);
			break;
		case MotionEvent.ACTION_UP:

			upGetx = event.getX();

			Log.i(TAG, "============vvvvv=======ACTION_UP====upGetx==" + upGetx);
			Log.i(TAG, "============vvvvv=======ACTION_UP====downGetx==" + downGetx);

			diffX = upGetx - downGetx;
			Log.i(TAG, "============vvvvv=======ACTION_UP====diffX==" + diffX);
			Log.i(TAG, "============vvvvv=======ACTION_UP====Math.abs(diffX)==" + Math.abs(diffX));
			// For example, down at 50 and up at 200 gives diffX 150, which passes the 100
			// threshold and calls onSwipeRight. Down at 50 and up at 120 gives 70, so no hook
			// runs.
			if (Math.abs(diffX) > SWIPE_THRESHOLD) {
				if (diffX > 0) {
					Log.i(TAG, "============vvvvv=======ACTION_UP====onSwipeRight==");
					onSwipeRight();
				} else {
					Log.i(TAG, "============vvvvv=======ACTION_UP====onSwipeLeft==");
					onSwipeLeft();
				}
			}
			MainPageActivity.viewpager.requestDisallowInterceptTouchEvent(false);
			Log.i(TAG, "============vvvvv=======ACTION_UP======");

			break;

		case MotionEvent.ACTION_MOVE:

			Log.i(TAG, "==========vvvvv=======ACTION_MOVE======");

			break;
		case MotionEvent.ACTION_CANCEL:
			Log.i(TAG, "============vvvvv=======ACTION_CANCEL======");
			break;

		default:
			return false;
		}

		return false;

	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}

}
