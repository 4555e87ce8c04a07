// Stand-in for the maker's base library HTTP client: HttpURLConnection on a worker thread,
// answers posted to the main looper.
package com.base.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs each request on its own thread with 15-second timeouts, reads the body as UTF-8, then posts
 * the result to the main looper; a non-2xx status or IOException reaches onFailed as text, and a
 * null callback is skipped.
 */
public class HttpRequestManager implements IHttpRequest {

    private volatile String dataString;

    public HttpRequestManager() {
    }

    @Override
    public void request(final HttpIntent httpIntent, final IHttpRequestCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback gets an object holding this request's answer only, so requests
                // sent through one shared instance do not mix their answers.
                final HttpRequestManager answer = new HttpRequestManager();
                String failReason = null;
                try {
                    answer.dataString = load(httpIntent);
                    // The shared instance keeps whichever successful body arrived last.
                    dataString = answer.dataString;
                } catch (IOException e) {
                    failReason = e.toString();
                }
                final String reason = failReason;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (reason == null) {
                            callBack.onSuccess(answer);
                        } else {
                            callBack.onFailed(reason);
                        }
                    }
                });
            }
        }).start();
    }

    private static String load(HttpIntent httpIntent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(httpIntent.url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(httpIntent.method);
            if ("POST".equals(httpIntent.method)) {
                // The parameters travel in the URL; the body is empty.
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Nothing in the stand-in cancels a request. */
    @Override
    public boolean isCancel() {
        return false;
    }

    @Override
    public String getDataString() {
        return dataString;
    }
}
