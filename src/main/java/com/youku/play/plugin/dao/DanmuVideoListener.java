package com.youku.play.plugin.dao;

/**
 * 视频播放内容，弹幕显示和隐藏的操作
 *
 */
public interface DanmuVideoListener {
	/**
	 * play：视频播放弹幕展示 ， pause：视频暂停，隐藏弹幕
	 */
	public void doVideoPlayDamu();
}
