// Stand-in for the MMA ad tracking SDK: it records its settings and sends nothing; the config URL
// given to init is never contacted.
package cn.com.mma.mobile.tracking.api;

import android.content.Context;

public class Countly {
    public static boolean LOG;
    public static boolean SENDIMMEDIATELY;

    private static final Countly INSTANCE = new Countly();

    private Sdk sdk;

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    /** null until init. */
    public Sdk getSdk() {
        return sdk;
    }

    public void init(Context context, String configUrl) {
        sdk = new Sdk();
        sdk.configUrl = configUrl;
    }

    public void setTrackLocation(boolean trackLocation, Context context) {
        if (sdk != null) {
            sdk.trackLocation = trackLocation;
        }
    }

    /** The recorded settings. */
    public static class Sdk {
        public String configUrl;
        public boolean trackLocation;
    }
}
