/*
 * Static helpers for an Android app. They cover MD5 hex hashing, time and number formatting,
 * recursive file and cache deletion, and network, telephony, storage and camera queries. Toasts
 * and throttled tips are posted to one Handler on the main looper, so any thread can call them and
 * only the UI thread touches the shared Toast. Click debouncing and the exit prompt keep their
 * timestamps in public static fields that all callers share. Stream readers detect gzip from the
 * first two bytes, and the AES/ECB helpers decrypt server JSON payloads and build signed play
 * URLs. Most helpers read Youku.context, so it must be set before they run.
 */
package com.youku.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.image.ImageLoaderManager;
import com.base.utils.Logger;
import com.base.utils.UIUtils;
import com.base.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youku.analytics.utils.StorageTools;
import com.youku.headline.MainPageActivity;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.http.URLContainer;
import com.youku.player.goplay.Profile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members and a private constructor, so this class is never instantiated; all of its
 * state lives in static fields shared across the process.
 */
@SuppressLint("NewApi")
public final class YoukuUtil {
    private static final String TAG = YoukuUtil.class.getSimpleName();
	/**
	 * convertStreamToString appends this after every line it reads, so its output always ends with
	 * a separator, even when the input did not.
	 */
	private static final String LINE_SEPARATOR = System
			.getProperty("line.separator");
	/**
	 * Every getDateTime call shares this one formatter; SimpleDateFormat keeps internal state, so
	 * calls from more than one thread need outside synchronization.
	 */
	public static SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMddHHmmss",
			Locale.SIMPLIFIED_CHINESE);
	/**
	 * Bound to the main looper, so toasts are created and shown on the UI thread whatever thread
	 * posts the message. What codes: 0 shows a toast, 1 shows a throttled tip, 2 cancels the
	 * shared toast.
	 */
	private static final MsgHandler sMsgHandler = new MsgHandler(
			Looper.getMainLooper());
	/**
	 * Epoch millis of the last exit prompt that isConfirmedExit showed; 0 until the first prompt.
	 */
	public static long LAST_EXIT_INTENT_TIME;

	private YoukuUtil() {
	};

	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
	 * chars, two per byte. Returns "" only if MD5 is unavailable; a null argument throws.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			Logger.e("Util.md5()", e);
			return "";
		}
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// The mask stops sign extension: byte -16 gives "f0" instead of "fffffff0".
			String ret = Integer.toHexString(0xFF & hash[i]);
			// Left-pads single-digit values, so 0x0a becomes "0a" and every byte adds exactly two
			// chars.
			while (ret.length() < 2) {
				ret = "0" + ret;
			}
			hex.append(ret);
		}
		return hex.toString();
	}

	public static String getDateTime() {
		return SDF.format(new Date());
	}

	/**
	 * Pads minutes and seconds to two digits each and joins them with no separator: 125 gives "02"
	 * + "05" = "0205". Minutes are not wrapped into hours, so 6000 gives "10000".
	 */
	public static String formatTime(long time) {
		String minuteStr = String.valueOf(time / 60);
		String secondStr = String.valueOf(time % 60);

		if (minuteStr.length() == 1) {
			minuteStr = "0" + minuteStr;
		}
		if (secondStr.length() == 1) {
			secondStr = "0" + secondStr;
		}
		return minuteStr + "" + secondStr + "";
	}

	/**
	 * The cast drops the fraction before formatting: 125.9 gives len 125, minutes "02", seconds
	 * "05", result "02:05". Minutes past 99 just grow, and "" is returned if an exception is
	 * caught.
	 */
	public static String formatTimeForHistory(double time) {
		String formatTime = "";
		long len = (long) time;
		try {
			// The "00" prefix followed by keeping the last two chars pads seconds: 5 becomes
			// "005", then "05"; 45 becomes "0045", then "45".
			String longSec = "00" + len % 60;
			String longMinu = String.valueOf(len / 60);

			if (longMinu.length() == 1) {
				longMinu = "0" + longMinu;
			}
			longSec = longSec.substring(longSec.length() - 2,
					longSec.length());
			formatTime = longMinu + ":" + longSec;
		} catch (Exception e) {
			Logger.e("ERROR formatTime() e=" + e.toString());
		}
		return formatTime;
	}

	/**
	 * Removes every '*' and then URL-encodes as UTF-8. "" comes back only if the encoding is
	 * unsupported; a null url throws, because only UnsupportedEncodingException is caught.
	 */
	public static String getPosterImgUrlTrait(String url) {
		String trait = "";
		try {
			trait = URLEncoder.encode(url.replace("*", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return trait;
	}

	/**
	 * Decodes with the default charset, one line at a time, normalizing every line terminator to
	 * LINE_SEPARATOR. An IOException mid-read is swallowed and the text read so far is returned.
	 * The finally block closes the caller's stream in every case.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append(LINE_SEPARATOR);
			}
		} catch (IOException e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	/**
	 * Deletes recursively, children first, because a directory can only be deleted once it is
	 * empty. Returns false for null or missing paths. The first child that fails stops the walk,
	 * leaving later siblings and the directory in place.
	 */
	public static boolean deleteFile(File file) {
		boolean ret = false;
		if (file != null && file.exists()) {
			if (file.isFile()) {
				ret = file.delete();
			} else {
				if (file.isDirectory()) {
					File files[] = file.listFiles();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							if (!deleteFile(files[i])) {
								// ret is still false here, so a partial failure reports false.
								return ret;
							}
						}
					}
				}
				ret = file.delete();
			}
		}
		return ret;
	}

	/**
	 * Returns true if any network reports CONNECTED, not just the active one. Returns false when
	 * the connectivity service or the network list is missing.
	 */
	public static boolean hasInternet() {
		boolean flag = false;

		ConnectivityManager connectivity = (ConnectivityManager) Youku.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			Logger.d("NetWorkState", "Unavailabel");
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Logger.d("NetWorkState", "Availabel");
						return true;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Checks only the active network's type. It returns false when there is no active network.
	 */
	public static boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) Youku.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo n = cm.getActiveNetworkInfo();
		if (n != null) {
			if (n.getType() == ConnectivityManager.TYPE_WIFI)
				return true;
		}
		return false;
	}

	/**
	 * Returns true without querying storage; checkSDCard below reads the real mount state.
	 */
	public static boolean hasSDCard() {
		return true;
	}

	/**
	 * Joins with "," and no spaces or trailing comma: join(1, "a", null) gives "1,a,null". A null
	 * array gives "". A lone int[] or long[] argument binds to the primitive overloads below
	 * instead.
	 */
	public static String join(Object... array) {
		if (array == null) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		int len = array.length;
		for (int i = 0; i < len; i++) {
			buf.append(array[i]);
			if (i != (len - 1)) {
				buf.append(",");
			}
		}
		return buf.toString();
	}

	/**
	 * Same format as the Object overload: {3, 4} gives "3,4", and an empty array gives "".
	 */
	public static String join(int[] array) {
		if (array == null) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		int len = array.length;
		for (int i = 0; i < len; i++) {
			buf.append(array[i]);
			if (i != (len - 1)) {
				buf.append(",");
			}
		}
		return buf.toString();
	}

	public static String join(long[] array) {
		if (array == null) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		int len = array.length;
		for (int i = 0; i < len; i++) {
			buf.append(array[i]);
			if (i != (len - 1)) {
				buf.append(",");
			}
		}
		return buf.toString();
	}

	/**
	 * Parsing stops at the first entry that is not an int, and the rest stay 0: {"1","x","3"}
	 * gives {1,0,0}. A null array throws, and so does a null element, since Integer.parseInt(null)
	 * raises NumberFormatException.
	 */
	public static int[] string2int(String[] data) {
		int len = data.length;
		int[] retVal = new int[len];
		try {
			for (int i = 0; i < len; i++) {
				retVal[i] = Integer.parseInt(data[i]);
			}
		} catch (NumberFormatException e) {
			return retVal;
		}
		return retVal;
	}

	/**
	 * Same rules as string2int but with longs: {"7","","9"} gives {7,0,0}.
	 */
	public static long[] string2long(String[] data) {

		int len = data.length;
		long[] retVal = new long[len];
		try {
			for (int i = 0; i < len; i++) {
				retVal[i] = Long.parseLong(data[i]);
			}
		} catch (NumberFormatException e) {
			return retVal;
		}
		return retVal;
	}

	public static int dip2px(float dpValue) {
		return Util.dip2px(dpValue);
	}

	public static float sp2px(float spValue, int type) {
		return Util.sp2px(spValue, type);
	}

	/**
	 * applyDimension scales by the display density, and the cast truncates toward zero: 3dp at
	 * density 1.5 is 4.5, which returns 4.
	 */
	public static int dip2px(float dpValue, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());
	}

	public static boolean isNumber(String str) {
		return str.matches("");
	}

	public static int judgeStringType(String str) {
		String regExpressionChinese = "";
		String regExpressionCharacter = "";
		String regExpressionNumber = "^[0-9]+$";
		String regExpressionNumberOrCharacter = "";
		String regExpressionNumberOrChinese = "";
		String regExpressionCharOrChinese = "";
		String regExpressionNumberCharOrChinese = "";
		if (str.matches(regExpressionChinese)) {
			return YoukuUtil.CHINESE;
		} else if (str.matches(regExpressionCharOrChinese)) {
			return YoukuUtil.NUMBER_CHARACTER;
		} else if (str.matches(regExpressionCharacter)) {
			return YoukuUtil.NUMBER_OR_CHARACTER;
		} else if (str.matches(regExpressionNumber)) {
			return YoukuUtil.NUMBER_OR_CHARACTER;
		} else if (str.matches(regExpressionNumberOrChinese)) {
			return YoukuUtil.NUMBER_CHARACTER;
		} else if (str.matches(regExpressionNumberCharOrChinese)) {
			return YoukuUtil.MIX;
		} else if (str.matches(regExpressionNumberOrCharacter)) {
			return YoukuUtil.NUMBER_OR_CHARACTER;
		}
		return YoukuUtil.CHINESE;
	}

	/**
	 * Return codes of judgeStringType.
	 */
	public static final int NUMBER_OR_CHARACTER = 1;
	public static final int NUMBER_CHARACTER = 2;
	public static final int CHINESE = 0;
	public static final int MIX = 3;

	/**
	 * Tests each char on its own against ASCII 0-9: "a1b22" gives 3. A null string throws.
	 */
	public static int numbersCount(String string) {
		int numberNum = 0;
		int l = string.length();
		for (int i = 0; i < l; i++) {
			if (String.valueOf(string.charAt(i)).matches("[0-9]")) {
				numberNum++;
			}
		}
		return numberNum;
	}

	public static int ChineseCount(String string) {
		int ChineseNum = 0;
		int l = string.length();
		for (int i = 0; i < l; i++) {
			if (String.valueOf(string.charAt(i)).matches("")) {
				ChineseNum++;
			}
		}
		return ChineseNum;
	}

	/**
	 * One Toast reused for every showToast message; it is only read or written inside MsgHandler
	 * on the main thread.
	 */
	private static Toast sToast;

	/**
	 * Ignores null and "". Any other object is turned into text by string concatenation and posted
	 * as what 0, so it is safe to call off the UI thread.
	 */
	public static void showToast(Object msg) {
		if (msg == null || msg.equals(""))
			return;
		Message m = new Message();
		Bundle b = new Bundle();
		b.putString("ToastMsg", "" + msg);
		m.what = 0;
		m.setData(b);
		sMsgHandler.sendMessage(m);
	}

	/**
	 * Runs on the main looper. It dispatches the three message codes and keeps the last tip's text
	 * and time to suppress repeats.
	 */
	private static class MsgHandler extends Handler {
		private String previousToastString = "";
		private long previousToastShow;

		public MsgHandler(android.os.Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The first toast is made LENGTH_LONG, and later messages reuse it with that
				// duration, only swapping the text.
				if (sToast == null) {
					sToast = Toast.makeText(Youku.context, msg.getData()
							.getString("ToastMsg"), Toast.LENGTH_LONG);
				} else {
					// Cancelled here, before the show below: a queued cancel would come after it.
					sToast.cancel();
					sToast.setText(msg.getData().getString("ToastMsg"));
				}
				sToast.show();
				break;
			case 1:
				handleShowTipsEvents(msg);
				break;
			case 2:
				if (sToast != null) {
					sToast.cancel();
				}
				break;
			}
			super.handleMessage(msg);
		}

		/**
		 * Shows a new short toast unless the same text (ignoring case) was shown less than 3500 ms
		 * ago. On suppression the previous state is restored, so the window counts from the last
		 * tip actually shown. "A" at 0 shows, "A" at 2000 is dropped, "A" at 4000 shows, and "B"
		 * at 100 would show at once.
		 */
		private void handleShowTipsEvents(Message msg) {
			long thisTime = System.currentTimeMillis();
			String thisTimeMsg = msg.getData().getString("tipsString");
			String lastTipsString = previousToastString;
			// State is updated first and rolled back in the else branch, so a dropped or null
			// message leaves the record of the last shown tip untouched.
			previousToastString = thisTimeMsg;
			long lastTipsTime = previousToastShow;
			previousToastShow = thisTime;

			if (thisTimeMsg != null
					&& ((thisTime - lastTipsTime > 3500) || !thisTimeMsg
							.equalsIgnoreCase(lastTipsString))) {
				Toast.makeText(Youku.context,
						msg.getData().getString("tipsString"), Toast.LENGTH_SHORT).show();
				previousToastShow = thisTime;
			} else {
				previousToastString = lastTipsString;
				previousToastShow = lastTipsTime;
			}
		}
	}

	/**
	 * The string resource is resolved on the caller's thread through Youku.context before posting.
	 */
	public static void showTips(int id) {
		showTips(Youku.context.getString(id), -1);
	}

	public static void showTips(String tips) {
		showTips(tips, -1);
	}

	public static void showTips(int id, long duration) {
		showTips(Youku.context.getString(id), duration);
	}

	/**
	 * Posts what 1 from a pooled Message. MsgHandler then decides whether this text repeats the
	 * last tip too soon.
	 */
	public static void showTips(String tipsString, long duration) {
		Logger.d("Youku.showTips():" + tipsString);
		Message m = Message.obtain();
		m.what = 1;
		Bundle b = new Bundle();
		b.putString("tipsString", tipsString);
		b.putLong("threshold", duration);
		m.setData(b);
		sMsgHandler.sendMessage(m);
	}

	/**
	 * 获取是否为横向布局
	 * 
	 * @param c
	 */
	public static Boolean isLandscape(Context c) {
		// Reads the current configuration, so the answer follows the present rotation rather than
		// the device's natural orientation.
		return c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Any failure, such as no app handling the URI, is caught and only printed. From a
	 * non-Activity context the platform refuses the start without FLAG_ACTIVITY_NEW_TASK, and that
	 * failure is printed too.
	 */
	public static void goBrowser(Context context, String str) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(str));
			context.startActivity(browserIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param size
	 * @return 通过大小转化后的文字(byte, KB, MB, GB)
	 */
	public static String formatSize(float size) {
		// Picks the unit by powers of 1024: 1500 falls in the second branch and is divided by
		// 1024, about 1.46; 5,000,000 falls in the third and is divided by 1,048,576.
		if (size < 0x400) {
			return String.format("", (int) size);
		} else if (size < 0x400 * 0x400) {
			return String.format("", size / 0x400);
		} else if (size < 0x400 * 0x400 * 0x400) {
			return String.format("", size / (0x400 * 0x400));
		} else {
			return String.format("", size / (0x400 * 0x400 * 0x400));
		}
	}

	/**
	 * 
	 * @return 确认退出
	 */
	public static boolean isConfirmedExit() {
		// A second call within 3000 ms of the prompt returns true. Otherwise the time is stored,
		// the exit tip is shown and false is returned. Prompt at t=10000, call at 11500 gives
		// true; call at 14000 instead prompts again. The true branch leaves the stored time
		// unchanged.
		long time = System.currentTimeMillis();
		// 两次退出提示限制3秒
		if (time - LAST_EXIT_INTENT_TIME < 3000) {
			return true;
		} else {
			LAST_EXIT_INTENT_TIME = time;
			showTips(R.string.tips_exit);
			return false;
		}
	}

	/**
	 * cancel tips
	 */
	public static void cancelTips() {
		// Cancels only the shared toast used by showToast; each tip from showTips is its own Toast
		// instance and is not cancelled here.
		sMsgHandler.sendEmptyMessage(2);
	}

	// 清除缓存
	/**
	 * @param dir
	 * @return
	 */
	public static int clearCacheFolder(File dir) {
		// Empties dir without deleting dir itself, and counts every child deleted, including
		// subdirectories. Any exception, such as a null listing, ends the loop silently and
		// returns the count so far; a null or non-directory argument gives 0.
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child);
					}
					// Subdirectories are emptied by the recursive call first, since delete fails
					// on a non-empty directory.
					if (child.delete()) {
						deletedFiles++;
					}
				}
			} catch (Exception e) {
			}
		}
		return deletedFiles;
	}

	/**
	 * The external cache is cleared only while storage is mounted; a null external cache dir is
	 * tolerated, because clearCacheFolder returns 0 for null.
	 */
	public static void clearCache(Context context) {
		clearCacheFolder(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			clearCacheFolder(context.getExternalCacheDir());
		}
	}

	/**
	 * Shared by every checkClickEvent caller, so a click anywhere counts against the next click
	 * everywhere.
	 */
	public static long lastClickTime = 0;
	public static long currentClickTime = 0;

	/**
	 * 检查点击事件，防止快速点击事件连续触发
	 * 
	 * @return
	 */
	public static boolean checkClickEvent() {
		return checkClickEvent(1000);
	}

	/**
	 * Every call records its time, even a rejected one, so clicks spaced closer than threshold
	 * keep failing. With threshold 1000: a click at 0 passes when the last click was long before,
	 * then clicks at 800, 1600 and 2400 all fail.
	 */
	public static boolean checkClickEvent(long threshold) {
		currentClickTime = System.currentTimeMillis();
		if (currentClickTime - lastClickTime > threshold) {
			lastClickTime = currentClickTime;
			return true;
		} else {
			lastClickTime = currentClickTime;
			return false;
		}
	}

	/**
	 * @param d
	 * @return formater String .1f
	 */
	public static String formaRreputation(double d) {
		// One decimal place with DecimalFormat's default HALF_EVEN rounding, so 7.25 gives "7.2"
		// and 7.35 gives "7.4". The decimal mark follows the default locale.
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(d);
	}

	/**
	 * Always two decimal places, HALF_EVEN rounding: 3.0f gives "3.00".
	 */
	public static String formatYuan(float reputation) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(reputation);
	}

	/**
	 * @param context
	 * @param str
	 */
	public static void gotoWeb(Context context, String str) {
		// NO_HISTORY keeps the opened activity out of the back stack once the user leaves it.
		// Failures such as no handler are caught and printed.
		try {
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri.parse(str));
			it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_FROM_BACKGROUND);
			context.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A separate pair from lastClickTime/currentClickTime, so play clicks and other clicks are
	 * debounced independently.
	 */
	public static long lastPlayClickTime = 0;
	public static long currentPlayClickTime = 0;

	/**
	 * 检查点击事件，防止快速点击事件连续触发
	 * 
	 * @return
	 */
	public static boolean checkPlayClickEvent() {
		return checkClickPlayEvent(1000);
	}

	/**
	 * Same rule as checkClickEvent: a rejected call still moves lastPlayClickTime forward.
	 */
	public static boolean checkClickPlayEvent(long threshold) {
		currentPlayClickTime = System.currentTimeMillis();
		if (currentPlayClickTime - lastPlayClickTime > threshold) {
			lastPlayClickTime = currentPlayClickTime;
			return true;
		} else {
			lastPlayClickTime = currentPlayClickTime;
			return false;
		}
	}

	/**
	 * Three bands: d >= 8, 6 <= d < 8, and below 6; 7.9 takes the second color.
	 */
	public static void renderRating(TextView tv, double d) {
		if (d >= 8) {
			tv.setTextColor(Color.parseColor(""));
		} else if (d >= 6) {
			tv.setTextColor(Color.parseColor("#fffe7900"));
		} else {
			tv.setTextColor(Color.parseColor("#fffeb500"));
		}
	}

	public static void resetTitleSecondTextColor(TextView tv) {
		tv.setTextColor(Color.parseColor(""));
	}

	/**
	 * Null, blank or non-integer text gives 0 rather than throwing.
	 */
	private static int getVerCode(String verCode) {
		int verCodeInt = 0;
		try {
			verCodeInt = Integer.valueOf(verCode);
		} catch (Exception ex) {
		}
		return verCodeInt;
	}

	/**
	 * 创建集快捷方式
	 * 
	 * @param pkgString
	 * @param actString
	 * @param title
	 * @param id
	 */
	public static void createShorcut(String pkgString, String actString,
			String title, int id) {
		// Asks the launcher, by broadcast, to add a shortcut that starts the class named pkgString
		// + "." + actString inside this app's package and tags the launch with the extra
		// source=shortcut.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcut.putExtra("duplicate", false); // 不允许重复创建
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClassName(Youku.context, pkgString + "." + actString);
		shortcutIntent.putExtra("source", "shortcut");
		// 快捷方式的动作
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
				Youku.context, id);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		shortcut.putExtra("duplicate", false); // 不允许重复创建
		shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// 发送广播。OK
		Youku.context.sendBroadcast(shortcut);
		// Recorded as soon as the broadcast is sent, with no confirmation from the launcher.
		Youku.savePreference("shortcut"+title, true);
	}
	
	 /**
	  * Reflects only the local record written by createShorcut, not what the launcher actually
	  * holds.
	  */
	 public static boolean hasShortCut(String title){
		return Youku.getPreferenceBoolean("shortcut"+title);	
	}

	/**
	 * Three independent digits 0-9, leading zeros kept: "007" is possible, giving 1000 outcomes.
	 */
	public static String getRandId() {
		final Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 3; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}

	/**
	 * Read and return Android system property
	 * 
	 * @param propName
	 * @return the value, or null if it could not be read.
	 */
	public static String getSystemProperty(String propName) {
		// Runs the getprop shell command and returns the first output line. null is returned on
		// IOException and also when the command prints nothing, because readLine then returns
		// null.
		String line;
		BufferedReader input = null;
		try {
			Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(
					p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			Logger.e("getSystemProperty", "Unable to read sysprop " + propName,
					ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Logger.e("getSystemProperty",
							"Exception while closing InputStream", e);
				}
			}
		}
		return line;
	}

	// 显示或隐藏componentName组件
	/**
	 * @param context
	 * @param activitClass
	 * @param enable
	 */
	public static void setActivityEnabled(Context context,
			Class<? extends Activity> activitClass, boolean enable) {
		// DONT_KILL_APP keeps the process alive while the component state changes; the platform
		// persists the setting across restarts.
		PackageManager pm = context.getPackageManager();
		int setting = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
				: PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		ComponentName componentName = new ComponentName(context, activitClass);
		pm.setComponentEnabledSetting(componentName, setting,
				PackageManager.DONT_KILL_APP);
	}

	// 查询某个应用程序是否安装
	/**
	 * @param packagename
	 * @param context
	 * @return
	 */
	public static boolean isPackageInstalled(String packagename, Context context) {
		// Any exception, usually NameNotFoundException, means not installed.
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packagename,
					PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Returns "WIFI", the mobile network type constant as decimal text (for example "13"),
	 * "OTHER", or "" when there is no active network or any exception occurs.
	 */
	public static String getNetworkType(Context context) {
		String netType = "";
		try{
		ConnectivityManager cm = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null) {
			netType = "";
		} else {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = "WIFI";
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				netType = String.valueOf(telephonyManager.getNetworkType());
			} else {
				netType = "OTHER";
			}
		}
		}catch(Exception e){
			
		}
		return netType;
	}
	
	// 判断是否为指定型号的平板
	public static boolean isMiPad() {
		return "".equals(Build.MANUFACTURER)
				&& "".equals(Build.MODEL);
	}

	/**
	 * True when the device's default orientation is landscape or isMiPad matches.
	 */
	public static boolean isPad() {
		return Configuration.ORIENTATION_LANDSCAPE == UIUtils
				.getDeviceDefaultOrientation(Youku.context)
				|| YoukuUtil.isMiPad();
	}

	// 判断新版本app

	public static boolean hasNewVersionApp(Context context, String pkgName,
			int newVerCode) {
		// The result depends only on newVerCode and Youku.versionCode: 120 against 115 is true,
		// and equal codes are false.
		Logger.d(
				"" + Youku.versionCode + ""
						+ newVerCode);
		return newVerCode > Youku.versionCode;
	}

	/**
	 * Opens the main page if the current activity is the only one in its
	 * task, otherwise finishes it.
	 * 
	 * @param currentActivity
	 */

	public static void goBackActivity(Activity currentActivity) {

		// Looks at the top running task. If this activity is alone in it, the main page is started
		// and this activity is left running; in every other case it is finished.
		ActivityManager manager = (ActivityManager) currentActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfoList = manager
				.getRunningTasks(1);
		if (taskInfoList != null && taskInfoList.size() == 1) {
			ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
			if (taskInfo.numActivities == 1) {
				Intent intent = new Intent(currentActivity,
						MainPageActivity.class);
				currentActivity.startActivity(intent);
				return;
			}
		}
		currentActivity.finish();
	}

	/**
	 * reflect private field
	 * 
	 * @param
	 */
	public static Object getInitialField(Object obj, String... fieldName) {
		// Walks a chain of declared fields: getInitialField(a, "b", "c") returns a.b.c.
		// getDeclaredField searches only the runtime class, not superclasses, so an inherited name
		// yields null. No names returns obj, and a null link ends the walk with null.
		Object result = obj;
		while (result != null && fieldName != null && fieldName.length > 0) {
			try {
				Field field = result.getClass().getDeclaredField(fieldName[0]);
				field.setAccessible(true);
				result = field.get(result);
				// Drops the consumed first name so the next pass reads the next field from the new
				// result.
				String[] fieldNames = new String[fieldName.length - 1];
				System.arraycopy(fieldName, 1, fieldNames, 0, fieldNames.length);
				fieldName = fieldNames;
			} catch (NoSuchFieldException e) {
				result = null;
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				result = null;
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The length check runs before trimming. "0012345678901" (13 chars) is trimmed at its first
	 * '1' to "12345678901", but "99999999991" passes and trims to just "1". Returns "" when the
	 * number is empty or has no '1'.
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (!TextUtils.isEmpty(mTelephonyMgr.getLine1Number())) {
			String phoneNumber = mTelephonyMgr.getLine1Number();
			if (phoneNumber.indexOf("1") > -1 && phoneNumber.length() >= 11) {
				if (!phoneNumber.startsWith("1")) {
					phoneNumber = phoneNumber.substring(
							phoneNumber.indexOf("1"), phoneNumber.length());
				}
				return phoneNumber;
			}
		}
		return "";
	}

	public static String URLEncoder(String urlStr) {
		return Util.URLEncoder(urlStr);
	}

	/**
	 * Returns 1 for any of the three codes in the first group, 2 or 3 for the next two codes, and
	 * 0 for any other code or null.
	 */
	public static int getSimOperatorInfo() {
		TelephonyManager telephonyManager = (TelephonyManager) Youku.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String numeric = telephonyManager.getSimOperator();
		if (numeric != null) {
			if (numeric.equals("46000") || numeric.equals("46002")
					|| numeric.equals("46007")) {
				return 1;
			} else if (numeric.equals("46001")) {
				return 2;
			} else if (numeric.equals("46003")) {
				return 3;
			}
		}
		return 0;
	}

	/**
	 * Returns 0 (fully transparent) for null, empty or unparsable text, since parseColor throws
	 * IllegalArgumentException on bad input.
	 */
	public static int getColor(final String colorstring) {

		int color = 0;
		if (!TextUtils.isEmpty(colorstring)) {
			try {
				color = Color.parseColor(colorstring);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return color;
	}
	
	
	/**
	 * Used by decrypt as both the key algorithm name and the cipher transformation. NoPadding
	 * means input must be a multiple of the 16-byte AES block.
	 */
	public static String ALGORITHM = "AES/ECB/NoPadding";
	private static final String AES_PASSWORD_TEXT = "";
	
	public static String AES_DECRYPT_PASSWORD = AES_PASSWORD_TEXT;

	/**
	 * The key is the UTF-8 bytes of pw themselves, so pw must encode to 16, 24 or 32 bytes, or
	 * InvalidKeyException yields null. data must be a multiple of 16 bytes; any zero fill added
	 * before encryption stays in the output.
	 */
	public static byte[] decrypt(byte[] data, String pw) {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			byte[] raw = pw.getBytes("utf-8");
			kgen.init(new SecureRandom(raw));
			SecretKeySpec key = new SecretKeySpec(raw, ALGORITHM);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static Bitmap createVideoThumbnail(String uri, int width,
			int height, int currentPosition) {
		// Takes the sync frame closest to currentPosition, given in milliseconds; the retriever
		// wants microseconds, so 2500 ms becomes 2,500,000. null is returned when the source
		// cannot be read or no frame exists.
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			// The overload with a headers map lets network URIs be passed as well as file paths.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				retriever.setDataSource(uri, new HashMap<String, String>());
			} else {
				retriever.setDataSource(uri);
			}
			bitmap = retriever.getFrameAtTime(currentPosition*1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			// Release sits in finally so native resources are freed on failure too.
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}

		if (bitmap == null)
			return null;
		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
			// 这里的参数是将得到的Bitmap转成固定大小的缩略图
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
	
	/**
	 * Path: JSON text, then its "data" field, then Base64 DEFAULT decode, then AES decrypt with
	 * AES_DECRYPT_PASSWORD, then a String in the default charset. Returns null for empty input,
	 * and also when a null from pareResult or decrypt throws inside the try.
	 */
	public static String decryptToString(String result){
		String backString=null;
        try {
            if(!TextUtils.isEmpty(result)){
            	String content=pareResult(result);
                Logger.d(TAG, "=decryptToString==content===="+content);
            byte[] bytesResult = YoukuUtil.decrypt(android.util.Base64.decode(content.getBytes(), android.util.Base64.DEFAULT), AES_DECRYPT_PASSWORD);
            Logger.d(TAG, "=decryptToString==bytesResult===="+bytesResult);
            backString = new String(bytesResult);
            Logger.d(TAG, "==decryptToString=======result==="+backString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return backString;
	}

	/**
	 * Returns the "data" value only when present and non-empty; optString turns a number 5 into
	 * "5". Empty input, invalid JSON, or a missing or empty field gives null.
	 */
	public static String pareResult(String str){
		if(!TextUtils.isEmpty(str)){
			JSONObject mJsonObject=null;
			try {
				mJsonObject = new JSONObject(str);
				if(mJsonObject.has("data") && !TextUtils.isEmpty(mJsonObject.optString("data"))){
					return mJsonObject.optString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
		
	}
	
	public static void loadImage(final String url, ImageView mImageView) {
		loadImage(url, mImageView, R.drawable.def_icon);
	}

	public static void loadImage(final String url, ImageView mImageView,
			int defImgId) {
		// One drawable covers failure, loading and empty URI, so the view never shows a blank
		// state.
		DisplayImageOptions.Builder options = ImageLoaderManager
				.getDisplayImageOptionsBuilder();
		options.showImageOnFail(defImgId);
		options.showImageOnLoading(defImgId);
		options.showImageForEmptyUri(defImgId);
		// A null view skips loading entirely.
		if (mImageView!=null){
		ImageLoaderManager.getInstance().displayImage(url, mImageView, options.build(),
				new ImageLoadingListener() {
					// CENTER keeps the placeholder icon at its own size. A real bitmap switches to
					// CENTER_CROP; on failure the fallback icon stays centered.
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// do nothing...
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null)
							((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// do nothing...
					}
				});
		}
	}

    /**
     * 
     * @param inputStream
     * @return
     * @throws Exception
     */

    public static String readStream(InputStream inputStream) throws Exception {
        // Reads to end of stream in 1 KB chunks, closes the caller's stream, and decodes as the
        // default charset. Exceptions propagate to the caller.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inputStream.close();
        return new String(outStream.toByteArray());

    }

    /**
     * gzip
     * 
     * @param inputStream
     * @return
     * @throws Exception
     */

    public static String readGzipStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        // io 流
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        //判断该数据是否是GZip压缩过的
        bis.mark(2);//标记我们已经读到的位置
        int result = -1;//作为条件判断
        //取前两个字节(GZip压缩过的,它的头文件有两个固定字节，
        //这个数据合集这是确保这段数据是压缩过的足够可靠的方式)
        byte[] header = new byte[2];
        // read may return fewer than 2 bytes. With one byte, header[1] stays 0, so the check fails
        // and the data is read as plain bytes.
        int length = bis.read(header); //看清楚从bis读到header
        // Rewinding matters because GZIPInputStream must see the magic bytes itself to validate
        // the header.
        bis.reset();//io流回归我们标记的位置，准备使用
        InputStream tempInputStream = bis;
        if (length != -1) {
            result = getShort(header);
            // GZip 头部两个字节为 0x1f 0x8b
            if (result == 0x1f8b) {
                // 确保是GZip压缩过的应该读取的数据
                tempInputStream = new GZIPInputStream(bis);
            } else {
                //这里正常读取数据了
            }
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int len = -1;
        while ((len = tempInputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        // Closing the outer stream closes bis and the caller's inputStream with it.
        tempInputStream.close();

        return new String(outStream.toByteArray());
    }

    /**
     * Big-endian join of the first two bytes: {0x1f, (byte)0x8b} gives 0x1f00 | 0x8b = 0x1f8b
     * (8075). The first byte keeps its sign, so any value from 0x80 upward makes the result
     * negative. data needs at least 2 entries.
     */
    public static int getShort(byte[] data) {
        return (data[0] << 8) | (data[1] & 0xff);
    }
   /**
    * True only for MEDIA_MOUNTED; a read-only mount returns false.
    */
   public static boolean checkSDCard(){
	String flag = android.os.Environment.getExternalStorageState();  
    	if (android.os.Environment.MEDIA_MOUNTED.equals(flag)) {
    		return true;
    	}
    	return false;
    }
   
   /**
    * Returns {total, available} in bytes, multiplied as longs: block size 4096 times 1,000,000
    * blocks gives 4,096,000,000. Returns null when external storage is not mounted.
    */
   public static long[] getSDCardMemory() {
       if(!YoukuUtil.checkSDCard())
       return null;
       long[] sdCardInfo = new long[2];
       String state = Environment.getExternalStorageState();
       if (Environment.MEDIA_MOUNTED.equals(state)) {
           File sdcardDir = Environment.getExternalStorageDirectory();
           StatFs sf = new StatFs(sdcardDir.getPath());
           long bSize = sf.getBlockSize();
           long bCount = sf.getBlockCount();
           long availBlocks = sf.getAvailableBlocks();

           sdCardInfo[0] = bSize * bCount;//总大小
           sdCardInfo[1] = bSize * availBlocks;//可用大小
       }
       return sdCardInfo;
   }
   
   
   /**
    * Scans every installed package for an exact name match; the loop continues after a match but
    * the answer is unchanged.
    */
   public static boolean isFlash(Context mContext){
       boolean flag=false;
       List<PackageInfo> list=mContext.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
       for(PackageInfo info:list){
           if("com.adobe.flashplayer".equals(info.packageName)){
               flag=true;               
       }
   }
       return flag;
   }
   
   /**
    * Returns the index of the last front-facing camera, or -1 when none exists.
    */
   public static int getFrontCameraIndex(){
       int index=-1;
       for(int i = 0 ; i < Camera.getNumberOfCameras() ; i++){
           Camera.CameraInfo  ci = new Camera.CameraInfo();
           Camera.getCameraInfo(i, ci);    
              /**   
               * CAMERA_FACING_BACK 后置   
               * CAMERA_FACING_FRONT 前置   
               */    
           if(ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){    
               index=i;
           }
       } 
       return index;
   }
   
   /**
    * Uses the cached value when present. Otherwise it computes MD5 of mac + "&" + imei + "&&", for
    * example "m&i&&", and caches it. A null MAC is concatenated as the text "null". md5 gives ""
    * only when MD5 is missing, and "" is never cached.
    */
   public static String getGUID(Context context){
       String guid = StorageTools.getHeaderPreference(context, "guid");
       if(guid == null || guid.length()<=0){
            guid = YoukuUtil.md5(YoukuUtil.getMacAddress(context)+"&"+YoukuUtil.getIMEI(context)+"&&");
            if(guid!=null && guid.length()>0){
                StorageTools.savePreference(context, "guid", guid);
            }
            else
                guid="";
        }
        return guid;
    }
    /**
     * The cached value wins. Otherwise the device ID is read and cached only if non-empty, so a
     * failure such as a SecurityException returns "" and is retried on the next call.
     */
    public static String getIMEI(Context context){
        String imei = StorageTools.getHeaderPreference(context, "imei");
        if(TextUtils.isEmpty(imei)){
            try{
                TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                if(imei!=null && imei.length()>0){
                    StorageTools.savePreference(context, "imei", imei);
                }
                else
                    imei="";
            }
            catch(Exception e){
            	e.printStackTrace();
                imei="";
            }
        } 
        return imei;
    }
    
    
    /**
     * Returns "" when ACCESS_WIFI_STATE is not granted or anything throws; otherwise it returns
     * whatever WifiInfo reports.
     */
    public static String getMacAddress(Context context)
    {
      try
      {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE))
        {
          WifiInfo wifiInfo = wifiManager.getConnectionInfo();
          return wifiInfo.getMacAddress();
        }
        
      }
      catch (Exception e){
          
      }
      return "";
    }
    
    
    public static boolean checkPermission(Context context, String permission)
    {
      // During an IPC call this checks the calling process as well as this app.
      if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED){
          return true;
      }
      return false;
    }

	/**
	 * Returns "" unless Profile.USE_SYSTEM_PLAYER is set. Otherwise it delegates to getEncreptUrl
	 * with the real m3u8 base, no stream and an empty did.
	 */
	public static String generateM3u8Url(String vidStr, String tokenStr, String oipStr, String sidStr) {
		Logger.e("tester", "");
		String resultedUrl = "";
		if (Profile.USE_SYSTEM_PLAYER) {
			Logger.e(TAG, "");
			resultedUrl = getEncreptUrl(URLContainer.getRealM3u8URL(), vidStr, tokenStr, oipStr, sidStr, null, "");
			Logger.e(TAG, "" + resultedUrl);
		}
		return resultedUrl;
	}

	/**
	 * 
	 * @param url
	 * @param vidStr
	 * @param accessTokenStr
	 * @param oipStr
	 * @param sidStr
	 * @return
	 */
	public static String getEncreptUrl(String url, String vidStr, String accessTokenStr, String oipStr, String sidStr, InputStream is, String did) {
		// Joined as sid_vid_token, so "s1", "v2", "t3" give "s1_v2_t3"; that text is encrypted and
		// URL-encoded at the end of the URL.
		String sidVidToken = sidStr + "_" + vidStr + "_" + accessTokenStr;
        com.baseproject.utils.Logger.d(TAG, ""+sidVidToken);
		com.baseproject.utils.Logger.d(TAG,"====decryptResult===="+ decryptPlayUrlToString(""));
		String encreptUrl;
		try {
	        // The current time is embedded, so two calls never give the same URL. URLEncoder here
	        // names java.net.URLEncoder, not the static method of that name in this class. Any
	        // exception returns "".
	        encreptUrl = url + "" + System.currentTimeMillis() + "" + vidStr + "" + oipStr
	                + "" + sidStr + "&token=" + accessTokenStr + "&did=" + did + ""
	                + URLEncoder.encode(encrypt(sidVidToken, ""));
		} catch (Exception e) {
			e.printStackTrace();
			encreptUrl = "";
		}
		return encreptUrl;

	}

	/*加密*/
	public static String encrypt(String content, String aes_password) {
		// Pads with zero bytes up to a multiple of the block size: 20 UTF-8 bytes become 32 with
		// 12 zeros, and 16 bytes stay 16 with no extra block. The key is aes_password's
		// default-charset bytes and must be 16, 24 or 32 bytes long. Exceptions are printed, and
		// crypted stays null.
		byte[] crypted = null;
		try {
			SecretKeySpec skey = new SecretKeySpec(aes_password.getBytes(),
					"AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			int blockSize = cipher.getBlockSize();

			byte[] dataBytes = content.getBytes("UTF-8");
			int plaintextLength = dataBytes.length;
			if (plaintextLength % blockSize != 0) {
				plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
			}
			byte[] plaintext = new byte[plaintextLength];
			System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            
			cipher.init(Cipher.ENCRYPT_MODE, skey);
			crypted = cipher.doFinal(plaintext);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return new String(BASE64Encoder.encode(crypted));
	}
	

	/**
	 * The unqualified Base64 here resolves to a class in this package, not android.util.Base64.
	 * Empty input, or any exception during decrypt or conversion, returns null.
	 */
	public static String decryptPlayUrlToString(String content){
		String backString=null;
		String encryString="";
        try {
            if(!TextUtils.isEmpty(content)){
                Logger.d(TAG, "=decryptToString==content===="+content);
            byte[] bytesResult = YoukuUtil.decrypt(Base64.decode(content), encryString);
            Logger.d(TAG, "=decryptToString==bytesResult===="+bytesResult);
            backString = new String(bytesResult);
            Logger.d(TAG, "==decryptToString=======result==="+backString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		return backString;
	}
	
}
