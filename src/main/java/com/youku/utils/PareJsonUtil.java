/*
 * JSON getters built on the opt methods, so none of them throws. Each returns null, "", 0, 0.0 or
 * false when the key is missing or its value is unusable.
 */
package com.youku.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析Json串
 */
public class PareJsonUtil {
	
	
	public static JSONObject pareJsonObject(JSONObject jObject , String keyStr) {
    	
		JSONObject objectOfJsonObject = null;
		if (jObject.has(keyStr) && jObject.optJSONObject(keyStr) != null) {
			objectOfJsonObject = jObject.optJSONObject(keyStr) ;
		}
		
		return objectOfJsonObject ;
	}
	public static JSONArray pareJsonArray(JSONObject jObject, String keyStr) {
		
		JSONArray objectOfJsonArray = null;
		// An empty array also yields null, so callers get either null or a non-empty array.
		if (jObject.has(keyStr) && jObject.optJSONArray(keyStr) != null && jObject.optJSONArray(keyStr).length() > 0) {
			objectOfJsonArray = jObject.optJSONArray(keyStr) ;
		}
		
		return objectOfJsonArray ;
	}
	public static String pareJsonStr(JSONObject jObject, String keyStr) {
		
		String objectOfJsonString = "";
        if (jObject.has(keyStr) && TextUtils.isEmpty(jObject.optString(keyStr)) == false ) {
        	objectOfJsonString = jObject.optString(keyStr) ;
		}
        return objectOfJsonString ;
	}
	public static int pareJsonInteger(JSONObject jObject, String keyStr) {
		
		int objectOfJsonInteger = 0 ;
        // optInt gives 0 for a missing or non-numeric value, so a stored 0 and an unreadable value
        // both return 0.
        if (jObject.has(keyStr) && jObject.optInt(keyStr) != 0) {
        	objectOfJsonInteger = jObject.optInt(keyStr) ;
		}
		
		return objectOfJsonInteger ;
	}
	
	public static double pareJsonDouble(JSONObject jObject, String keyStr) {
		
		double objectOfJsonDouble = 0d;
        // optDouble yields NaN when the value is absent or not numeric, and that NaN is replaced
        // by 0.0.
        if (jObject.has(keyStr) && !Double.isNaN(jObject.optDouble(keyStr))) {
        	objectOfJsonDouble = jObject.optDouble(keyStr) ;
		}
		
		return objectOfJsonDouble ;
	}

	public static boolean pareJsonBoolean(JSONObject jObject, String keyStr) {
		
		boolean objectOfJsonBoolean = false ;
        if (jObject.has(keyStr) && jObject.optBoolean(keyStr) ) {
        	objectOfJsonBoolean = jObject.optBoolean(keyStr) ;
		}
		
		return objectOfJsonBoolean ;
	}
	
}
