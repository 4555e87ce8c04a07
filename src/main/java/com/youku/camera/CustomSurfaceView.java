/*
 * A SurfaceView base that owns one Camera for live preview and a RecordManager for recording. The
 * surface callbacks drive the camera's lifetime: surfaceChanged releases and reopens it, applies
 * any saved preview size and starts preview, while surfaceDestroyed releases it. getCamera lazily
 * opens the back or front camera according to isFrontCamera and caches it in the shared camera
 * field, which stopPreview clears. Releases, preview starts and failures to obtain a camera are
 * reported to the optional OnCameraListener, and subclasses supply parameter, callback and
 * post-init hooks.
 */
package com.youku.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.headline.Youku;
import com.youku.utils.Logger;

import java.io.IOException;

/**
 * 自定义相机预览视图
 */
public abstract class CustomSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {
	private CameraProfile mCameraProfile;
    /**
     * Notified after the camera is released, after preview starts, or when no camera could be
     * obtained or configured.
     */
    public interface OnCameraListener {
        /**
         * 停止预览
         */
        public void stopPreview();

        /**
         * 开始预览
         */
        public void startPreview();

        /**
         * 相机打开失败
         */
        public void cameraError();
    }

    protected OnCameraListener listener;

    private Handler handler = new Handler();

    /**
     * The one open camera, where null means released. getCamera fills it, stopPreview nulls it,
     * and setCamera can inject one that getCamera then returns as is.
     */
    protected Camera camera;

    protected RecordManager recordManager;

    /** 当前是否是前置摄像头 */
    protected boolean isFrontCamera;

    /**
     * Zero means no saved size, and surfaceChanged applies a size only when both values are
     * nonzero.
     */
    private int optimalWidth = 0;
    private int optimalHeight = 0;

    protected Context context;
    
    

    public void setmCameraProfile(CameraProfile mCameraProfile) {
		this.mCameraProfile = mCameraProfile;
	}

	public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected SurfaceHolder holder;

    private void init(Context context) {
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        
        // Each view has its own recorder, and controlCameraSwitch keeps the recorder's facing flag
        // in step with this view's.
        recordManager = new RecordManager(context);
        // 读取已保存的最佳预览尺寸
        if (Youku.isContain(com.youku.utils.Constant.CAMERA_OPTIMAL_WIDHT_KEY)
                && Youku.isContain(com.youku.utils.Constant.CAMERA_OPTIMAL_HEIGHT_KEY)) {
            try {
                optimalWidth = Youku
                        .getPreferenceInt(com.youku.utils.Constant.CAMERA_OPTIMAL_WIDHT_KEY);
                optimalHeight = Youku
                        .getPreferenceInt(com.youku.utils.Constant.CAMERA_OPTIMAL_HEIGHT_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only records the size for the next surfaceChanged; an already open camera is not changed.
     */
    public void setOptimalSize(int optimalWidth, int optimalHeight) {
        this.optimalHeight = optimalHeight;
        this.optimalWidth = optimalWidth;
    }

    /**
     * An injected camera is returned by getCamera and both getCameraInstance overloads without the
     * orientation setup getCamera applies on open.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    protected abstract void setCameraParam();

    protected abstract void setCameraCallback();

    protected abstract void initParamAfaterInitCamera();

    /**
     * 是否正在录制
     */
    public boolean isRecording() {
        return recordManager.isRecording();
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public void setIsRecording(boolean isRecording) {
        recordManager.setIsRecording(isRecording);
    }

    public String getVideoPath() {
        return recordManager.getVideoPath();
    }

    /**
     * 检测设备是否支持摄像头
     */
    private boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * Returns the cached camera if present. Otherwise it opens the default camera only when the
     * camera feature exists, and gives null when the feature is absent or open throws. The field
     * itself is not updated here.
     */
    private Camera getCameraInstance() {
        Camera c = null;
        if (null != camera) {
            return camera;
        }
        if (!checkCameraHardware(context))
            return null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            e.printStackTrace();
            c = null;
        }

        return c;
    }

	/**
	 * True only when the current flash mode is torch. No camera, a null mode or any exception all
	 * give false.
	 */
	public boolean isFlashOpened() {
		boolean isOpened = false;
		try {
			if (camera != null) {
				Camera.Parameters curParams = camera.getParameters();
				String mode = curParams.getFlashMode();
				if (null != mode) {
					if (mode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
						isOpened = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpened;
	}

    /**
     * 检测设备是否有前置摄像头，即是否支持切换摄像头
     * @return
     */
	public boolean isCameraSwitchSupported() {
		// Same scan as CameraUtil.isCameraSwitchSupported: true when any camera index reports
		// front facing.
		boolean result = false;
		int cfCameraID = -1;
		//找前置摄像头
		for (int index = 0; index < Camera.getNumberOfCameras(); ++index) {  
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();  
        	Camera.getCameraInfo(index, cameraInfo);  
	        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {   
	        	cfCameraID = index;
	        } 
		} 
		
		if(cfCameraID >= 0) {
			 result = true;
		}
		return result;
    }

    /**
     * 切换摄像头
     */
    public void controlCameraSwitch() {
    	// The flag flips before stopPreview releases the old camera, so the next getCamera opens
    	// the other facing. That getCamera opens it early, and startPreview reuses that instance;
    	// when it cannot be opened the flag flips back, so startPreview reopens the one in use.
    	isFrontCamera = !isFrontCamera;
    	// Keeps the recorder's orientation calculation on the same facing as the preview.
    	recordManager.isFrontCamera(isFrontCamera);
    	Log.e("toutiaojun", "surface swicth");
      stopPreview();
    	if(getCamera() == null) {
    		isFrontCamera = !isFrontCamera;
    		recordManager.isFrontCamera(isFrontCamera);
    	} else if(isFrontCamera) {
    		getCamera().setDisplayOrientation(90);
    	}
      startPreview();
    }
    /**
     * The preview callback is detached first so no frame callback runs during stop and release.
     * Nulling the field makes the next getCamera open a fresh instance, and the listener is told
     * even when no camera was open.
     */
    public void stopPreview() {
        if (camera != null) {
        	camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            Log.e("toutiaojun", "camera not null, release camera");
        } else {
        	Log.e("toutiaojun", "camera is null, cannot release camera");
        }
        if (listener != null) {
            listener.stopPreview();
        }
    }

    /**
     * Returns the cached camera if set. For the front camera it uses the last front-facing index
     * and returns null if none exists; otherwise Camera.open() picks the default back camera. For
     * example, with two cameras and index 1 facing front, a front request opens Camera.open(1); an
     * open that throws yields null.
     */
    private Camera getCameraInstance(boolean isFront) {
    	int cfCameraID = -1;
        if (null != camera) {
            return camera;
        }
    	//找前置摄像头
    	if(isFront) {
			for (int index = 0; index < Camera.getNumberOfCameras(); ++index) {  
	        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();  
	        	Camera.getCameraInfo(index, cameraInfo);  
		        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {   
		        	cfCameraID = index;
		        }  
			}
    	}
        Camera c = null;
        try {
            if(isFront){
            	if(cfCameraID<0)
            		return null;
            	c = Camera.open(cfCameraID);
            }
            else{
            	c = Camera.open();
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c; 
    }

    /**
     * Stops frame delivery without stopping preview, and does nothing when no camera is open.
     */
    public void setPreviewCallbackNull() {
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }
    
    public void startPreview() {
        // Opens or reuses the camera. If none can be obtained, the listener's cameraError is
        // called instead of startPreview and nothing starts.
        camera = getCamera();
        if (camera == null) {
            if (listener != null) {
                listener.cameraError();
            }
            return;
        }
        try {
            // A failed setPreviewDisplay is only logged, and preview is still started.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();

        if (listener != null) {
            listener.startPreview();
        }
    }
    
	/**
	 * 控制闪光灯开关
	 */
	public boolean controlCameraFlash(boolean turnOn) {
		// Returns true only when the mode was actually written. That needs flash hardware, the
		// back camera, an open camera, and a torch state different from turnOn. For example, torch
		// already on with turnOn true returns false and writes nothing.
		boolean changed = false;
		try {
			if (CameraUtil.checkFlashLightHardware()) {
				if (!isFrontCamera) {
					if (camera != null) {
						Camera.Parameters curParams = camera.getParameters();
						String mode = curParams.getFlashMode();
						boolean preStatus = false;
						preStatus = null != mode
								&& mode.equals(Camera.Parameters.FLASH_MODE_TORCH);
						if (turnOn != preStatus) {// 开关状态不一致
							if (turnOn) {
								curParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
								camera.setParameters(curParams);
							} else {
								curParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
								camera.setParameters(curParams);
							}
							changed = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return changed;
	}

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // The camera is released and reopened on every surface change. The saved size is applied
        // only when both dimensions are nonzero, since 0 means no size was stored, and the camera
        // opens; else startPreview reports the camera error.
        stopPreview();
        // This getCamera call opens and caches the camera, so the next line reads the same
        // instance. Setting the size before startPreview makes preview run at it, and a rejected
        // size is only logged.
        if(optimalWidth!=0 &&  optimalHeight!=0 && getCamera()!=null){
            camera = getCamera();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(optimalWidth, optimalHeight);
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.d("toutiaojun", "surface change optimal size w = " + optimalWidth + " h = " + optimalHeight);
        }
        
        Log.e("toutiaojun", "surface change");
        startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e("toutiaojun", "surface created");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Exceptions from release are swallowed so surface teardown continues.
        try {
        	Log.e("toutiaojun", "surface destroy");
        	stopPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void setOnCameraListener(OnCameraListener listener) {
        this.listener = listener;
    }

	/**
	 * Lazily opens the camera for the current facing and rotates its display by 90 degrees
	 * clockwise. Later calls return the cached instance without reapplying the rotation.
	 */
	public Camera getCamera() {
		if (camera == null) {
			camera = getCameraInstance(isFrontCamera);
			if (camera != null) {
			    
			    Camera.CameraInfo info = new Camera.CameraInfo();
			    Camera.getCameraInfo(0, info);
			    
				camera.setDisplayOrientation(90);
		        Camera.CameraInfo in = new Camera.CameraInfo();
		        Camera.getCameraInfo(0, in);
		        
		        Logger.d("toutiaojun", "get camera");
			}
		}
		
		return camera;
	}
	/**
	 * 设置预览的宽和高
	 * @param w
	 * @param h
	 */
	public void setPreviewSize(int w, int h){
		// Requires an open camera, since the field is dereferenced directly; a rejected size is
		// only logged.
		Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(w, h);
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
