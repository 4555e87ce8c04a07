/*
 * Receives WeChat SDK callbacks. Each incoming intent, whether from the first launch or a later
 * onNewIntent, is passed to the API, which calls back onReq or onResp. Both callbacks log the
 * event and then close the activity.
 */
package com.youku.headline.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youku.utils.Logger;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI weixinApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API is created before the launch intent is handled, and onNewIntent relies on it
		// already existing.
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		weixinApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The stored intent is replaced so that later getIntent calls return the newest one, and
		// that intent is then dispatched to the API.
		setIntent(intent);
		weixinApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Logger.lxf("---------WXEntryActivity---------onReq--------->"
				+ req.getType());
		// Only a get-message request from WeChat is routed to goToShare; any other request type is
		// just logged.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			goToShare();
			break;
		default:
			break;
		}
		// The activity closes after every request, whatever its type.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.lxf("---------WXEntryActivity---------onResp--------->"
				+ resp.errCode);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
			}

			break;
		default:
			break;
		}
		finish();
	}

	private void goToShare() {
	}
}
