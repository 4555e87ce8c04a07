/*
 * Keeps one lazily created VideoPlayUtil in the static field mVideoPlayUtil; getInstance makes it
 * on its first call and returns it on later calls.
 */
package com.youku.utils;

/**
 * 视频播放
 */
public class VideoPlayUtil {

	public final String TAG = VideoPlayUtil.class.getSimpleName();
	public static VideoPlayUtil mVideoPlayUtil = null;
	
	public VideoPlayUtil() {
		
	}
	
	public VideoPlayUtil getInstance() {
		if (mVideoPlayUtil==null) {
			mVideoPlayUtil = new VideoPlayUtil();
		} 
		return mVideoPlayUtil;
	}
	
	//播放视频
	public void playVideoEvent() {
		
	}
	
	//开始播放
	public void startPlayVideo() {
		
	}
	
	//暂停播放
	public void pausePlayVideo() {
		
	}
}
