/*
 * Keeps one process-wide set of share data (title, description, image URL, link and time stamp)
 * and sends it to WeChat. Callers fill it through prepareShareInfo or the setters and then call
 * showShare, which opens ShareActivity. That activity's buttons call shareToWeixin, which loads
 * the image asynchronously with Universal Image Loader and then builds a WeChat video message with
 * a 120 by 90 thumbnail. If the image is missing or fails to load, the default drawable is used.
 * share_url stays empty until prepareShareInfo or setShareUrlInfo runs.
 */
package com.youku.headline.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.http.URLContainer;
import com.youku.utils.Logger;

import java.io.ByteArrayOutputStream;

public class ShareManager {
	private static final int WEIXIN_HEIGHT_THUMB_SIZE = 90;
	private static final int WEIXIN_WIDTH_THUMB_SIZE = 120;
	private final String TAG = ShareManager.class.getSimpleName();
	/**
	 * Set once, from the context passed to the first getInstance call; later contexts are ignored.
	 */
	private Context context;
	/**
	 * Public and static, so any code can replace or clear the shared instance.
	 */
	public static ShareManager mShareManager=null;
	
	
	public String share_url = "";	
    public final String share_url_start = URLContainer.YOUKU_DOMAIN+ "/default";
	
	public String share_titleStr = "分享的标题";
	public String share_descriptStr = "分享的内容，分享的内容，分享的内容，分享的内容，分享的内容";
	public String share_imageUrl = "";
	/**
	 * A string of seconds that ShareActivity puts into its caption; prepareShareInfo leaves it
	 * unchanged, so set it with setTime_stamp.
	 */
	public String time_stamp="0";
	
	/**
	 * Registration with WeChat happens right here, so weixinApi is ready before any share call.
	 */
	public ShareManager(Context context){
		this.context = context;
		registerToWeixin();
	}
	/**
	 * Creation runs under the synchronized synsInit, so concurrent first calls still produce a
	 * single instance.
	 */
	public static ShareManager getInstance(Context context){
		synsInit(context);
		return mShareManager;
	}
	private static synchronized void synsInit(Context context){
		if(mShareManager == null){
			mShareManager = new ShareManager(context);
		}
	}
	public void prepareShareInfo(String mTitle,String mDesc,String mImageURl,String mVid){
		share_titleStr = mTitle;
		share_descriptStr = mDesc;
		share_imageUrl = mImageURl;
		// The link is rebuilt here with a fresh time parameter on each call.
		setShareUrlInfo(mVid);
	}
	public String getTime_stamp() {
		return time_stamp;
	}
	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}
	public String getShare_titleStr() {
		return share_titleStr;
	}
	public void setShare_titleStr(String share_titleStr) {
		this.share_titleStr = share_titleStr;
	}
	public String getShare_descriptStr() {
		return share_descriptStr;
	}
	public void setShare_descriptStr(String share_descriptStr) {
		this.share_descriptStr = share_descriptStr;
	}
	public String getShare_imageUrl() {
		return share_imageUrl;
	}
	public void setShare_imageUrl(String share_imageUrl) {
		this.share_imageUrl = share_imageUrl;
	}
	public void showShare() {
		ShareActivity.lanuchActivity(context);
	}
	/**
	 * Builds share_url from the video id, the user id (0 when not logged in),
	 * the current time and the guid.
	 * @param vid 
	 */
	public void setShareUrlInfo(String vid) {
		// Example: logged out with vid "abc" gives share_url_start + "/s_0/v_abc?t=<current
		// millis>&guid=<guid>"; logged in, "0" is replaced by the stored userid.
		if(Youku.getPreferenceBoolean("isLogined")){
			this.share_url = share_url_start+"/s_"+Youku.getPreference("userid")+"/v_"+vid+"?t="+System.currentTimeMillis()
					+"&guid="+Youku.guid;
		}else{
			this.share_url = share_url_start+"/s_0"+"/v_"+vid+"?t="+System.currentTimeMillis()
					+"&guid="+Youku.guid;
		}
	}
	
	public IWXAPI weixinApi;
	public void registerToWeixin() {
		weixinApi = WXAPIFactory.createWXAPI(context, ShareConfig.WEIXIN_APP_ID);
		weixinApi.registerApp(ShareConfig.WEIXIN_APP_ID);

	}
	
	/**
	 * The callbacks read the share fields when the image load finishes, not when this is called,
	 * so a prepareShareInfo that runs in between changes what is sent.
	 */
	public void shareToWeixin(final boolean isFriendShip) {
		getDrawableFromUrl(new ImageCallBack() {
			@Override
			public void successCallBack(Bitmap loadedImage) {
				sendSeqToWeixin(context, loadedImage, share_titleStr, share_descriptStr, share_url,isFriendShip);
			}
			@Override
			public void failCallBack() {
				sendSeqToWeixin(context, null, share_titleStr, share_descriptStr, share_url,isFriendShip);
			}
		}, share_imageUrl);
	}

	public void shareToSinaWeibo() {
	}
	public void getCurrentVideoScreen() {
		
	}
	
	/**
	 * 加载分享用的图片，结果通过回调返回；返回值始终为 null
	 * @param imgStr
	 * @return
	 */
	public Drawable getDrawableFromUrl(ImageCallBack mImageCallBack,String imgStr){
		// A null or empty URL skips loading and goes straight to the fallback thumbnail.
		if(!TextUtils.isEmpty(imgStr)){
			com.baseproject.utils.Logger.d(TAG, "====被分享出去的图片地址是==="+imgStr);
			ImageLoader.getInstance().loadImage(imgStr,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if(loadedImage!=null){
						// The bitmap is cached through LocalImageLoader before the caller is
						// notified.
						saveImageToLocal(loadedImage,imgStr);
						if(mImageCallBack!=null){
							mImageCallBack.successCallBack(loadedImage);
						}
					}else{
						if(mImageCallBack!=null){
							mImageCallBack.failCallBack();
						}
					}
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// A failed load still shares, using the default thumbnail.
					super.onLoadingFailed(imageUri, view, failReason);
					if(mImageCallBack!=null){
						mImageCallBack.failCallBack();
					}
				}
			});
		}else if(mImageCallBack!=null){
			// no image to load: share with the default thumbnail
			mImageCallBack.failCallBack();
		}
		return null;
	}
	/**
	 * For each getDrawableFromUrl call with a non-null callback, at most one method fires; neither
	 * fires if the load is cancelled, because onLoadingCancelled is not overridden.
	 */
	public interface ImageCallBack {
		void successCallBack(Bitmap loadedImage);
		void failCallBack();
	}
	/**
	 * Creates a new LocalImageLoader for every save.
	 */
	public static void saveImageToLocal(Bitmap bitmap, String imageUrlStr) {
		new LocalImageLoader().saveImageToCache(bitmap,imageUrlStr);
	}

	/**
	 * 发送视频链接到微信
	 */
	public void sendSeqToWeixin(Context context, Bitmap bitmap, String titleStr, String descriptionContent, String videoUrl,boolean isTimeline) {
		// Unlike the activity's copy, title and description come from the parameters, which
		// shareToWeixin fills from the current share fields.
		WXVideoObject media = new WXVideoObject();
		media.videoUrl = videoUrl;
		Logger.d(TAG, "=====ShareAddress===是===" + videoUrl);
		WXMediaMessage msg = new WXMediaMessage(media);
		msg.title = titleStr;
		msg.description = descriptionContent;
		Bitmap bd;
		if(bitmap!=null){
			bd = bitmap;
		}else{
			bd = BitmapFactory.decodeResource(context.getResources(), R.drawable.webview_share_default_icon);
		}

		// The source is stretched to exactly 120 by 90 with filtering, so a 16:9 frame is squashed
		// to 4:3.
		Bitmap thumb = Bitmap.createScaledBitmap(bd, WEIXIN_WIDTH_THUMB_SIZE, WEIXIN_HEIGHT_THUMB_SIZE, true);
		msg.thumbData = bmpToByteArray(thumb, false);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("image");
		req.message = msg;
		// true (the friend-circle button) posts to the timeline, and false sends to a chat.
		req.scene = isTimeline==true?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
		weixinApi.sendReq(req);
	}
	/**
	 * Produces lossless PNG bytes; the caller here passes needRecycle false, so the thumbnail
	 * stays valid.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * Transaction id is the type plus current milliseconds, or only the milliseconds when type is
	 * null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
