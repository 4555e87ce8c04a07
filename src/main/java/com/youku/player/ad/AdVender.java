/*
 * Integer codes for ad providers, plus the application and placement ID strings used by each
 * provider. Provider codes run 0 to 6, with YOUKU_HTML set apart at 99.
 */
package com.youku.player.ad;

/*
 * 广告提供商枚举
 */
public final class AdVender {
	public static final int YOUKU = 0;
	public static final int PUNCHBOX = 1;
	public static final int INMOBI = 2;
	public static final int ADSAGE = 3;
	public static final int DOMOB = 4;
	public static final int ADMOB = 5;
	public static final int OFFLINE_AD = 6;

	public static final int YOUKU_HTML = 99;

	public static final String PunchBox_ID = "YOUR_PUNCHBOX_APP_ID";
	public static final String Inmobi_ID = "YOUR_INMOBI_APP_ID";
	public static final String Inmobi_Interstitial_ID = "YOUR_INMOBI_INTERSTITIAL_ID";
	/**
	 * MobiSage_ID is the only non-final ID, so other code can reassign it at runtime.
	 */
	public static String MobiSage_ID = "YOUR_MOBISAGE_APP_ID";
	public static final String Domob_ID = "YOUR_DOMOB_APP_ID";
	public static final String Domob_PreAd_ID = "YOUR_DOMOB_PREAD_ID";
	public static final String Domob_PauseAd_ID = "YOUR_DOMOB_PAUSEAD_ID";
}
