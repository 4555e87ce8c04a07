/*
 * Holds the WeChat app id that both ShareActivity and ShareManager register with.
 */
package com.youku.headline.share;

public class ShareConfig {

	public static final String WEIXIN_APP_ID="YOUR_WEIXIN_APP_ID";
}
