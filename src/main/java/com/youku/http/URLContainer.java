/*
 * Builds the client's request URLs by joining a domain constant, a path and query parameters. Most
 * builders insert values as given; only the login, register and comment-send builders pass user
 * text through encodeParam. Some builders take shared values from static fields, such as
 * Youku.guid and Device.gdid, and three always send pidDef. updateUrl re-signs a URL that is
 * already built by replacing its _t_ and _s_ parameters.
 */
package com.youku.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.text.TextUtils;

import com.youku.analytics.data.Device;
import com.youku.headline.Youku;
import com.youku.utils.YoukuUtil;

public class URLContainer {
	/**
	 * Only the login and register builders use this HTTPS domain.
	 */
	public static String YOUKU_USER_DOMAIN_HTTPS = "https://headline-user.example";

	public static String YOUKU_DOMAIN = "http://headline-api.example";
	public static String YOUKU_SHARE_DOMAIN = "http://headline-manager.example";
	// Storage: the upload domain, as the qiniu SDK's zone takes it (no scheme), and where stored files are served.
	public static String QINIU_UPLOAD_HOST = "upload.qiniu.com";
	public static String QINIU_FILE_HOST = "http://media.example/";
	public static final String TEST="http://10.105.28.41:40122";
	public static final String TEST3="http://10.10.202.37:10000";

	/**
	 * An offset in seconds that updateUrl adds to the device clock; it stays 0 unless other code
	 * changes it.
	 */
	public static long TIMESTAMP=0;
	
	public static final String NEWSECRET = "";
	/**
	 * Sent as bucket_name by getQiniuTokenUrl.
	 */
	private static final String buckNameStr = "toutiaojun";
	/**
	 * The same address that getRealM3u8URL returns, without the trailing "?".
	 */
	public static final String get_real_play_url="http://pl.youku.com/playlist/m3u8";
	
    /**
     * Values go in unencoded, so a caller must encode a file name containing spaces or "&", or it
     * will split the query.
     */
    public static String getUploadURL(String pid, String vid, int timeTag,
            String name, long duration) {
        return YOUKU_DOMAIN + "/uploads?pid=" + pid + "&file_name=" + name
                + "&vid=" + vid + "&timetag=" + timeTag + "&duration=" + duration;
    }
    
    /**
     * Only uname and pwd are encoded; pid is inserted raw, and guid comes from the static
     * Youku.guid.
     */
    public static String getHttpsLoginURL(String pid, String uname, String pwd) {
        return YOUKU_USER_DOMAIN_HTTPS + "/user/passport/login?pid=" + pid + "&uname="
                + encodeParam(uname) + "&pwd=" + encodeParam(pwd) + "&guid=" + Youku.guid;
    }

    /**
     * Percent-encodes the value as a form value, so "a b&c" becomes "a+b%26c". A null value stays
     * null and concatenates as the text "null"; the catch returns the value unchanged, though Java
     * guarantees UTF-8 support.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    public static String getHttpsRegistURL(String pid, String mobile, String code,
            String password) {
        return YOUKU_USER_DOMAIN_HTTPS + "/user/third/mobile/register?pid=" + pid + "&mobile="
                + encodeParam(mobile) + "&code=" + encodeParam(code) + "&password=" + encodeParam(password);
    }

    /**
     * Asks for a page size of 10000 on every page, while getTopList sends no page size at all.
     */
    public static String getHomeList(String pid,int page) {
        return YOUKU_DOMAIN + "/home/list?pid=" + pid+"&pg=" + page+"&pz=10000";
    }

    public static String getTopList(String pid,int page) {
        return YOUKU_DOMAIN + "/top/list?pid=" + pid+"&pg=" + page;
    }

    /**
     * uid is appended only when it is non-empty, and the duration goes under the key "duraion"
     * exactly as spelled here.
     */
    public static String getDanmuList(String pid, String vid, int tnode, int duration,String uid) {
    	String urlStr="";
        if (TextUtils.isEmpty(uid)) 
        	urlStr=YOUKU_DOMAIN + "/tucao/video/list?pid=" + pid + "&vid=" + vid
           + "&tnode=" + tnode + "&duraion=" + duration;
        else
        	urlStr=YOUKU_DOMAIN + "/tucao/video/list?pid=" + pid + "&vid=" + vid
           + "&tnode=" + tnode + "&duraion=" + duration+"&uid="+uid;
		return urlStr;
    }
    
    /**
     * Same path as getWatchedVideoListUrl, with pg and uid in the other order.
     */
    public static String getUserWatchedVideoList(String pid,String uid,String pg){
        return YOUKU_DOMAIN+"/watched/list?pid="+pid+"&uid="+uid+"&pg="+pg;
    }
    
    public static String getMyUserInfo(String pid,String uidStr){
        return YOUKU_DOMAIN+"/user/info?pid="+pid+"&uid="+uidStr;
    }

    /**
     * getMobileCodeUrl, getQiniuTokenUrl and getWatchedAddPlayUrl send this value in place of any
     * caller pid.
     */
    public static final String pidDef = "YOUR_PID";
    public static final String uidDef = "UMzAzMzAzMjAzNg==";
    public static final String vifDet = "XNTcyNzA1ODMy";
    public static final String VIDEO_FORMAT_MP4="1";
    public static final String VIDEO_FORMAT_3GP="2";
    public static final String VIDEO_FORMAT_3GPHD="5";
    public static final String VIDEO_FORMAT_M3U8="6";
    public final static String cookieTemp1 = "YOUR_SESSION_COOKIE";

    /**
     * Ends in "?" so the caller can append query parameters directly.
     */
    public static	String getRealM3u8URL(){
    	return "http://pl.youku.com/playlist/m3u8?";
    }
    
    /**
     * The videoId argument is sent, encoded, as content, and c_type is always 1.
     */
    public static String getCommenSendURL(String pid,String vid,String videoId,long timeTag,long duration){
            return  YOUKU_DOMAIN+"/comment/send?pid="+pid+"&vid="+vid+"&timetag="+timeTag+"&duration="+duration+"&content="+encodeParam(videoId)+"&c_type=1";
        }
    
    public static String getPhoneRegistLoginUrl(){
    	return "";
    }
    
    public static String getMobileCodeUrl(String mobileNum){
        return YOUKU_DOMAIN+"/user/third/mobile/code/new?pid="+pidDef+"&mobile="+mobileNum+"&tcode=01";
    }

    public static String getQiniuTokenUrl(String keyStr){
        return YOUKU_DOMAIN+"/qiniu/token?pid="+pidDef+"&bucket_name="+buckNameStr+"&key="+keyStr;
    }
    
    /**
     * Besides the caller's values, adds the static Youku.guid, Device.gdid and a fixed ctype of
     * 21.
     */
    public static String getCommonV3PlayUrl(String pid,String vidStr,String formatStr){
        return YOUKU_DOMAIN+"/common/v3/play?pid="+pid+"&id="+vidStr+"&format="+formatStr+"&guid="+Youku.guid + "&did=" + Device.gdid + "&ctype=21";
    }
    
    public static String getUserCommentDanmuList(String pid,String pg,String uid){
        return YOUKU_DOMAIN +"/user/comment/list?pid="+pid+"&uid="+uid+"&pg="+pg;
    }
    
    public static String getWatchedVideoListUrl(String pid,String pgStr,String uidStr){
        return YOUKU_DOMAIN+"/watched/list?pid="+pid+"&pg="+pgStr+"&uid="+uidStr;
    }
    
    public static String getNextVideoUrl(String pid,String vidStr,String placStr){
        return YOUKU_DOMAIN+"/video/next?pid="+pid+"&vid="+vidStr+"&place="+placStr;
    }
    
    public static String getVideoDetailInfotUrl(String pid,String vidStr){
        return YOUKU_DOMAIN+"/service?pid="+pid+"&vid="+vidStr;
    }
    
    /**
     * The pid argument is ignored; pidDef is sent in its place.
     */
    public static String getWatchedAddPlayUrl(String pid,String vidStr,String uidStr){
        return YOUKU_DOMAIN + "/watched/add?pid="+pidDef+"&vid="+vidStr+"&uid="+uidStr;
    }

    // Replaces the _t_ and _s_ parameters with a fresh timestamp and an MD5 signature
    // of "method:path:timestamp:secret".
    public static String updateUrl(String url,String requestMethod){
    	
		String tempurl = url.substring(7);
		tempurl = tempurl.substring(tempurl.indexOf("/"), tempurl.indexOf("?"));

		// The long addition runs before the string concatenation, so 1000 seconds plus an offset
		// of 5 yields "1005".
		String timestamp=System.currentTimeMillis()/1000+TIMESTAMP+"";
		String str = requestMethod + ":" + tempurl + ":" + timestamp+":" + NEWSECRET;
		str = YoukuUtil.md5(str);
		StringBuilder builder = new StringBuilder(url);
		// Deletes from "_t_" through the "&" after it, keeping the "?" or "&" before it. Both _t_
		// and _s_ must be present and followed by another parameter; otherwise indexOf returns -1
		// and delete throws.
		int index_time=builder.indexOf("_t_");
		int index_time_next=builder.indexOf("&", index_time);
		builder.delete(index_time, index_time_next+1);
		
		int index_s=builder.indexOf("_s_");
		int index_s_next=builder.indexOf("&", index_s);
		builder.delete(index_s, index_s_next+1);

		builder.append("&_t_=" + timestamp);
		builder.append("&_s_=" + str);

		return builder.toString();
    }
}
