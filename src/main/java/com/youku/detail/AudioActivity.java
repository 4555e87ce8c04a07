/*
 * Runs a screen that records a short voice comment and sends it. RecordButton calls startRecord,
 * stopRecord or cancelRecord, which drive AudioRecorder and CircleProgress. The recorder posts
 * level messages to mHandler, which resizes AudioView. On stop, the clip and its capped duration
 * go to Upload with mUploadListener. That listener turns the outcome into message codes on
 * uploadHandler, which either broadcasts the sent clip, sets the result and finishes, or retries
 * and then gives up. The other buttons switch to the video screen or ask for text input and close.
 */
package com.youku.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.utils.Logger;
import com.youku.audio.AudioRecorder;
import com.youku.headline.R;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.utils.YoukuUtil;
import com.youku.widget.AudioView;
import com.youku.widget.CircleProgress;
import com.youku.widget.RecordButton;

import java.io.File;

public class AudioActivity extends Activity implements View.OnClickListener, RecordButton.RecordListener {

	private RecordButton mCameraBtn;
	private RecordButton mAudioBtn;
	private RecordButton textdanmu_button;
	private TextView mCancelTip;
	private AudioView mAudioView;
	private boolean isRecording = false;
	private AudioRecorder audioRecorder;
	/**
	 * Video time tag captured at startRecord; it is reused unchanged for the first upload and
	 * every retry.
	 */
	private int timeTag = 0;
	private CircleProgress mCircleProgress;
	private String mVid;
	/**
	 * Set in startRecord and subtracted in stopRecord to get the clip length in milliseconds.
	 */
	private long stratRecordTime = 0l;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acitvity_audio);
		mCameraBtn = (RecordButton) findViewById(R.id.camera_button);
		mAudioBtn = (RecordButton) findViewById(R.id.audio_button);
		textdanmu_button = (RecordButton) findViewById(R.id.textdanmu_button);
		mCircleProgress = (CircleProgress) findViewById(R.id.audio_progress);
		mCircleProgress.reset();
		mCancelTip = (TextView) findViewById(R.id.audio_cancel_tips);
		mAudioView = (AudioView) findViewById(R.id.detail_audio_view);
		mCameraBtn.setTextRes(R.string.detail_tab_vedio);
		mCameraBtn.setImageRes(R.drawable.detail_audio_page_vedio);
		textdanmu_button.setTextRes(R.string.detail_tab_textdanmu);
		textdanmu_button.setImageRes(R.drawable.textdanmu_normal);
		mCameraBtn.setOnClickListener(this);
		mAudioBtn.setListener(this);
		mAudioBtn.setTopText(mCancelTip);
		// When the progress ring ends, this only stops the recorder; no upload starts from here.
		mCircleProgress.setListener(new CircleProgress.RecordListener() {

			@Override
			public void onEnd() {
				audioRecorder.stop();
			}
		});

		// mHandler is a field initializer, so it already exists here, and the recorder's level
		// messages (arg1) reach updateAudioView.
		audioRecorder = new AudioRecorder(mHandler);
		Intent intent = getIntent();
		if (intent != null) {
			mVid = intent.getStringExtra("home_vedio_id");
		}
		View rootView = findViewById(R.id.audio_activity_root);
		// Tapping anywhere on the root view outside a button closes the screen without recording.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AudioActivity.this.finish();
			}
		});
		
		textdanmu_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A receiver registered for this local action is asked to show text input, and
				// this screen closes.
				LocalBroadcastManager.getInstance(AudioActivity.this).sendBroadcast(new Intent("show_text_danmu_receiver"));
				AudioActivity.this.finish();
			}
		});
		// Starts the level circle at radius 0 before any recorder message arrives.
		updateAudioView(0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.camera_button:
			Intent intentVideo = new Intent(this, CameraActivity.class);
			// The video id is forwarded so the camera screen sends against the same video;
			// finishing leaves only one recording screen open.
			intentVideo.putExtra("home_vedio_id", mVid);
			startActivity(intentVideo);
			finish();
			break;
		}
	}

	@Override
	public void startRecord() {
		mCircleProgress.startProgress();
		mCancelTip.setVisibility(View.VISIBLE);
		audioRecorder.start();
		// The time tag is read when recording starts, not when it stops.
		timeTag = NewDetailActivity.getVideoTimeTag();
		stratRecordTime = System.currentTimeMillis();
	}

	private long mDuration = 0;

	@Override
	public void stopRecord() {
		mCancelTip.setVisibility(View.INVISIBLE);
		audioRecorder.stop();
		Upload upload = new Upload();
		// Example: a press held 7,200 ms gives 7,200, which the cap below lowers to 5,000.
		long duration = System.currentTimeMillis() - stratRecordTime;
		// duration is capped at five seconds
		if (duration > 5 * 1000l) {
			duration = 5 * 1000l;
		}
		// Kept in a field because the retry path and the success broadcast both reuse it.
		mDuration = duration;
		upload.startUpload(mVid, audioRecorder.getAudioName(), timeTag, audioRecorder.getAudioPath(), mDuration, mUploadListener);
	}

	@Override
	public void cancelRecord() {
		mCircleProgress.stopUpdate();
		mCancelTip.setVisibility(View.INVISIBLE);
		audioRecorder.stop();
		// The discarded take is deleted so its file is not left in storage.
		String path = audioRecorder.getAudioPath();
		File file = new File(path);
		if (file.exists()) {
			YoukuUtil.deleteFile(file);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {// updates the audio view with the level sent by the recorder

		@Override
		public void handleMessage(Message msg) {

			int rate = msg.arg1;
			updateAudioView(rate);
		}
	};

	private void updateAudioView(int rate) {
		mAudioView.setRadius(rate);
		mAudioView.invalidate();
	}

	/**
	 * Callback contract for Upload: exactly one of the two methods reports each attempt.
	 */
	public interface UploadListener {
		void onSuccess();

		void onFail();
	}

	/**
	 * The callbacks do no UI work themselves; they post 1000 (success) or 2000 (failure) so
	 * uploadHandler handles them on the thread that created it.
	 */
	UploadListener mUploadListener = new UploadListener() {

		@Override
		public void onSuccess() {
			if (uploadHandler != null) {
				uploadHandler.sendEmptyMessage(1000);
			}
		}

		@Override
		public void onFail() {
			if (uploadHandler != null) {
				uploadHandler.sendEmptyMessage(2000);
			}
		}
	};
	/**
	 * Counts retries of the current clip and is reset only on success. Example: fail at 0 retries,
	 * fail at 1, fail at 2 gives up, so three attempts in all.
	 */
	private int mSendTimes = 0;
	Handler uploadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				if (msg.what == 1000) {
					mCircleProgress.stopUpdate();
					Intent localIntent = new Intent("home_audio_send_action");
					// The cast to int is exact because mDuration never exceeds 5,000.
					localIntent.putExtra("home_danmu_local_duration_tag", (int) mDuration);
					localIntent.putExtra("home_danmu_local_path_tag", audioRecorder.getAudioPath());
					LocalBroadcastManager.getInstance(AudioActivity.this).sendBroadcast(localIntent);
					Logger.d("toutiaojun", "send audio, send broadcast");
					Intent intent = new Intent();
					intent.putExtra("home_danmu_send_bool_tag", true);
					// Result code 100 with the boolean extra tells the calling screen that a
					// comment was sent.
					AudioActivity.this.setResult(100, intent);
					YoukuUtil.showTips("吐槽已发");
					AudioActivity.this.finish();
					mSendTimes = 0;
				} else if (msg.what == 2000) {
					// a failed upload is retried up to two times
					if (mSendTimes < 2) {
						Upload upload = new Upload();
						upload.startUpload(mVid, audioRecorder.getAudioName(), timeTag, audioRecorder.getAudioPath(), mDuration, mUploadListener);
						mSendTimes++;
					} else {

						mCircleProgress.stopUpdate();
						YoukuUtil.showTips("网络不好，再试试");
						AudioActivity.this.finish();

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.d("toutiaojun", "audio activity handler exception");
			}
		};
	};
}
