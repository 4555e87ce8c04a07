/*
 * Starts the analytics agent, choosing the channel name by whether the device counts as a tablet.
 */
package com.youku.headline.track;

import android.content.Context;

import com.youku.analytics.AnalyticsAgent;

public class ITrackImplement implements ITrack {

	@Override
	public void init(Context context, String userAgent, String pid) {
		String channel = "Toutiaojun";
		// A tablet gets the HD channel; any other device keeps the plain one.
		if (ITrackUtil.isTablet(context)) {
			channel = "Toutiaojun HD";
		}
		AnalyticsAgent.init(context, userAgent, pid, channel);
	}

}
