/*
 * Reads one open Camera's parameters when the object is built and caches what the device supports:
 * preview sizes, frame rates, video sizes, color effects, flash and focus modes, and area counts.
 * The constructor runs init, which queries each list in its own try block, so one failing query
 * leaves only that field null. init then probes recorder profiles for the chosen camera into
 * profileArray and derives a map from each Quality tier to a CamcorderProfile. getProfile,
 * getSupportedQualitys and getSupportedQualityVideoConfig read that map. Color effects are
 * narrowed to a fixed set and then to per-device exclusions.
 */
package com.youku.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.os.Build;
import android.util.SparseArray;

import com.youku.camera.CameraConstant.Quality;
import com.youku.headline.Youku;
import com.youku.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CameraProfile {

	/**
	 * Sorted in place by sizeComparator, smallest area first; null if the query or the sort threw.
	 */
	private List<Size> supportedPreviewSizes;
	private List<Integer> supportedPreviewFrameRates;
	private List<int[]> supportedPreviewFpsRange;
	private List<Size> supportedVideoSizes;
	private List<String> supportedColorEffects;
	private List<String> supportedFlashModes;
	private List<String> supportedFocusModes;

	private int maxNumFocusAreas;
	private int maxNumMeteringAreas;
	private Map<Quality, CamcorderProfile> supportedQualityVideoConfigs;
	private Set<Integer> supportedVideoEncoders = new HashSet<Integer>();
	private List<Integer> supportedPreviewFormats;
	private boolean isZoomSupported;
	private boolean isSmoothZoomSupported;

	/**
	 * True means the front camera. It picks which camera's recorder profiles are probed and which
	 * device exclusions apply: key suffix 1 for front, 0 for back.
	 */
	private boolean frontCamera; // 0=back 1=front

	private Context context;
	private Camera camera;

	/**
	 * 64 * 1024 = 65536 bits per second.
	 */
	public static final int AUDIO_BITRATE = 64 * 1024;
	public static final int AUDIO_SAMPLING_RATE = 44100;

	/**
	 * 1024 * 1500 = 1,536,000 bps. It is used with the 640x480 minimum size for the normal tier.
	 */
	private static final int VIDEO_BITRATE_NORMAL = 1024 * 1500;
	private static final int VIDEO_WIDTH_NORMAL = 640;
	private static final int VIDEO_HEIGHT_NORMAL = 480;

	/**
	 * 1024 * 2500 = 2,560,000 bps, for sizes of at least 1280x720.
	 */
	private static final int VIDEO_BITRATE_HIGH = 1024 * 2500;
	private static final int VIDEO_WIDTH_HIGH = 1280;
	private static final int VIDEO_HEIGHT_HIGH = 720;

	/**
	 * 1024 * 4000 = 4,096,000 bps, for sizes of at least 1920x1080.
	 */
	private static final int VIDEO_BITRATE_SUPER = 1024 * 4000;
	private static final int VIDEO_WIDTH_SUPER = 1920;
	private static final int VIDEO_HEIGHT_SUPER = 1080;

	private static int VIDEO_FRAMERATE = 30;

    /**
     * Keyed by CamcorderProfile quality constants and filled in init. On newer API levels the
     * stored 480P, 720P and 1080P entries are handed out and have their bitrate changed in place,
     * while the other entries are copied first.
     */
    private SparseArray<CamcorderProfile> profileArray = new SparseArray<CamcorderProfile>();

	/**
	 * A key is a device model, optionally followed by @#@ and 1 for the front camera or 0 for the
	 * back camera. A key with no suffix applies to both cameras.
	 */
	private static Map<String, String[]> unSupportedColorEffectsMap = new HashMap<String, String[]>();

	public static List<String> needSetRecordHintList;

	/**
	 * The only color effects filterColorEffects keeps: none, mono, negative and sepia.
	 */
	private static List<String> defaultColorEffects = new ArrayList<String>();

    /**
     * Orders sizes by area, ascending, then by width on equal area. For example, 640x480 (307200)
     * sorts before 800x480 (384000), and 960x960 sorts before 1280x720 because both areas are
     * 921600 and 960 < 1280.
     */
    private Comparator<Size> sizeComparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Size sz1, Size sz2) {
            float area1 = sz1.width * sz1.height;
            float area2 = sz2.width * sz2.height;
            if (area1 < area2)
                return -1;
            else if (area1 > area2)
                return 1;

            int result = 0;
            if (sz1.width < sz2.width)
                result = -1;
            else if (sz1.width > sz2.width)
                result = 1;

            return result;
        }
    };

	static {
		unSupportedColorEffectsMap.put("google-Nexus+4", new String[] {
				"blackboard", "whiteboard" });

		unSupportedColorEffectsMap.put("samsung-GT-I9300@#@1", new String[] {
				"solarize", "posterize" });
		unSupportedColorEffectsMap.put("samsung-GT-N7100@#@1", new String[] {
				"solarize", "posterize" });
		unSupportedColorEffectsMap.put("samsung-GT-I9500", new String[] {
				"solarize", "whiteboard", "blackboard" });
		unSupportedColorEffectsMap.put("samsung-GT-I9505@#@1", new String[] {
				"whiteboard", "blackboard", "aqua" });
		unSupportedColorEffectsMap.put("samsung-GT-I9505@#@0", new String[] {
				"solarize", "posterize", "whiteboard", "blackboard", "aqua" });
		unSupportedColorEffectsMap.put("samsung-GT-I9502", new String[] {
				"solarize", "whiteboard", "blackboard" });

		needSetRecordHintList = new ArrayList<String>();
		needSetRecordHintList.add("google-Nexus+4");

        defaultColorEffects.add(Camera.Parameters.EFFECT_NONE);
        defaultColorEffects.add(Camera.Parameters.EFFECT_MONO);
        defaultColorEffects.add(Camera.Parameters.EFFECT_NEGATIVE);
        defaultColorEffects.add(Camera.Parameters.EFFECT_SEPIA);
	}

	/**
	 * init runs right away, so camera must be open and non-null. A getParameters failure is not
	 * caught and escapes the constructor.
	 */
	public CameraProfile(Context c, Camera camera, boolean frontCamera) {
		this.context = c;

		this.camera = camera;
		this.frontCamera = frontCamera;

		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		Camera.Parameters cameraParams = camera
				.getParameters();
		try {
			supportedPreviewFormats = cameraParams
					.getSupportedPreviewFormats();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			supportedPreviewSizes = cameraParams.getSupportedPreviewSizes();
            // If the query returns null, Collections.sort throws a NullPointerException, which is
            // caught, and the field stays null.
            Collections.sort(supportedPreviewSizes,sizeComparator);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			supportedPreviewFrameRates = cameraParams
					.getSupportedPreviewFrameRates();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			supportedPreviewFpsRange = cameraParams
					.getSupportedPreviewFpsRange();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Below Honeycomb, video sizes stay null, so the quality map falls back to preview
			// sizes and gets no super tier.
			if (Youku.API_LEVEL >= Build.VERSION_CODES.HONEYCOMB) {
				supportedVideoSizes = cameraParams.getSupportedVideoSizes();
                Collections.sort(supportedVideoSizes,sizeComparator);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			supportedColorEffects = cameraParams.getSupportedColorEffects();
			// This runs inside the same try, so an exception while filtering leaves the list only
			// partly filtered.
			loadOptimizedColorEffects();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			supportedFlashModes = cameraParams.getSupportedFlashModes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			supportedFocusModes = cameraParams.getSupportedFocusModes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			maxNumFocusAreas = cameraParams.getMaxNumFocusAreas();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			maxNumMeteringAreas = cameraParams.getMaxNumMeteringAreas();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The recorder profiles of the camera in use, by CamcorderProfile quality: camera 0 for the
		// back one, the last front one as CustomSurfaceView opens it.
		int cameraId = 0;
		// The loop runs only for the front camera and keeps the last front-facing index; if none
		// faces front, camera 0 is used.
		for (int index = 0; frontCamera && index < Camera.getNumberOfCameras(); ++index) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(index, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				cameraId = index;
		}
		for (int quality : new int[] { CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH,
				CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_1080P }) {
			// Only qualities the device reports are stored, so a missing quality is a null lookup
			// later.
			if (CamcorderProfile.hasProfile(cameraId, quality))
				profileArray.put(quality, CamcorderProfile.get(cameraId, quality));
		}
		// This must run after the size lists and profiles are loaded, because it reads them.
		loadSupportedQualityVideoConfig();
	}

	/**
	 * Picks a preview size whose height is closest to Youku.WIDTH without exceeding it; an exact
	 * match stops the first pass. The second pass then takes, among sizes whose width equals
	 * Youku.WIDTH minus that distance, the one with the smallest height. For example, with width
	 * 720 and sorted sizes 640x480, 720x480, 1280x720, the first pass ends at 1280x720 (distance
	 * 0) and the second pass switches to 720x480. It returns null when the list is null or empty
	 * or no size qualifies.
	 */
	public Size loadPReviewOptimizeSize() {

		List<Size> sizes = null;
		if (supportedPreviewSizes != null && !supportedPreviewSizes.isEmpty()) {
			sizes = supportedPreviewSizes;
		}

		Camera.Size best_size = null;
		int min_distance = Integer.MAX_VALUE;

		int width = Youku.WIDTH;
		int height = Youku.HTGHT;

		if (sizes != null) {
			for (Camera.Size size : sizes) {
				int distance = width - size.height;
				if (distance == 0) {
					min_distance = 0;
					best_size = size;
					break;
				}

				if (distance < 0) {
					continue;
				}

				if (distance < min_distance) {
					min_distance = distance;
					best_size = size;
				}
			}

			int min_height = Integer.MAX_VALUE;

			for (Camera.Size size : sizes) {
				if (min_distance != width - size.width)// 若宽不满足则不取
					continue;

				if (size.height < min_height) {
					min_height = size.height;
					best_size = size;
				}
			}

			return best_size;
		}

		return best_size;
	}

	/**
	 * Returns null for a tier that was not offered.
	 */
	public CamcorderProfile getProfile(Quality quality) {
		return supportedQualityVideoConfigs.get(quality);
	}

	@SuppressLint("NewApi")
	private void loadSupportedQualityVideoConfig() {
		List<Size> availableSizes = null;
		// The LinkedHashMap keeps insertion order, so tiers come out normal, high, super.
		this.supportedQualityVideoConfigs = new LinkedHashMap<Quality, CamcorderProfile>();

		// Video sizes are preferred, and preview sizes are the fallback.
		if (supportedVideoSizes != null && !supportedVideoSizes.isEmpty()) {// 优先使用视频尺寸
			availableSizes = supportedVideoSizes;
		} else if (supportedPreviewSizes != null
				&& !supportedPreviewSizes.isEmpty()) {
			availableSizes = supportedPreviewSizes;
		}

		if (availableSizes != null) {

			// The sizes are sorted ascending, so the first one meeting both minimums is the
			// smallest that qualifies, for example 640x480 in 320x240, 640x480, 1280x720. The loop
			// stops there even when no profile is built, so larger sizes are not tried.
			for (Size size : availableSizes) {
				if (size.width >= VIDEO_WIDTH_NORMAL
						&& size.height >= VIDEO_HEIGHT_NORMAL) {
					CamcorderProfile cp = getOptimizedVideoConfig(
                            Quality.QUALITY_NORMAL, size);
					if (cp != null)
						supportedQualityVideoConfigs
								.put(Quality.QUALITY_NORMAL, cp);
					break;
				}
			}

			for (Size size : availableSizes) {
				if (size.width >= VIDEO_WIDTH_HIGH
						&& size.height >= VIDEO_HEIGHT_HIGH) {
					CamcorderProfile cp = getOptimizedVideoConfig(
                            Quality.QUALITY_HIGH, size);
					if (cp != null)
						supportedQualityVideoConfigs
								.put(Quality.QUALITY_HIGH, cp);
					break;
				}
			}
			// The super tier is offered only when the device listed video sizes.
			if (supportedVideoSizes != null && !supportedVideoSizes.isEmpty()) {
				for (Size size : availableSizes) {
					if (size.width >= VIDEO_WIDTH_SUPER
							&& size.height >= VIDEO_HEIGHT_SUPER) {
						CamcorderProfile cp = getOptimizedVideoConfig(
                                Quality.QUALITY_SUPER, size);
						if (cp != null) {
							CameraUtil
                                    .L("超清标准  >> " + cp.videoFrameWidth + "x"
                                            + cp.videoFrameHeight + " @"
                                            + cp.videoFrameRate
                                            + "fps #bitrate:" + cp.videoBitRate
                                            + "bps &format=" + cp.fileFormat);
							supportedQualityVideoConfigs
									.put(Quality.QUALITY_SUPER, cp);
						}
						break;
					}
				}
			}
		}
	}

    // 未取到配置时依次落入下一档质量继续尝试
    @SuppressLint("NewApi")
    private CamcorderProfile getOptimizedVideoConfig(Quality quality, Size videoSize) {
        CamcorderProfile cp = null;
        if (Youku.API_LEVEL < Build.VERSION_CODES.HONEYCOMB) {
            switch (quality) {
                case QUALITY_HIGH:
                    cp = newCamcorderProfileInstance(profileArray.get(CamcorderProfile.QUALITY_HIGH));
                    if (cp != null) {
                        cp.videoFrameWidth = videoSize.width;
                        cp.videoFrameHeight = videoSize.height;
                        cp.videoBitRate = VIDEO_BITRATE_HIGH;
                        break;
                    }
                    cp = newCamcorderProfileInstance(profileArray.get(CamcorderProfile.QUALITY_LOW));
                    if (cp != null) {
                        cp.videoFrameWidth = videoSize.width;
                        cp.videoFrameHeight = videoSize.height;
                        cp.videoBitRate = VIDEO_BITRATE_HIGH;
                        break;
                    }
                // Reached also when the high case found no profile, so the result then carries the
                // normal bitrate.
                case QUALITY_NORMAL:
                    cp = newCamcorderProfileInstance(profileArray.get(CamcorderProfile.QUALITY_HIGH));
                    if (cp != null) {
                        cp.videoFrameWidth = videoSize.width;
                        cp.videoFrameHeight = videoSize.height;
                        cp.videoBitRate = VIDEO_BITRATE_NORMAL;
                        break;
                    }
                    cp = newCamcorderProfileInstance(profileArray.get(CamcorderProfile.QUALITY_LOW));
                    if (cp != null) {
                        cp.videoFrameWidth = videoSize.width;
                        cp.videoFrameHeight = videoSize.height;
                        cp.videoBitRate = VIDEO_BITRATE_NORMAL;
                        break;
                    }

                case QUALITY_SUPER:
                    cp = newCamcorderProfileInstance(profileArray.get(CamcorderProfile.QUALITY_HIGH));
                    if (cp != null) {
                        cp.videoFrameWidth = videoSize.width;
                        cp.videoFrameHeight = videoSize.height;
                        cp.videoBitRate = VIDEO_BITRATE_SUPER;
                        break;
                    }
                    cp = newCamcorderProfileInstance(profileArray.get(CamcorderProfile.QUALITY_LOW));
                    if (cp != null) {
                        cp.videoFrameWidth = videoSize.width;
                        cp.videoFrameHeight = videoSize.height;
                        cp.videoBitRate = VIDEO_BITRATE_SUPER;
                        break;
                    }
                    break;
            }
        } else {
            switch (quality) {
                case QUALITY_HIGH:
                    cp = profileArray.get(CamcorderProfile.QUALITY_720P);
                    if (cp != null) {
                        // This changes the object held in profileArray, not a copy.
                        cp.videoBitRate = VIDEO_BITRATE_HIGH;
                        break;
                    }
                    cp = newCamcorderProfileInstance(profileArray.get(CamcorderProfile.QUALITY_HIGH));
                    if (cp != null) {
                        cp.videoFrameWidth = videoSize.width;
                        cp.videoFrameHeight = videoSize.height;
                        cp.videoBitRate = VIDEO_BITRATE_HIGH;
                        break;
                    }

                // A high request with no 720P and no high profile lands here and tries the 480P
                // profile.
                case QUALITY_NORMAL:
                    cp = profileArray.get(CamcorderProfile.QUALITY_480P);
                    if (cp != null) {
                        cp.videoBitRate = VIDEO_BITRATE_NORMAL;
                        break;
                    }
                    cp = newCamcorderProfileInstance(profileArray.get(CamcorderProfile.QUALITY_HIGH));
                    if (cp != null) {
                        cp.videoFrameWidth = videoSize.width;
                        cp.videoFrameHeight = videoSize.height;
                        cp.videoBitRate = VIDEO_BITRATE_NORMAL;
                        break;
                    }

                case QUALITY_SUPER:
                    cp = profileArray.get(CamcorderProfile.QUALITY_1080P);
                    if (cp != null) {
                        cp.videoBitRate = VIDEO_BITRATE_SUPER;
                        break;
                    }

                    cp = newCamcorderProfileInstance(profileArray.get(CamcorderProfile.QUALITY_HIGH));
                    if (cp != null) {
                        cp.videoFrameWidth = videoSize.width;
                        cp.videoFrameHeight = videoSize.height;
                        cp.videoBitRate = VIDEO_BITRATE_SUPER;
                        break;
                    }
                    // Ends with null when neither a 1080P nor a high profile exists.
                    break;
            }
        }
        return cp;
    }

	public CamcorderProfile getSupportedQualityVideoConfig(Quality quality) {
		// A null tier returns null.
		if (quality == null)
			return null;

		return getSupportedQualityVideoConfigs().get(quality);
	}

	public boolean isFrontCamera() {
		return frontCamera;
	}

	public void setFrontCamera(boolean isFrontCamera) {
		this.frontCamera = isFrontCamera;
	}

	public boolean isZoomSupported() {
		return isZoomSupported;
	}

	public boolean isSmoothZoomSupported() {
		return isSmoothZoomSupported;
	}

	public List<Size> getSupportedPreviewSizes() {
		return supportedPreviewSizes;
	}

	public List<Integer> getSupportedPreviewFrameRates() {
		return supportedPreviewFrameRates;
	}

	public List<int[]> getSupportedPreviewFpsRange() {
		return supportedPreviewFpsRange;
	}

	public List<Size> getSupportedVideoSizes() {
		return supportedVideoSizes;
	}

	public List<String> getSupportedColorEffects() {
		return supportedColorEffects;
	}

	public List<String> getSupportedFlashModes() {
		return supportedFlashModes;
	}

	public List<String> getSupportedFocusModes() {
		return supportedFocusModes;
	}

	public int getMaxNumFocusAreas() {
		return maxNumFocusAreas;
	}

	public int getMaxNumMeteringAreas() {
		return maxNumMeteringAreas;
	}

	public Map<Quality, CamcorderProfile> getSupportedQualityVideoConfigs() {
		return supportedQualityVideoConfigs;
	}

	/**
	 * Copies the keys in map order into a new list, so changing the list does not affect the map.
	 */
	public List<Quality> getSupportedQualitys() {
		List<Quality> supportedQualitys = new ArrayList<Quality>();
		Set<Quality> keys = supportedQualityVideoConfigs.keySet();
		for (Iterator<Quality> iterator = keys.iterator(); iterator.hasNext();) {
			supportedQualitys.add(iterator.next());
		}
		return supportedQualitys;
	}

	public Set<Integer> getSupportedVideoEncoders() {
		return supportedVideoEncoders;
	}

	public List<Integer> getSupportedPreviewFormats() {
		return supportedPreviewFormats;
	}

	private void loadOptimizedColorEffects() {
		// Skips all filtering when the list is null or empty, or holds only none in any letter
		// case.
		if (supportedColorEffects != null
				&& supportedColorEffects.size() != 0
				&& !(supportedColorEffects.size() == 1 && supportedColorEffects
						.get(0).toLowerCase()
						.equals(Camera.Parameters.EFFECT_NONE))) {

			filterColorEffects();

			// 移除设备不支持的效果
			for (String key : unSupportedColorEffectsMap.keySet()) {
				// For example, samsung-GT-I9505@#@0 splits into the model and 0, so its effects
				// are removed only on the back camera.
				String[] model_frontorback = key.split("@#@");
				String model = model_frontorback[0];

				// Compared ignoring case against the running device's model.
				if (Youku.getDeviceModel().equalsIgnoreCase(model)) {
					// 未区分前后置，则直接删除
					if (model_frontorback.length <= 1) {
						String[] colorEffects = unSupportedColorEffectsMap
								.get(key);
						for (String effect : colorEffects) {
							// remove takes out one matching entry and does nothing when the effect
							// is absent.
							supportedColorEffects.remove(effect);
						}
					} else {// 需要判断前后置摄像头
						if ((frontCamera && model_frontorback[1].equals("1"))
								|| (!frontCamera && model_frontorback[1]
										.equals("0"))) {
							String[] colorEffects = unSupportedColorEffectsMap
									.get(key);
							for (String effect : colorEffects) {
								supportedColorEffects.remove(effect);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each entry is lowercased only for the check, so kept entries keep their own case. For
	 * example, sepia, none, aqua becomes sepia, none, and then none, sepia once none is moved to
	 * the front.
	 */
	private void filterColorEffects() {
		for (Iterator<String> iterator = supportedColorEffects.iterator(); iterator
				.hasNext();) {
			String colorEffect = iterator.next().toLowerCase();
			if (!defaultColorEffects.contains(colorEffect)) {
				iterator.remove();
			}
		}
		if (supportedColorEffects.contains(Camera.Parameters.EFFECT_NONE)) {
			supportedColorEffects.remove(Camera.Parameters.EFFECT_NONE);
			supportedColorEffects.add(0, Camera.Parameters.EFFECT_NONE);// 正常模式放在首位
		}
	}

	private void loadOptimizedZoomSupported() {

	}

    /**
     * Copies a profile through CamcorderProfile's first declared constructor, made accessible,
     * passing the twelve fields in that order, so later edits do not touch the source. It returns
     * null for a null source or when one of the caught reflective exceptions is thrown.
     */
    private CamcorderProfile newCamcorderProfileInstance(CamcorderProfile source) {
        if (source == null) {
            return null;
        }
        CamcorderProfile result = null;
        Class<CamcorderProfile> clazz = CamcorderProfile.class;
        Constructor<?>[] cons = clazz.getDeclaredConstructors();
        if (cons.length != 0) {
            Constructor<?> con = cons[0];
            con.setAccessible(true);
            try {
                result = (CamcorderProfile) con.newInstance(source.duration, source.quality
                        , source.fileFormat, source.videoCodec, source.videoBitRate,
                        source.videoFrameRate, source.videoFrameWidth, source.videoFrameHeight,
                        source.audioCodec, source.audioBitRate, source.audioSampleRate,
                        source.audioChannels);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

  //优化预览尺寸
  	public Size getOptimalPreviewSize(int w, int h) {
  		double targetRatio = (double) h / w;

  		// Returns null only when no preview sizes were loaded or the list is empty.
  		if (supportedPreviewSizes == null || supportedPreviewSizes.isEmpty())
  			return null;

  		Size optimalSize = null;
  		double minDiff = Double.MAX_VALUE;

  		for (Size size : supportedPreviewSizes) {
  			double ratio = (double) size.width / size.height;

  			if (ratio > minDiff) {
  				continue;
  			}

  			optimalSize = size;
  			minDiff = ratio;
  		}

    // With a non-empty list the first finite ratio is accepted, so optimalSize is set before it is
    // logged.
    Logger.d("toutiaojun","optinal size : h = "+optimalSize.height+" , w = "+optimalSize.width);
  		return optimalSize;
  	}
}
