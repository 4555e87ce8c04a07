/*
 * Sends a recorded clip file and a comment notice to the server. startUpload runs a multipart POST
 * on a new thread and reports the result to the listener. sendVideoIdToServer posts through the
 * shared request service and shows a short tip with the outcome.
 */
package com.youku.detail;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.youku.headline.Youku;
import com.youku.http.URLContainer;
import com.youku.service.YoukuService;
import com.youku.upload.UploadInfo;
import com.youku.utils.Logger;
import com.youku.utils.YoukuUtil;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class Upload {

	/**
	 * 开始上传
	 * 
	 * @param vid
	 *            vid
	 * @param name
	 *            描述
	 * @param timetag
	 *            timetag
	 * @param filePath
	 *            录制栏目之后生成的文件路径
	 * @param duration
	 *            duration
	 * @param listener
	 *            上传结果回调接口
	 * 
	 */
	public void startUpload(final String vid, final String name,
            final int timetag, final String filePath, final long duration,
			final AudioActivity.UploadListener listener) {
		// The upload runs on a plain new thread, so the listener is also called on that thread,
		// not the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The video id, timetag, name and duration travel in the URL, and only the file
				// goes in the request body.
				String uploadUrl = URLContainer.getUploadURL("YOUR_APP_KEY", vid, timetag, name, duration);
				
				// A missing or unreadable file shows up as an exception inside the try and is
				// reported through onFail.
				File file = new File(filePath);
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(uploadUrl);
					// The session cookie goes with the request as a header.
					httppost.setHeader("Cookie", Youku.COOKIE);
					httppost.setHeader("Charset", "UTF-8");
					httppost.setHeader("Connection", "keep-alive");

					MultipartEntity mutiEntity = new MultipartEntity();// create
																		// form
																		// to
																		// submit
																		// the
																		// data
																		// to
																		// the
																		// server
					FileBody fileBody = new FileBody(file);
					// The file is sent as the only part, named file.
					mutiEntity.addPart("file", fileBody);

					httppost.setEntity(mutiEntity);
					HttpResponse response = httpclient.execute(httppost);
					// The status line is read; shutting down closes the connection and its body.
					httpclient.getConnectionManager().shutdown();

					// Only status 200 counts as success; any other code, other 2xx ones included,
					// calls onFail.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						if (listener != null) {
							listener.onSuccess();
						}
						return;
					} else {
						if (listener != null) {
							listener.onFail();
						}
					}
				} catch (Exception e) {
					// Any failure while building or sending the request ends up in onFail, so the
					// listener hears back once on every path.
					e.printStackTrace();
					if (listener != null) {
						listener.onFail();
					}
				}
			}
		}).start();
	}

	public void sendVideoIdToServer(UploadInfo info) {
		IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class,
                true);
		// Builds a POST URL from the upload info's description, video id, start time and finish
		// time.
		String url = URLContainer.getCommenSendURL("YOUR_APP_KEY", info.getDesc(), info.videoId, info.getStartTime(), info.getFinishTime());
		HttpIntent httpIntent = new HttpIntent(url, "POST", true, false);
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {
			@Override
			public void onSuccess(IHttpRequest request) {
				// On either outcome the user sees a short tip; failures are also logged with their
				// reason.
				YoukuUtil.showTips("吐槽已发");
			}

			@Override
			public void onFailed(String failReason) {
				Logger.e("toutiaojun", "notice result fail: " + failReason);
				YoukuUtil.showTips("吐槽失败");
			}
		});
	}
}
