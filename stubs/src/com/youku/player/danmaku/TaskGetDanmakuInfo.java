// Stand-in for the maker's video player SDK: no decoding, a plain HTTP GET task.
package com.youku.player.danmaku;

import android.os.Handler;
import android.os.Message;

import com.base.network.HttpIntent;
import com.base.network.HttpRequestManager;
import com.base.network.IHttpRequest;

/**
 * GETs the url through the base library's HTTP client, then sends the handler the success code
 * with the body as msg.obj, or the fail code (an HTTP error status or an I/O error).
 */
public class TaskGetDanmakuInfo {

    private final String url;
    private int success;
    private int fail;

    public TaskGetDanmakuInfo(String url) {
        this.url = url;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public void execute(final Handler handler) {
        new HttpRequestManager().request(new HttpIntent(url, false, false), new IHttpRequest.IHttpRequestCallBack() {
            @Override
            public void onSuccess(IHttpRequest request) {
                Message.obtain(handler, success, request.getDataString()).sendToTarget();
            }

            @Override
            public void onFailed(String failReason) {
                Message.obtain(handler, fail).sendToTarget();
            }
        });
    }
}
