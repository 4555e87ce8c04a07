/*
 * Preview view for short videos that fills in the parameter hook. It sets the fixed preview size,
 * chooses a supported frame rate into the shared Constant.frameRate, prefers continuous video
 * focus, and retries with the device's first fps range if the camera rejects the settings. The
 * callback and post-init hooks do nothing.
 */
package com.youku.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;

import java.util.List;

/**
 * 短视频录制用的相机预览视图
 */
public class ShortCameraSurfaceView extends CustomSurfaceView {

    private int real_count = 0;
    // 640*480 的 YUV420 帧大小
    private byte[] newData = new byte[460800];

    public ShortCameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置camera相关参数
     */
    @Override
    protected void setCameraParam() {
        /**************************** 设置camera参数 ****************************/
        Camera.Parameters parameters = camera.getParameters();
        // Requires the camera field to be open, since it is read directly.
        parameters.setPreviewSize(Constant.width, Constant.height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            parameters.setRecordingHint(true);
        }
        List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();
        if (frameRates != null && !frameRates.isEmpty()) {
            // Keeps the current rate if supported, otherwise tries 15, then 30, then the last
            // listed rate; for example, a list of [10, 24] gives 24. The result is written into
            // the static field, so later views start from it.
            if (!frameRates.contains(Constant.frameRate)) {
                if (frameRates.contains(15)) {
                    Constant.frameRate = 15;
                } else if (frameRates.contains(30)) {
                    Constant.frameRate = 30;
                } else {
                    Constant.frameRate = frameRates.get(frameRates.size() - 1);
                }
            }
        } else {
            // An empty or missing rate list reports cameraError but still continues, setting the
            // range from the existing rate.
            if (listener != null) {
                listener.cameraError();
            }
        }
        // The fps range is given in frames per second times 1000, so a rate of 20 gives a range of
        // 20000 to 20000.
        parameters.setPreviewFpsRange(Constant.frameRate * 1000,
                Constant.frameRate * 1000);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // 设置失败时退回到设备支持的第一个帧率范围再试一次
            List<int[]> range = parameters.getSupportedPreviewFpsRange();
            if (range != null && !range.isEmpty()) {
                parameters.setPreviewFpsRange(range.get(0)[0], range.get(0)[1]);
            }
            // The older single frame-rate setting is also applied alongside the fallback range; a
            // second failure only reports cameraError.
            parameters.setPreviewFrameRate(Constant.frameRate);
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException e1) {
                if (listener != null) {
                    listener.cameraError();
                }
            }
        }
    }

    @Override
    protected void setCameraCallback() {

    }

    @Override
    protected void initParamAfaterInitCamera() {

    }

}
