/*
 * Receives fetched danmaku info text with two display flags, or a failure.
 */
package com.youku.player.danmaku;

public interface IDanmakuInfoCallBack {

	void onSuccess(String danmakuInfo, boolean showDanmaku, boolean iidFlag);

	void onFailed();

}
