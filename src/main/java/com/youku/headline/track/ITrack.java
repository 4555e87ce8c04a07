package com.youku.headline.track;

import android.content.Context;

public interface ITrack {

	/**
	 * The implementation takes the second argument as a user agent and the third as a pid.
	 */
	void init(Context context, String settingJson, String appkey);
}
