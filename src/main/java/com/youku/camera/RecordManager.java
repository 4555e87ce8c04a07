/*
 * Records video from an unlocked Camera into an mp4 file under external storage and tracks whether
 * recording is running. startVideoRecord creates the folder and file, configures a MediaRecorder
 * and starts it. stopRecord and recorder errors go through releaseMediaRecorder, which calls stop
 * only while recording and then resets and releases. The front-camera flag, set by the owning view
 * on each switch, feeds getOrientationHintDegrees, and outcomes are returned as CameraHandler
 * codes rather than thrown.
 */
package com.youku.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.view.SurfaceHolder;

import com.base.utils.Logger;
import com.youku.headline.Youku;
import com.youku.utils.YoukuUtil;

import java.io.File;

public class RecordManager {

    private String videoName;
    protected boolean isFrontCamera;
    private MediaRecorder mediaRecorder;
    private Context context;
    private String videoPath;
    /** 是否正在记录 */
    protected volatile boolean isRecording = false;

    public RecordManager(Context context) {
        this.context = context;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Sets only the flag and leaves the recorder untouched; releaseMediaRecorder reads this flag
     * to decide whether to call stop.
     */
    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    /**
     * Stores the facing that getOrientationHintDegrees reads, so it must be current before
     * startVideoRecord.
     */
    public void isFrontCamera(boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVedioName() {
        return videoName;
    }

    /**
     * @param camera
     * @param cameraProfile
     * @return 调用代码里面，判断返回的是否是301（正常开始录制）
     */

    public int startVideoRecord(Camera camera, CameraProfile cameraProfile, CameraConstant.Quality quality,
            SurfaceHolder surfaceHolder, CameraConstant.Oriention orientation) {
        // Returns 301 once recording has started, -6 if the directory cannot be created and -1 if
        // the recorder cannot start. The array lets the error listener write the code.
        final int[] resultCode = new int[] {CameraHandler.MSG_TYPE_CAMERA_RECORD_START_SUCCESS};
        try {
            // Files go in a fixed folder under external storage. A failed mkdirs returns before
            // the camera is unlocked, so the camera stays locked.
            String directory = Environment.getExternalStorageDirectory()
                    + "/youku/headline/";
            File f = new File(directory);
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    resultCode[0] = CameraHandler.ERROR_CAMERA_RECORD_START_STORAGE_FOLDER_NULL;
                    return resultCode[0];
                }
            }
            // MediaRecorder can take the camera only after it is unlocked, and the catch block
            // locks it again.
            camera.unlock();
            String suffix = ".mp4";
            // The name is the current date-time plus .mp4. The file is created if missing, and an
            // existing file with the same name is reused as the output.
            videoName = YoukuUtil.getDateTime() + suffix;
            File videoFile = new File(f, videoName);
            if (!videoFile.exists()) {
                videoFile.createNewFile();
            }
            videoPath = videoFile.getAbsolutePath();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // Sources must be set before setProfile, and output and preview after it, to match the
            // recorder's required call order. The low-quality camcorder profile chooses format,
            // codecs and size, so the values in Constant are not used here.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile
                    .get(CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            // 拍摄角度
            try {
                // A rejected orientation hint is logged and recording continues without it.
                mediaRecorder.setOrientationHint(getOrientationHintDegrees(orientation));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder
                    .setOnErrorListener(new MediaRecorder.OnErrorListener() {
                        @Override
                        public void onError(MediaRecorder mr, int what,
                                int extra) {
                            // When the recorder reports an error, it is released and isRecording
                            // is cleared.
                            releaseMediaRecorder();
                            resultCode[0] = CameraHandler.ERROR_CAMERA_RECORD_SYSTEM_ERROR;
                        }
                    });
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Set only after start succeeds, so a release after an earlier failure skips stop.
            isRecording = true;
        } catch (Exception e) {
            e.printStackTrace();
            // 开始失败：释放录制器，把相机锁回来
            releaseMediaRecorder();
            if (camera != null) {
                camera.lock();
            }
            resultCode[0] = CameraHandler.ERROR_CAMERA_RECORD_START_DEFAULT;
        }
        return resultCode[0];
    }

    /**
     * stop is attempted only while recording, and its exception is swallowed because stop throws
     * when nothing was captured. reset and release always follow, and isRecording is cleared. A
     * second call does nothing because the recorder field is nulled.
     */
    private void releaseMediaRecorder() {
        try {
            if (mediaRecorder != null) {
                try {
                    if (isRecording()) {
                        mediaRecorder.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                isRecording = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a null recorder first and not-recording second, each with its own code; otherwise it
     * releases and returns the stop-success code. For example, two calls in a row give success and
     * then the recorder-null code.
     */
    public int stopRecord() {
        int code = 0;
        try {
            if (mediaRecorder == null) {
                return CameraHandler.ERROR_CAMERA_RECORD_STOP_MEDIARECORD_NULL;
            }
            if (!isRecording) {
                return CameraHandler.ERROR_CAMERA_RECORD_STOP_NOT_RECORDING;
            }
            releaseMediaRecorder();
            code = CameraHandler.MSG_TYPE_CAMERA_RECORD_STOP_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaRecorder();
            code = CameraHandler.ERROR_CAMERA_RECORD_STOP_DEFAULT;
        }
        return code;
    }

    /**
     * 根据屏幕方向和当前前后摄像头计算录制视频的旋转角度
     */
    private int getOrientationHintDegrees(CameraConstant.Oriention orientation) {
        // Example: ORIENTION_0 gives 90 on the back camera and 270 on the front. An HTC below
        // API 14 and one device model override the front value.
        int degree = 0;
        // ORIENTION_90 and ORIENTION_270 give the same angle for both cameras. ORIENTION_0 and
        // ORIENTION_180 differ by facing, and a brand check below API 14 plus one device model
        // override them. For example, ORIENTION_180 on the front camera gives 90, or 270 under
        // either override.
        switch (orientation) {
            case ORIENTION_0:
                degree = isFrontCamera ? 270 : 90;
                if (Youku.BRAND_ID == Youku.BRAND_HTC && Youku.API_LEVEL < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    degree = isFrontCamera ? 90 : 90;
                if (Youku.getDeviceModel().equals("htccn_chs_cu-HTC+Z710e")
                        && isFrontCamera)
                    degree = isFrontCamera ? 90 : 270;
                break;
            case ORIENTION_90:
                degree = isFrontCamera ? 180 : 180;
                break;
            case ORIENTION_180:
                degree = isFrontCamera ? 90 : 270;
                if (Youku.BRAND_ID == Youku.BRAND_HTC && Youku.API_LEVEL < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    degree = isFrontCamera ? 270 : 270;
                if (Youku.getDeviceModel().equals("htccn_chs_cu-HTC+Z710e")
                        && isFrontCamera)
                    degree = isFrontCamera ? 270 : 270;
                break;
            case ORIENTION_270:
                degree = isFrontCamera ? 0 : 0;
                break;
        }
        Logger.d("Oriention = " + orientation + ", OrientationHintDegrees = "
                + degree);
        return degree;
    }
}
