// Stand-in for the Taobao TAE SDK: hands a failure answer to the page that made the request.
package com.taobao.tae.sdk.webview;

import org.json.JSONObject;

class e implements Runnable {
    private final BridgeCallbackContext context;
    private final String data;

    e(BridgeCallbackContext context, String data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void run() {
        context.webView.loadUrl("javascript:window.bridgeCallback && window.bridgeCallback.onFailure("
                + context.requestId + "," + JSONObject.quote(data) + ");");
    }
}
