/*
 * Keeps one shared manager created lazily with the first context it receives; initTrack then
 * starts analytics with the global user agent and a fixed pid.
 */
package com.youku.headline.track;

import android.content.Context;

import com.youku.headline.Youku;

public class ITrackManager extends ITrackImplement {
	public static ITrackManager mITrackManager = null;
	private Context mContext;

	public ITrackManager(Context context) {
		mContext = context;
	}

	public static ITrackManager getInstance(Context context) {
		syncInit(context);
		return mITrackManager;
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; later calls keep that
	 * instance and ignore their context.
	 */
	private synchronized static void syncInit(Context context) {
		if (mITrackManager == null) {
			mITrackManager = new ITrackManager(context);
		}
	}

	public void initTrack() {
		this.init(mContext, Youku.User_Agent, "YOUR_YOUKU_PID");
	}
}
