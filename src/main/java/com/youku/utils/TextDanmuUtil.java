/*
 * Relays text danmaku actions to a YoukuBasePlayerActivity: it sends with a fixed size of 24,
 * position 1 and colour 0xFFFFFFFF, and it opens, closes and queries the overlay.
 */
package com.youku.utils;

import com.youku.player.base.YoukuBasePlayerActivity;

/**
 * 文字弹幕切换
 */
public class TextDanmuUtil {

	private static TextDanmuUtil mTextDanmuUtil = null;
	private YoukuBasePlayerActivity mYoukuBasePlayerActivity;
	
	private final int TextDanmuSize = 24;
	//弹幕位置
	private final int TextDanmuPosition = 1;
	private final int TextDanmuColor = 0xFFFFFFFF;

	public TextDanmuUtil(YoukuBasePlayerActivity mMainUi) {
		mYoukuBasePlayerActivity = mMainUi;
	}

	/**
	 * One shared instance; it works on the activity passed last.
	 */
	public static TextDanmuUtil getInstance(YoukuBasePlayerActivity mMainUi) {
		syncInit(mMainUi);
		mTextDanmuUtil.mYoukuBasePlayerActivity = mMainUi;
		return mTextDanmuUtil;
	}

	/**
	 * The class-level lock makes concurrent first calls create only one instance. The activity
	 * swap in getInstance happens outside this lock.
	 */
	synchronized private static void syncInit(YoukuBasePlayerActivity mMainUi) {
		if (mTextDanmuUtil == null) {
			mTextDanmuUtil = new TextDanmuUtil(mMainUi);
		}
	}

	public void sendTextDanmuEvent(String danmuText) {
		mYoukuBasePlayerActivity.sendDanmaku( TextDanmuSize, TextDanmuPosition, TextDanmuColor, danmuText);
	}

	public void showTextDanmuEvent() {
		mYoukuBasePlayerActivity.openDanmaku();
	}

	public void hideTextDanmuEvent() {
		mYoukuBasePlayerActivity.closeDanmaku();
	}
	
	public boolean isTextDanmuShow() {
		// Visibility is the inverse of the activity's closed flag.
		return !mYoukuBasePlayerActivity.isDanmakuClosed();
	}

}
