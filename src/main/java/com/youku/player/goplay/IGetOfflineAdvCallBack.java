/*
 * Delivers offline ad info with its XAdInstance, or the GoplayException on failure.
 */
package com.youku.player.goplay;

import com.youdo.vo.XAdInstance;

public interface IGetOfflineAdvCallBack {
	void onSuccess(VideoAdvInfo videoAdvInfo, XAdInstance instance);

	void onFailed(GoplayException exception);
}
