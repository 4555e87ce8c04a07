/*
 * Contract for starting analytics tracking with a context, user agent and pid.
 */
package com.youku.headline.track;

import android.content.Context;

public interface ITrack {

	void init(Context context, String userAgent, String pid);
}
