/*
 * Fetches danmaku info for an item over the network and passes the resulting string to a stored
 * callback. getDanmakuUrl builds the URL, keeps the callback in a field, and runs a
 * TaskGetDanmakuInfo with message codes 1 for success and 0 for failure. The handler maps these
 * codes to onSuccess or onFailed.
 */
package com.youku.player.danmaku;

import android.os.Handler;
import android.os.Message;

import com.youku.player.service.NetService;
import com.youku.player.util.URLContainer;

public class GetDanmakuUrlService implements NetService {
    private Handler handler;
    private IDanmakuInfoCallBack danmakuInfoCallBack;

    public GetDanmakuUrlService() {
        // A Handler built without a Looper binds to the current thread's looper, so this
        // constructor must run on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    danmakuInfoCallBack.onFailed();
                    break;
                case 1:
                    // A success message with a null payload triggers neither callback.
                    if (msg.obj != null) {
                        danmakuInfoCallBack.onSuccess(((String) msg.obj),
								true, false);
                    }
                    break;
                }
            }

        };
    }

    public void getDanmakuUrl(String iid, int minute_at, int minute_count,

                              IDanmakuInfoCallBack danmakuInfoCallBack) {

        String url = URLContainer.getHeadLineUrl(iid, minute_at);

        this.danmakuInfoCallBack = danmakuInfoCallBack;

        TaskGetDanmakuInfo taskGetDanmakuUrl = new TaskGetDanmakuInfo(url);

        taskGetDanmakuUrl.setSuccess(1);

        taskGetDanmakuUrl.setFail(0);

        taskGetDanmakuUrl.execute(handler);

    }
}
