/*
 * Turns a loopj HTTP response into one ServerCallback call. A transport failure or an unparseable
 * body both report code "1000". A parsed body passes its "resultcode", "errorinfo" and full map
 * through. A null callback silently drops every result.
 */
package com.unicom.iap.dataengine;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unicom.iap.utils.JsonUtil;

import java.util.Map;

public class HttpResponseHandler extends AsyncHttpResponseHandler
{
	private ServerCallback callback;
	
	public ServerCallback getCallback() {
		return callback;
	}

	public void setCallback(ServerCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onFailure(Throwable arg) 
	{
		if (callback != null) {
			callback.serverCallback(false,"1000","网络请求失败!",null);
		}
	}

	@Override
	public void onSuccess(final String response) 
	{
		// The callback runs on a fresh background thread, so any UI work inside serverCallback
		// must post back itself.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> responseMap = (Map<String, Object>) JsonUtil.fromJson(response,Map.class);
				Log.d("SYS", "FLAG  success reponseMap=" + response);
				if (responseMap == null) 
				{
					if (callback != null) {
						callback.serverCallback(false,"1000","网络请求失败!",null);
					}
				}else{
					String resultcode = (String) responseMap.get("resultcode");
					String errorinfo = (String) responseMap.get("errorinfo");
					if (callback != null) {
						// Success means resultcode is exactly the string "0"; a missing key gives
						// false with a null code.
						callback.serverCallback("0".equals(resultcode),resultcode,errorinfo,responseMap);
					}
				}
			}
		}).start();
	}
}
