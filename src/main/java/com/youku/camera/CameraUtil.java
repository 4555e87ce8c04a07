/*
 * Static checks that gate video capture. Feature queries go to the package manager of the shared
 * Youku.context, and camera facing is read from Camera.getCameraInfo. isShootEnviromentOk chains
 * the camera, SD card and free-space checks, showing a tip for the first one that fails. The
 * no-argument overloads pass false, so they ask only about the general camera feature, and L sends
 * messages to the "Camera" log tag.
 */
package com.youku.camera;

import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.base.utils.Logger;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.utils.YoukuUtil;

public class CameraUtil {

    

	// =================== 检测设备的特定功能是是否支持================
	/**
	 * 检测设备是否支持摄像头
	 */
	public static boolean checkCameraHardware() {
		// Delegates with isFront false, so only the general camera feature is tested.
		return checkCameraHardware(false);
	}

	/**
	 * 检测设备是否支持摄像头
	 * 
	 * @param isFront
	 *            是否需要前置摄像头
	 */
	public static boolean checkCameraHardware(boolean isFront) {
	    // A front request tests only the front-camera feature, not the general one.
	    if(isFront) {
	        return Youku.context.getPackageManager().hasSystemFeature(
	                PackageManager.FEATURE_CAMERA_FRONT);
	    }
	    
		return Youku.context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	/**
	 * 检测设备是否支持闪关灯
	 */
	public static boolean checkFlashLightHardware() {

		return Youku.context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
	}

	/**
	 * 检测设备是否支持自动聚焦
	 */
	public static boolean checkAutoFocusHardware() {
		return Youku.context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_AUTOFOCUS);
	}

	/**
	 * 检测设备是否有前置摄像头，即是否支持切换摄像头
	 */
	public static boolean isCameraSwitchSupported() {
		// Scans every camera index and keeps the last front-facing one. Only whether one was found
		// matters, so a device reporting zero cameras gives false.
		boolean result = false;
		int cfCameraID = -1;
		// 找前置摄像头
		for (int index = 0; index < Camera.getNumberOfCameras(); ++index) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(index, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cfCameraID = index;
			}
		}

		if (cfCameraID >= 0) {
			result = true;
		}
		return result;
	}

	// ================一些常用操作==================
    public static void L(String msg) {
        // A null message is logged as an empty string instead.
        if (msg == null)
            msg = "";
        Logger.d("Camera", msg);
    }
	/**
	 * 检测是否可以拍摄视频
	 */
	public static boolean isShootEnviromentOk() {
		return isShootEnviromentOk(false);
	}
	
    /**
     * 检测是否可以拍摄视频
     * 
     * @param isFront 是否需要前置摄像头
     */
	public static boolean isShootEnviromentOk(boolean isFront) {
		// Checks run in the order camera, SD card, free space, and the first failure returns
		// false, so at most one tip is shown per call.
		if (!checkCameraHardware(isFront)) {
			YoukuUtil.showTips(R.string.camera_tips_not_support);
			return false;
		}
		if (!YoukuUtil.checkSDCard()) {
			YoukuUtil.showTips(R.string.camera_tips_no_sdcard);
			return false;
		}

		long sdcardMemory[] = YoukuUtil.getSDCardMemory();
		// Index 1 of the array is treated as available bytes, and two divisions by 1024 give whole
		// megabytes. For example, 157286400 bytes gives 150, which passes the 100 MB floor, while
		// 99 would fail.
		long availableSizeM = sdcardMemory[1] / 1024L / 1024L;
		Logger.d("sdcard 可用存储空间 (M)：" + availableSizeM);
		if (availableSizeM < 100) {
			YoukuUtil.showTips(R.string.camera_tips_sdcard_storage_lack);
			return false;
		}

		return true;
	}
	
	

}
