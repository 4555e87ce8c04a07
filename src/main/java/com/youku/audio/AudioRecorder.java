/*
 * Records microphone audio into a timestamped .mp3 under the external storage youku/headline
 * folder by driving RecMicToMp3. start creates the folder and file, records the name and path, and
 * starts recording. stop halts it, and getters expose the last name and path.
 */
package com.youku.audio;

import android.os.Environment;
import android.os.Handler;

import com.youku.utils.YoukuUtil;

import java.io.File;

public class AudioRecorder {

	RecMicToMp3 mRecMicToMp3;
	private String audioName = "videoName";
	private String audioPath;
	private Handler mHandler;

	public AudioRecorder() {

	}

	public AudioRecorder(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void start() {
		try {
			File path = new File(Environment.getExternalStorageDirectory()
					+ "/youku/headline/");
			if (!path.exists()) {
				path.mkdirs();
			}
			String suffix = ".mp3";
			// The name comes from YoukuUtil.getDateTime(), so two starts with the same timestamp
			// reuse one file.
			File audioFile = new File(path, YoukuUtil.getDateTime() + suffix);
			audioName = audioFile.getName();
			if (!audioFile.exists()) {
				audioFile.createNewFile();
			}
			this.audioPath = audioFile.getAbsolutePath();
			mRecMicToMp3 = new RecMicToMp3(this.audioPath, 8000);
			mRecMicToMp3.setHandle(mHandler);
			mRecMicToMp3.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void stop() {
		// Calling stop before a successful start does nothing.
		if (mRecMicToMp3 != null) {
			mRecMicToMp3.stop();
		}
	}

	public String getAudioPath() {
		return audioPath;
	}

	public String getAudioName() {
		return audioName;
	}

}
