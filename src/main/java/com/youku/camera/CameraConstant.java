package com.youku.camera;

public class CameraConstant {

    /**
     * Recording quality tiers, see CameraProfile.
     */
    public enum Quality {
        QUALITY_NORMAL, QUALITY_HIGH, QUALITY_SUPER;

        public static Quality getDefault() {
            return QUALITY_NORMAL;
        }
    }

    /**
     * Screen rotation the recording is made at, see RecordManager.getOrientationHintDegrees.
     */
    public enum Oriention {
        ORIENTION_0, ORIENTION_90, ORIENTION_180, ORIENTION_270;

        public static Oriention getDefault() {
            return ORIENTION_0;
        }
    }
}
