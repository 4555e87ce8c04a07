/*
 * Runs a screen that records a short video comment and sends it. onCreate gets the camera from
 * CustomSurfaceView, closes the screen if none opened, and sizes the preview from saved
 * preferences or by measuring once and saving the result. RecordButton calls startRecord,
 * stopRecord or cancelRecord, which drive RecordManager. On stop, the clip is passed to
 * startUpload, which uploads the file through UploadVideoManager and then sends the returned id
 * and metadata through Upload. The clip is broadcast locally and the result set right after the
 * upload is started, without waiting for its callback. The other buttons switch to the audio
 * screen, swap cameras or ask for text input.
 */
package com.youku.detail;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.utils.Logger;
import com.youku.camera.CameraConstant;
import com.youku.camera.CameraHandler;
import com.youku.camera.CameraProfile;
import com.youku.camera.CameraUtil;
import com.youku.camera.CustomSurfaceView;
import com.youku.camera.RecordManager;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.qiniu.upload.UploadVideoManager;
import com.youku.upload.UploadInfo;
import com.youku.utils.Constant;
import com.youku.utils.YoukuUtil;
import com.youku.widget.CircleProgress;
import com.youku.widget.RecordButton;

import java.io.File;

public class CameraActivity extends Activity implements View.OnClickListener, RecordButton.RecordListener {

	private ImageView mBtnSwitch;
	private RecordButton mCameraBtn;
	private RecordButton mAudioBtn;
	private RecordButton textdanmu_button;
	private CircleProgress mCircleProgress;
	private CustomSurfaceView mSurfaceView;
	private CameraProfile mCameraProfile;
	private RecordManager mVedioRecoder;
	private View mCameraPreview;
	private TextView mCancelTip;
	private String vid;
	public static final String TAG = "CameraActivity";

	private long downTime;
	private boolean isInitial = false;
	private String fileDir = null;
	private String filePath = null;
	private volatile int degree = 0;
	/**
	 * True only when startVideoRecord returned the start-success code; stopRecord uses it to
	 * decide whether there is a clip to send.
	 */
	private boolean isRecording = false;

	/**
	 * Category and tag copied into every UploadInfo that startUpload builds.
	 */
	public static int Cat_ID = 0;
	public static String TAGS = "tucao";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acitvity_camera);
		mCircleProgress = (CircleProgress) findViewById(R.id.camera_progress);
		mBtnSwitch = (ImageView) findViewById(R.id.camera_switch_img);
		mCameraBtn = (RecordButton) findViewById(R.id.camera_button);
		mAudioBtn = (RecordButton) findViewById(R.id.audio_button);
		textdanmu_button = (RecordButton) findViewById(R.id.textdanmu_button);
		mCancelTip = (TextView) findViewById(R.id.camera_cancel_tips);
		mCameraBtn.setTextRes(R.string.detail_record_press);
		mCameraBtn.setImageRes(R.drawable.detail_vedio_page_vedio);
		mAudioBtn.setTextRes(R.string.detail_tab_audio);
		mAudioBtn.setImageRes(R.drawable.detail_vedio_page_audio);
		textdanmu_button.setTextRes(R.string.detail_tab_textdanmu);
		textdanmu_button.setImageRes(R.drawable.textdanmu_normal);
		// The listener is still set below, but onClick checks support again before switching.
		if (!CameraUtil.isCameraSwitchSupported())
			mBtnSwitch.setVisibility(View.GONE);
		mBtnSwitch.setOnClickListener(this);

		mCameraBtn.setListener(this);
		mCameraBtn.setTopText(mCancelTip);
		mAudioBtn.setOnClickListener(this);
		mCameraPreview = findViewById(R.id.camera_preview);
		mSurfaceView = (CustomSurfaceView) findViewById(R.id.surfaceView);
		if (mSurfaceView.getCamera() == null) {
			// The camera cannot be opened, e.g. another app holds it: say so and close.
			YoukuUtil.showTips(R.string.camera_tips_not_support);
			finish();
			return;
		}
		// The profile wraps the opened camera and is given back to the surface view;
		// adjustPreviewSize asks it for the optimal preview size.
		mCameraProfile = new CameraProfile(this, mSurfaceView.getCamera(), false);
		mSurfaceView.setmCameraProfile(mCameraProfile);
		{// use the saved preview height if it is valid, otherwise measure it again

			// All three keys must be saved; the height is used only if it is over 100 and at most
			// Youku.HTGHT. Example: a saved 80 falls through to measuring again.
			if (Youku.isContain(Constant.CAMERA_HEIGHT_KEY) && Youku.isContain(Constant.CAMERA_OPTIMAL_WIDHT_KEY) && Youku.isContain(Constant.CAMERA_OPTIMAL_HEIGHT_KEY)) {
				int height = Youku.getPreferenceInt(Constant.CAMERA_HEIGHT_KEY);
				if (height > 100 && height <= Youku.HTGHT) {
					ViewGroup.LayoutParams lp = mCameraPreview.getLayoutParams();
					lp.height = height;
					mCameraPreview.setLayoutParams(lp);
				} else {

					adjustPreviewSize();
				}
			} else {
				adjustPreviewSize();
			}
		}
		mVedioRecoder = new RecordManager(this);
		Intent intent = getIntent();
		if (intent != null) {
			vid = intent.getStringExtra("home_vedio_id");
		}
		View rootView = findViewById(R.id.camera_activity_root);
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraActivity.this.finish();
			}
		});
		
		textdanmu_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalBroadcastManager.getInstance(CameraActivity.this).sendBroadcast(new Intent("show_text_danmu_receiver"));
				CameraActivity.this.finish();
			}
		});
	}

	private void adjustPreviewSize() {
		// Posting delays the measure until after layout, when getHeight returns the laid-out
		// height rather than 0.
		mCameraPreview.post(new Runnable() {

			@Override
			public void run() {
				int previewHeight = mCameraPreview.getHeight();
				Camera.Size optimalSize = mCameraProfile.getOptimalPreviewSize(Youku.WIDTH, previewHeight);
				Logger.d("toutiaojun", "adjust optimal size  w = " + optimalSize.width + ", h = " + optimalSize.height);
				mSurfaceView.setOptimalSize(optimalSize.width, optimalSize.height);
				mSurfaceView.surfaceChanged(mSurfaceView.getHolder(), 0, optimalSize.width, optimalSize.height);
				int height = optimalSize.height;
				int width = optimalSize.width;
				// The preview keeps the optimal size's ratio with width and height swapped,
				// computed in float before the cast. Example: Youku.WIDTH 1080 and an optimal
				// 1280x720 give 1080 / 720 * 1280 = 1920.
				int previewHeightAjusted = (int) ((float) Youku.WIDTH / height * width);
				ViewGroup.LayoutParams lp = mCameraPreview.getLayoutParams();
				lp.height = previewHeightAjusted;
				mCameraPreview.setLayoutParams(lp);
				// The three values are saved so later launches take the saved-height branch in
				// onCreate and skip measuring.
				Youku.savePreference(Constant.CAMERA_HEIGHT_KEY, previewHeightAjusted);
				Youku.savePreference(Constant.CAMERA_OPTIMAL_HEIGHT_KEY, optimalSize.height);
				Youku.savePreference(Constant.CAMERA_OPTIMAL_WIDHT_KEY, optimalSize.width);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("toutiaojun", "on pause, release camera");
		// Stops the preview and any recording in progress whenever the screen leaves the
		// foreground.
		mSurfaceView.stopPreview();
		if (mVedioRecoder != null) {
			mVedioRecoder.stopRecord();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.audio_button:
			Intent intentAudio = new Intent(this, AudioActivity.class);
			intentAudio.putExtra("home_vedio_id", vid);
			startActivity(intentAudio);
			finish();
			break;

		case R.id.camera_switch_img:

			if (CameraUtil.isCameraSwitchSupported()) {
				// The switch runs on a new thread, off the UI thread; the button is only redrawn
				// here.
				new Thread(new Runnable() {

					@Override
					public void run() {
						mSurfaceView.controlCameraSwitch();
					}
				}).start();
			}
			mBtnSwitch.invalidate();
			break;
		}
	}

	/**
	 * Video time tag captured when recording starts and passed to startUpload as the clip's start
	 * time.
	 */
	private int timeTag = 0;

	@Override
	public void startRecord() {
		mCircleProgress.startProgress();
		mCancelTip.setVisibility(View.VISIBLE);
		timeTag = NewDetailActivity.getVideoTimeTag();
		startRecordTime = System.currentTimeMillis();
		// The recorder is started after the progress ring and time stamps are set; any return
		// value other than the success code leaves isRecording false.
		isRecording = mVedioRecoder.startVideoRecord(mSurfaceView.getCamera(), mCameraProfile, CameraConstant.Quality.getDefault(), mSurfaceView.getHolder(), CameraConstant.Oriention.getDefault()) == CameraHandler.MSG_TYPE_CAMERA_RECORD_START_SUCCESS;
	}

	private long startRecordTime = 0;

	@Override
	public void stopRecord() {
		mCircleProgress.stopUpdate();
		mCancelTip.setVisibility(View.INVISIBLE);
		mVedioRecoder.stopRecord();
		if (!isRecording) {
			// The recorder did not start, so there is no clip to send.
			YoukuUtil.showTips("吐槽失败");
			this.finish();
			return;
		}
		// Unlike the audio screen, this duration is not capped.
		long duration = System.currentTimeMillis() - startRecordTime;
		// The broadcast and result below do not wait for this upload's success or fail callback.
		startUpload(mVedioRecoder.getVedioName(), mVedioRecoder.getVideoPath(), TAGS, timeTag, duration);

		Intent localIntent = new Intent("home_video_send_action");
		localIntent.putExtra("home_danmu_local_duration_tag", (int) duration);
		localIntent.putExtra("home_danmu_local_path_tag", mVedioRecoder.getVideoPath());
		LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
		Logger.d("toutiaojun", "send audio, send broadcast");
		Intent intent = new Intent();
		intent.putExtra("home_danmu_send_bool_tag", true);
		// Result code 100 with the boolean extra tells the calling screen that a comment was sent.
		this.setResult(100, intent);

		this.finish();

	}

	@Override
	public void cancelRecord() {
		mCircleProgress.stopUpdate();
		mCancelTip.setVisibility(View.INVISIBLE);
		mVedioRecoder.stopRecord();
		String path = mVedioRecoder.getVideoPath();
		// No path when the recorder could not start its first clip: there is no file to delete.
		if (path == null)
			return;
		File file = new File(path);
		if (file.exists()) {
			YoukuUtil.deleteFile(file);
		}

	}

	private void startShoot() {

		if (!mSurfaceView.isRecording())
			mSurfaceView.setIsRecording(true);
	}

	private void pauseShoot() {

		if (mSurfaceView.isRecording()) {
			mSurfaceView.setIsRecording(false);
		}
	}

	private void init() {

		try {
			fileDir = Environment.getExternalStorageDirectory() + "/youku/headline/";
			File dir = new File(fileDir);
			if (!dir.exists())
				dir.mkdirs();
			filePath = fileDir + File.separator + "camera_pause_" + System.currentTimeMillis() + ".mp4";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the metadata record for one clip: title is the file name, start time the video time
	 * tag, finish time the clip length and description the video id.
	 */
	private void startUpload(String title, String path, String tag, int timeTag, long duration) {

		final UploadInfo info = new UploadInfo();
		info.setTitle(title);
		info.setTag(tag);
		info.setCategory(Cat_ID);
		info.setFilePath(path);
		info.setUserName(Youku.getPreference("uid"));
		// Task id is the current time in milliseconds as decimal text with its first five
		// characters dropped; a 13-digit value keeps its last 8 digits.
		info.setTaskId(("" + System.currentTimeMillis()).substring(5));
		info.setCreateTime(System.currentTimeMillis());
		info.setStartTime(timeTag);
		info.setFinishTime(duration);
		info.setDesc(vid);
		new UploadVideoManager(this).startUploadVideo(path, new UploadVideoManager.ICallBack() {

			@Override
			public void success(String video_url) {
				// The URL returned by the file upload becomes the record's video id before the
				// record is sent on.
				info.videoId = video_url;
				new Upload().sendVideoIdToServer(info);

			}

			@Override
			public void fail() {
				com.youku.utils.Logger.d("");
				YoukuUtil.showTips("吐槽失败");
			}
		});

	}

}
