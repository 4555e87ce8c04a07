/*
 * Sets up process-wide state when the app starts and exposes it through static fields and helpers.
 * onCreate stores the application context, opens one shared preferences file with a single editor,
 * starts DecAPI and image loading, and reads screen metrics and the package version. It then
 * builds the User-Agent string and reads CPU and memory info on a background thread. Tracking and
 * a second image loader start only in the process whose name equals the package name. The static
 * preference helpers and getWidthNHeight use context, preferences and editor, so they must not run
 * before onCreate. autoLogin logs in with the stored account and password and announces success by
 * a local broadcast.
 */
package com.youku.headline;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baseproject.image.ImageLoaderManager;
import com.baseproject.utils.Logger;
import com.baseproject.utils.Profile;
import com.decapi.DecAPI;
import com.youku.headline.track.ITrackManager;
import com.youku.service.YoukuService;
import com.youku.service.login.ILogin;
import com.youku.service.login.LoginException;
import com.youku.utils.F;
import com.youku.utils.YoukuUtil;

import java.lang.reflect.Field;
import java.util.UUID;

public class Youku extends MultiDexApplication {

    public static final String TAG_GLOBAL = "Youku";

    /**
     * Built as "Youku;" + versionName + ";Android;" + OS release + ";" + encoded model, so an app
     * at version "2.0" on release "9" gives "Youku;2.0;Android;9;" followed by the encoded model.
     */
    public static String User_Agent;
    public static Context context;

    public static final int API_LEVEL = android.os.Build.VERSION.SDK_INT;
    public static String BRAND = ""; // 手机品牌
    public static final int BRAND_UNKNOW = -1;
    public static final int BRAND_HTC = 0;
    public static final int BRAND_SAMSUNG = 1;
    public static final int BRAND_MOTOROLA = 2;
    public static final int BRAND_SONY_ERICSSON = 3;
    public static final int BRAND_GOOGLE = 4;
    public static final int BRAND_MEIZU = 5;
    public static final int BRAND_LENOVO = 6;
    /**
     * Holds one of the BRAND_* constants above, chosen by getBrand from BRAND.
     */
    public static int BRAND_ID = BRAND_UNKNOW;

    public static String BTYPE = ""; // 手机型号
    public static String ACTIVE_TIME = ""; // 机主激活时间
    public static String MOBILE = ""; // 手机号码：
    public static boolean isCpuSupportNEON; // 是否支持NEON
    public static boolean isHighEnd; // 是否是高端机
    public static int cpuCoreNum = 1; // CPU核数
    public static boolean isCpuFreqFit; // cpu频率是否合适
    public static int totalMemory; // 总内存

    public static String IMEI = ""; // IMEI
    public static String IMSI = ""; // IMSI
    public static String OPERATOR = ""; // 运营商

    public static String MAC = ""; // MAC地址：由Manifest.permission.ACCESS_WIFI_STATE权限控制
    public static String UUID = ""; // Universally Unique Identifier

    public static String versionName; // 客户端版本号
    public static int versionCode; // 客户端版本号

    public static boolean isShowLog = true; // 是否打印日志

    public static String GUID = ""; // 生成的设备唯一guid
    public static String GDID = ""; // 生成的设备唯一gdid
    public static int WIDTH = 0; // 分辨率：宽
    public static int HTGHT = 0; // 分辨率：高
    public static float DENSITY = 1.0f; // 分辨率：密度
    public static int SH = 0; // notification bar 的高度

    public static String COOKIE_TEMP = "k=sample_user;ykss=YOUR_YKSS;YOUKUSESSID=YOUR_SESSION_ID;yktk=YOUR_YKTK;u=sample_user;v=YOUR_V;logintime=0;_1=1;";
    public static String COOKIE;
    public static String guid;
    public static String icon;
    public static String icon_large;

    private static SharedPreferences preferences;
    /**
     * One editor shared by every savePreference and commitPreference call, created once in
     * onCreate.
     */
    private static SharedPreferences.Editor editor;

    public static boolean isLogined = false;
    public static String loginAccount = null;
    public static String userName = "";
    public static String userid = "";

    private void mockData() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        // The file name is the package name plus "_preferences". MODE_MULTI_PROCESS lets the app's
        // other processes reload changes to the same file.
        preferences = context.getSharedPreferences(getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
        // Profile.mContext is set first because DecAPI.init and ImageLoaderManager receive it on
        // the next lines.
        Profile.mContext = context;
        DecAPI.init(Profile.mContext);
        ImageLoaderManager.initImageLoaderConfiguration(Profile.mContext);
		/*
		 * 获取手机参数相关信息
		 */
        tMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the static context assigned above, since it reads display metrics through it.
        getWidthNHeight();
        setLog();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, versionCode stays 0 and the User-Agent gets an empty
            // version, as in "Youku;;Android;...".
            versionName = "";
        }
        User_Agent = "Youku;" + versionName + ";Android;" + android.os.Build.VERSION.RELEASE + ";"
                + F.URLEncoder(android.os.Build.MODEL);
        guid = YoukuUtil.getGUID(context);

        /* 读取CPU和内存信息 */
        new Thread(new Runnable() {
            @Override
            public void run() {
                F.readCPUInfo();
                F.readMemoryInfo();
            }
        }).start();

        String processName = getCurProcessName(context);
        // getCurProcessName can return null, and equals(null) is false, so tracking is then
        // skipped.
        if (getPackageName().equals(processName)) {
            com.base.image.ImageLoaderManager.initImageLoaderConfiguration(context);
            ITrackManager.getInstance(context).initTrack();
        }


        savePreference("cookie",COOKIE);
        // 自动登录
        autoLogin();
    }

    /**
     * Finds the running process whose pid matches this one and returns its name, or null when no
     * entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private TelephonyManager tMgr;

    public static String getDeviceModel() {
        return BRAND + "-" + BTYPE;
    }

    /**
     * Collects device identifiers into the static fields, passing most of them through
     * F.URLEncoder. GDID is computed last because getGDID needs MAC and IMEI filled in first.
     */
    private void getProfile() {
        getWidthNHeight();
        ACTIVE_TIME = getPreference("active_time");
        MOBILE = F.URLEncoder(tMgr.getLine1Number());
        IMEI = F.URLEncoder(tMgr.getDeviceId());
        IMSI = F.URLEncoder(tMgr.getSimSerialNumber());
        // OPERATOR is empty only when both the operator name and the code are invalid; otherwise
        // it is "name_code".
        if (!F.isStringValid(tMgr.getSimOperatorName()) && !F.isStringValid(tMgr.getSimOperator()))
            OPERATOR = "";
        else
            OPERATOR = F.URLEncoder(tMgr.getSimOperatorName() + "_" + tMgr.getSimOperator());

        BRAND = F.URLEncoder(android.os.Build.BRAND);
        BTYPE = F.URLEncoder(android.os.Build.MODEL);

        WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        // MAC is replaced only by a non-null address; otherwise it keeps its earlier value.
        if (wifi.getConnectionInfo().getMacAddress() != null)
            MAC = wifi.getConnectionInfo().getMacAddress();
        UUID = getMyUUID();
        GUID = getPreference("guid");
        User_Agent = "Youku;" + versionName + ";Android;" + android.os.Build.VERSION.RELEASE + ";"
                + F.URLEncoder(android.os.Build.MODEL);
        BRAND_ID = getBrand();
        GDID = getGDID();
        initBaseProject();
    }

    // ///////////BaseProject项目必要资源文件初始化///////////////////////////////
    private void initBaseProject() {
        Logger.setDebugMode(com.base.utils.Profile.DEBUG);
        // *********BaseProjectInit*********************
        Profile.LOG = com.base.utils.Profile.DEBUG;
        Profile.User_Agent = User_Agent;
        Profile.initProfile(1, TAG_GLOBAL, User_Agent, this);
    }

    /**
     * Returns the cached "gdid" preference if present. Otherwise it takes md5 of MAC + "&" + IMEI
     * (MAC "a" and IMEI "b" hash "a&b") and stores the result only when it is non-empty, so an
     * empty hash is retried on the next call.
     */
    private String getGDID() {
        String gdid = getPreference("gdid");
        if (gdid == null || gdid.length() <= 0) {
            gdid = YoukuUtil.md5(MAC + "&" + IMEI);
            if (gdid != null && gdid.length() > 0) {
                savePreference("gdid", gdid);
            } else {
                gdid = "";
            }
        }
        return gdid;
    }

    /**
     * Checks lowercase BRAND for each substring in turn, and the first match wins. For example,
     * "Motorola" contains "moto" and gives BRAND_MOTOROLA, while a brand matching none of them
     * stays BRAND_UNKNOW.
     */
    public static int getBrand() {
        int brand = BRAND_UNKNOW;
        if (BRAND.toLowerCase().indexOf("htc") != -1)
            brand = BRAND_HTC;
        else if (BRAND.toLowerCase().indexOf("samsung") != -1)
            brand = BRAND_SAMSUNG;
        else if (BRAND.toLowerCase().indexOf("moto") != -1)
            brand = BRAND_MOTOROLA;
        else if (BRAND.toLowerCase().indexOf("semc") != -1)
            brand = BRAND_SONY_ERICSSON;
        else if (BRAND.toLowerCase().indexOf("google") != -1)
            brand = BRAND_GOOGLE;
        else if (BRAND.toLowerCase().indexOf("meizu") != -1)
            brand = BRAND_MEIZU;
        else if (BRAND.toLowerCase().indexOf("lenovo") != -1)
            brand = BRAND_LENOVO;
        return brand;
    }

    /**
     * Fills the static screen fields from the application context's display metrics, including the
     * status bar height.
     */
    public static void getWidthNHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WIDTH = dm.widthPixels;
        HTGHT = dm.heightPixels;
        DENSITY = dm.density;
        SH = getStatusHeight();
    }

    /**
     * Reads the status bar dimension id from the internal R$dimen class by reflection. Any
     * failure, such as a missing class or field, is caught and the method returns 0.
     */
    public static int getStatusHeight() {
        int statusbar = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int statusBarHeightId = Integer.parseInt(field.get(obj).toString());
            statusbar = context.getResources().getDimensionPixelSize(statusBarHeightId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusbar;
    }

    private String getMyUUID() {
        // Concatenating with "" turns a null id into the string "null", so hashCode below never
        // sees null.
        String tmDevice = "" + tMgr.getDeviceId();
        String tmSerial = "" + tMgr.getSimSerialNumber();
        String androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The high 64 bits come from the Android id's hash, sign-extended. The low 64 bits take
        // the device id hash in the top half and the SIM serial hash in the bottom half. The
        // 0xffffffffL mask stops a negative serial hash from filling the top half with ones.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }

    /**
     * Returns null with no active network, "WIFI" on Wi-Fi, the mobile subtype code as text on
     * mobile, and "OTHER" for anything else.
     */
    public static String getNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null)
            return null;

        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
            return "WIFI";
        else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            return activeNetInfo.getSubtype() + "";
        else
            return "OTHER";
    }

    public static void autoLogin() {
        // getPreference returns "" for a missing key, so auto-login runs only when both the
        // account and the password are stored.
        if (TextUtils.isEmpty(getPreference("loginAccount"))
                || TextUtils.isEmpty(getPreference("loginPassword"))) {
            return;
        }
        ILogin service = YoukuService.getService(ILogin.class, true);
        service.isAutoLogin(true);
        // On success a "login_success_action" broadcast goes out through LocalBroadcastManager, so
        // only receivers in this app see it; failures are ignored.
        service.login(getPreference("loginAccount"), getPreference("loginPassword"),
                new ILogin.ICallBack() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent("login_success_action");
                        LocalBroadcastManager.getInstance(Youku.context).sendBroadcast(intent);
                    }

                    @Override
                    public void onFailed(LoginException e) {

                    }
                });
    }

    /**
     * apply writes to disk asynchronously and reports no result; use commitPreference when the
     * caller needs to know the write succeeded.
     */
    public static void savePreference(final String key, final String value) {
        editor.putString(key, value).apply();
    }

    public static void savePreference(final String key, final int value) {
        editor.putInt(key, value).apply();
    }

    public static void savePreference(final String key, final long value) {
        editor.putLong(key, value).apply();
    }

    public static void savePreference(final String key, final Boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public static boolean commitPreference(final String key, final Boolean value) {
        // commit writes synchronously and returns whether the write succeeded.
        return editor.putBoolean(key, value).commit();
    }

    public static boolean getPreferenceBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * A missing key yields "" rather than null.
     */
    public static String getPreference(String key) {

        return preferences.getString(key, "");
    }

    public static int getPreferenceInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static long getPreferenceLong(String key) {
        return preferences.getLong(key, 0l);
    }

    /**
     * These overloads let the caller choose the default that the single-argument versions fix at
     * false, "" or 0.
     */
    public static boolean getPreferenceBoolean(String key, boolean default_) {
        return preferences.getBoolean(key, default_);
    }

    public static String getPreference(String key, String default_) {
        return preferences.getString(key, default_);
    }

    public static int getPreferenceInt(String key, int default_) {
        return preferences.getInt(key, default_);
    }

    /**
     * Distinguishes a missing key from one stored with the default value.
     */
    public static boolean isContain(String key) {
        return preferences.contains(key);
    }

    private void setLog() {
        isShowLog = true;
    }

	/*
	 * 退出应用
	 */

    public static void exit() {
        // Kills this process directly, so activities are not finished and no lifecycle callbacks
        // run.
        com.base.utils.Logger.d(TAG_GLOBAL, "Youku.exit()");
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }
}
