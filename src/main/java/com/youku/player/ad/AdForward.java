/*
 * Integer codes for where an ad click leads, from a browser to the game center.
 */
package com.youku.player.ad;

/*
 * 优酷广告转向枚举
 */
public final class AdForward {
	public static final int BROWSER = 0;
	public static final int WEBVIEW = 1;
	public static final int YOUKU_VIDEO = 2;
	public static final int TAESDK_WEBVIEW = 5;
	public static final int GAME_CENTER = 6;
}
