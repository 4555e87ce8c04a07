/*
 * Maps a registration HTTP response onto one ServerCallback call, with the same rules as
 * HttpResponseHandler. The one difference is that a transport failure also logs the exception
 * message. An unparseable body or a failure reports code "1000", and a parsed body forwards
 * "resultcode", "errorinfo" and its map.
 */
package com.unicom.iap.dataengine;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unicom.iap.utils.JsonUtil;

import java.util.Map;

public class HttpResponseRegisterHandler extends AsyncHttpResponseHandler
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
		Log.d("SYS", "FLAG  fial reponseMap=" + arg.getMessage() );
		if (callback != null) {
			callback.serverCallback(false,"1000","网络请求失败!",null);
		}
	}

	@Override
	public void onSuccess(final String response) 
	{
		// Parsing and the callback happen on a new thread, not on the thread that delivered
		// onSuccess.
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
						// For example, {"resultcode":"0"} yields true with errorinfo null, while
						// "00" or a missing code yields false.
						callback.serverCallback("0".equals(resultcode),resultcode,errorinfo,responseMap);
					}
				}
			}
		}).start();
	}
}
