/*
 * Static helpers: reading a stream into text, UTF-8 URL encoding, JSON getters that return a
 * default instead of throwing, and device probes. readCPUInfo counts cores through getNumCores,
 * runs cat on the CPU frequency file and on /proc/cpuinfo, and writes its findings into static
 * fields on Youku; readMemoryInfo does the same for total memory. In the JSON getters, a missing
 * or JSON-null key yields the default, and a value of the wrong type is logged and also yields the
 * default.
 */
package com.youku.utils;

import android.text.TextUtils;

import com.youku.headline.Youku;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供共用类
 */
public final class F {

	public static final int DIALOG_SHOW = 0x06;
	public static final int DIALOG_ONCLICK = 0x07;

	/**
	 * 将流转为String
	 * 
	 * @param is
	 * @return
	 */
	public static String convertStreamToString(InputStream is) {
		// Each line gets a trailing newline, so non-empty output ends in one. If reading fails
		// midway, the text read so far is returned. Only the given stream is closed.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * URL编码
	 * 
	 * @param url
	 * @return
	 */
	public static String URLEncoder(String url) {
		// Null or empty input gives ""; otherwise form encoding applies, e.g. "a b&c" becomes
		// "a+b%26c". On an encoding error the input comes back unchanged.
		if (null != url && !"".equals(url)) {
			try {
				url = java.net.URLEncoder.encode(url, "UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} else {
			url = "";
		}
		return url;
	}

	/**
	 * 解析JSONObject
	 * 
	 * @param jo
	 * @param key
	 * @return
	 */
	public static JSONObject getJsonObject(JSONObject jo, String key) {
		JSONObject jObject = null;
		try {
			// isNull is true for a missing key and for an explicit JSON null, so both give null.
			// jo itself must not be null, since that exception is not caught.
			if (!jo.isNull(key)) {
				jObject = jo.getJSONObject(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}

	/**
	 * 读取jsonvalue
	 * 
	 * @param key
	 * @return
	 */
	public static String getJsonValue(JSONObject jo, String key) {
		String keyValue = "";
		try {
			if (!jo.isNull(key)) {// json值不为空
				keyValue = jo.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keyValue;
	}

	/**
	 * 读取jsondouble
	 * 
	 * @param key
	 * @return
	 */
	public static float getJsonDouble(JSONObject jo, String key) {
		float keyValue = 0;
		try {
			if (!jo.isNull(key)) {// json值不为空
				keyValue = (float) jo.getDouble(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keyValue;
	}

	/**
	 * 读取jsonint
	 * 
	 * @param key
	 * @return
	 */
	public static int getJsonInt(JSONObject jo, String key) {
		int keyValue = 0;
		try {
			if (!jo.isNull(key)) {
				keyValue = jo.getInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keyValue;
	}

	public static int getJsonInt_1(JSONObject jo, String key) {
		// Defaults to -1 rather than 0, so callers can tell a missing key from a stored 0.
		int keyValue = -1;
		try {
			if (!jo.isNull(key)) {
				keyValue = jo.getInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keyValue;
	}

	/**
	 * 读取jsonboolean
	 * 
	 * @param key
	 * @return
	 */
	public static boolean getJsonBoolean(JSONObject jo, String key) {
		boolean keyValue = false;
		try {
			if (!jo.isNull(key)) {
				keyValue = jo.getBoolean(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keyValue;
	}

	public static boolean getJsonBoolean_T(JSONObject jo, String key) {
		// Defaults to true, the opposite of getJsonBoolean.
		boolean keyValue = true;
		try {
			if (!jo.isNull(key)) {
				keyValue = jo.getBoolean(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keyValue;
	}

	/**
	 * 读取jsonLong
	 * 
	 * @param key
	 * @return
	 */
	public static long getJsonLong(JSONObject jo, String key) {
		long keyValue = 0;
		try {
			if (!jo.isNull(key)) {
				keyValue = jo.getLong(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keyValue;
	}

	/**
	 * 获取CPU信息
	 */
	public static void readCPUInfo() {
		// The core count is stored before any probing, so it is set even when the frequency check
		// ends early.
		int cpuCoreNum = getNumCores();
		InputStream in = null;
		Process process = null;
		Youku.cpuCoreNum = cpuCoreNum;
		try {
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			ProcessBuilder cmd = new ProcessBuilder(args);

			process = cmd.start();// 启动线程
			in = process.getInputStream();
			byte[] re = new byte[1024];
			while (in.read(re) != -1) {
				String value = new String(re);
				// Example: a file holding 1500000 gives 1.5e6, at least the 1000*1000 threshold,
				// so isCpuFreqFit is set. A value of 800000 returns here, which skips the NEON
				// scan and the isHighEnd step.
				if (Double.valueOf(value) >= (1000 * 1000)) {
					Youku.isCpuFreqFit = true;
				} else {
					// 主频过低时直接结束
					in.close();
					process.destroy();
					return;
				}
			}
			in.close();
			process.destroy();
			String[] argsFeature = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder cmdFeature = new ProcessBuilder(argsFeature);
			process = cmdFeature.start();// 启动线程
			in = process.getInputStream();
			byte[] reFeature = new byte[1024];
			while (in.read(reFeature) != -1) {
				String value = new String(reFeature);
				// Flags NEON when any whitespace-separated token contains "neon" in any letter
				// case.
				String[] tokens = value.split("\\s");
				for (String token : tokens) {
					if (token.trim().toLowerCase().contains("neon")) {
						Youku.isCpuSupportNEON = true;
					}
				}
			}
			if (in != null) {
				in.close();
			}
			process.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// High end needs both NEON and more than one core; e.g. 4 cores with NEON qualifies, and a
		// single core never does.
		if (Youku.isCpuSupportNEON && Youku.cpuCoreNum > 1) {
			Youku.isHighEnd = true;
		}
	}

	/**
	 * 得到CPU核数
	 * 
	 * @return
	 */
	private static int getNumCores() {
		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		// If the directory cannot be listed, listFiles returns null, the resulting exception is
		// caught, and the count falls back to 1.
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * 获取Memory信息
	 */
	public static void readMemoryInfo() {
		InputStream in = null;
		Process process = null;
		try {
			String[] args = { "/system/bin/cat", "/proc/meminfo" };
			ProcessBuilder cmd = new ProcessBuilder(args);

			process = cmd.start();// 启动线程
			in = process.getInputStream();
			byte[] re = new byte[1024];
			// Only the first 1024-byte chunk is parsed before the break. /proc/meminfo starts with
			// the MemTotal line, so tokens[1] is its number; e.g. "MemTotal: 2048000 kB" stores
			// 2048000.
			while (in.read(re) != -1) {
				String value = new String(re);
				String tokens[] = value.split("\\s+");
				if (tokens.length > 1) {
					String memTotal = tokens[1];
					if (!TextUtils.isEmpty(memTotal)
							&& TextUtils.isDigitsOnly(memTotal)) {
						Youku.totalMemory = Integer.valueOf(memTotal);
					}
				}
				break;
			}
			if (in != null) {
				in.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 验证字符串是否为有效字符串
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isStringValid(String value) {
		// Whitespace-only strings are invalid, e.g. "  " returns false.
		return value != null && value.trim().length() != 0;
	}

	/**
	 * http://203.0.113.65/thumb/1/30/83/218878331/72/795/0015.jpg?expTime=86400
	 * .
	 * */
	public static String getPosterImgUrlTrait(String posterUrl) {
		// Keeps the text after the last slash, query included: "a/b/0015.jpg?x=1" gives
		// "0015.jpg?x=1". With no slash, lastIndexOf is -1 and the whole string is returned.
		return posterUrl.substring(posterUrl.lastIndexOf("/") + 1);
	}

}
