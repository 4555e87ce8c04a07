// Stand-in for the maker's video player SDK: no decoding, a plain HTTP GET task.
package com.youku.player.danmaku;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the url on a worker thread, then sends the handler the success code with the body as
 * msg.obj (HTTP 200), or the fail code (any other status or an I/O error).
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    try {
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = conn.getInputStream();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[4096];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                            in.close();
                            body = out.toString("UTF-8");
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    body = null;
                }
                if (body != null) {
                    Message.obtain(handler, success, body).sendToTarget();
                } else {
                    Message.obtain(handler, fail).sendToTarget();
                }
            }
        }, "TaskGetDanmakuInfo").start();
    }
}
