/*
 * Holds the WebView and request id for one bridge call and reports its outcome. Each Result or
 * ResultCode overload turns its input into a String through h.a, then hands that string and this
 * context to c_2.a.
 */
package com.taobao.tae.sdk.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.taobao.tae.sdk.b.h;
import com.taobao.tae.sdk.c_2;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.model.Result;

public class BridgeCallbackContext {
	public WebView webView;
	public int requestId;
	/**
	 * The cast assumes the WebView was created with an Activity context; any other context throws
	 * ClassCastException.
	 */
	public Activity getActivity() {
		return (Activity) webView.getContext();
	}
	
	public void success(String data) {
		c_2.a(new d(this, data));
	}
	
	public void success(Result<?> result)
	{
		String data = h.a(result);
		success(data);
	}
	
	public void onFailure(String data) {
		c_2.a(new e(this, data));
	}
	
	public void onFailure(ResultCode resultCode)
	{
		Result<?> result = Result.result(resultCode);
		onFailure(result);
	}
	
	public void onFailure(Result<?> result)
	{
		String data = h.a(result);
		onFailure(data);
	}
}
