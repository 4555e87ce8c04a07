/*
 * Uploads a local video file in the background and reports its public URL through a callback.
 * startUploadVideo starts a thread that builds a key of the form "main_" plus a random UUID and
 * requests an upload token for that key over HTTP. When the reply carries a success status and a
 * token, the file, key and token go to the storage SDK's UploadManager. On completion, host_url
 * plus the returned key is passed to ICallBack.success. A rejected or malformed token reply, an
 * HTTP failure, or an upload response without a key goes to fail instead.
 */
package com.youku.qiniu.upload;

import android.content.Context;
import android.text.TextUtils;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.youku.http.URLContainer;
import com.youku.service.YoukuService;
import com.youku.utils.Logger;
import com.youku.utils.PareJsonUtil;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideoManager {
    public final String TAG = UploadVideoManager.class.getSimpleName();
    public static UploadVideoManager uploadVideoManager;
    /**
     * Holds the most recent token received, shared by every instance; each upload fetches a new
     * one before put and never reads an earlier value.
     */
    public static String uptoken = "";
    public String host_url = URLContainer.QINIU_FILE_HOST;
    public static Context context;
    private Random r = new Random();
    /**
     * Built once per instance with a FixedZone so every put goes to the single QINIU_UPLOAD_HOST.
     */
    private UploadManager uploadManager = new UploadManager(new Configuration.Builder()
            .zone(new FixedZone(new String[]{URLContainer.QINIU_UPLOAD_HOST})).build());

    public UploadVideoManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore c.
     */
    public static UploadVideoManager getInstance(Context c) {
        if (uploadVideoManager == null) {
            uploadVideoManager = new UploadVideoManager(c);
        }
        return uploadVideoManager;
    }

    public void startUploadVideo(final String file, final ICallBack mICallBack) {
        Logger.v("LXF", "=========starting......=============");
        // The caller returns at once; the outcome reaches the caller only through mICallBack.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doUpload(new File(file), "main", mICallBack);
            }
        }).start();
    }

    private void doUpload(File file, String pre, final ICallBack mICallBack) {
        // A fresh UUID per call, so uploading the same file twice stores it under two different
        // keys, e.g. "main_" followed by a 36-character UUID.
        String keyStr = pre + "_" + UUID.randomUUID().toString();
        getQiniuToken(keyStr, file, mICallBack);
    }

    private void getQiniuToken(final String keyStr, final File file, final ICallBack mICallBack) {
        // Passing true asks for a new IHttpRequest object built from the registered one's class,
        // not the shared registered object.
        IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class,true);
        // The same keyStr is later given to put, so the token request and the upload name the same
        // key.
        final String url = URLContainer.getQiniuTokenUrl(keyStr);
        Logger.d(TAG, "======uploadVideoGetToken===url=======" + url);
        HttpIntent httpIntent = new HttpIntent(url, false, false);

        httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {

            @Override
            public void onSuccess(IHttpRequest request) {
                String result = request.getDataString();
                Logger.d(TAG, "======detail==uploadVideoGetToken===onSuccess=======" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a reply whose status is "success" and whose token is non-empty starts
                    // the upload; {"status":"success","token":""} goes to fail.
                    if (jsonObject.has("status") && "success".equals(PareJsonUtil
                            .pareJsonStr(jsonObject, "status")) && jsonObject.has("token") &&
                            !TextUtils.isEmpty(PareJsonUtil.pareJsonStr(jsonObject, "token"))) {
                        uptoken = PareJsonUtil.pareJsonStr(jsonObject, "token");
                        Logger.d(TAG, "=====video  uptoken received===");
                        // The final null argument passes no upload options.
                        uploadManager.put(file, keyStr, uptoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo rinfo, JSONObject
                                    response) {
                                String s = key + ", " + rinfo + ", " + response;
                                Logger.d(TAG, "========s======" + s);
                                Logger.d(TAG, "========response======" + response);
                                // With no callback, the completion is only logged.
                                if (mICallBack == null) {
                                    return;
                                }
                                // A null response, or one with a missing or empty "key", is
                                // reported as fail.
                                if (response != null && response.has("key") && !TextUtils
                                        .isEmpty(PareJsonUtil.pareJsonStr(response, "key"))) {
                                    // For example, a returned key "main_x" yields host_url +
                                    // "main_x".
                                    String video_url = host_url + PareJsonUtil.pareJsonStr
                                            (response, "key");
                                    Logger.d(TAG, "=====video url===" + video_url);
                                    mICallBack.success(video_url);
                                } else {
                                    mICallBack.fail();
                                }
                            }
                        }, null);
                    } else if (mICallBack != null) {
                        mICallBack.fail();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON ends as fail after the stack trace is
                    // printed.
                    e.printStackTrace();
                    if (mICallBack != null) {
                        mICallBack.fail();
                    }
                }
            }

            @Override
            public void onFailed(String failReason) {
                // An HTTP-level failure is reported before its reason is logged.
                if (mICallBack != null) {
                    mICallBack.fail();
                }
                Logger.d(TAG, "======detail==uploadVideoGetToken===failReason=======" + failReason);
            }

        });

    }

    /**
     * success receives the full public URL; fail carries no reason.
     */
    public interface ICallBack {
        void fail();

        void success(String videoUrl);
    }


}
