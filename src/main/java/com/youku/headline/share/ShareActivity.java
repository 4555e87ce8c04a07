/*
 * Shows a share panel for the current video and hands each button press to the ShareManager
 * singleton. onCreate gets the manager, copies its image URL and time stamp, inflates the layout,
 * binds the views, wires the click listeners and registers a WeChat API handle of its own.
 * initData has to run before initView, because setOnclickEvent fills the caption and video image
 * from the values initData read. The WeChat and Weibo buttons call the manager's share methods,
 * while cancel, or a tap on cancel's parent layout, finishes the activity.
 */
package com.youku.headline.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.utils.YoukuUtil;

import java.io.ByteArrayOutputStream;

public class ShareActivity extends Activity {
	private final String TAG = ShareActivity.class.getSimpleName();
	private ShareManager mShareManager;
	private String share_url="";
	
	private String share_titleStr="";
	private String share_descriptStr="";
	
	private String share_video_image;
	private String share_tucao_title;
	
	private ImageView share_to_sns_avatar_imageview;
	private TextView share_to_sns_content_text_view;
	private ImageView share_to_sns_video_screen_image;
	
	private TextView share_to_sns_wexin_icon;
	private TextView share_to_sns_wexin_friendship_icon;
	private TextView share_to_sns_sina_weibo_icon;
	private TextView share_to_sns_cancle_button;
	/**
	 * Builds an explicit intent with no extra flags and starts it from whatever context the caller
	 * passes, including the context the manager stored when it was created.
	 */
	public static void lanuchActivity(Context comtext){
		Intent intentToLaunch = new Intent();
		intentToLaunch.setClass(comtext, ShareActivity.class);
		comtext.startActivity(intentToLaunch);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the singleton already exists, this activity is not stored in it; the manager keeps
		// the context from its first creation.
		mShareManager = ShareManager.getInstance(this);
		// Must precede initView: setOnclickEvent reads share_tucao_title and share_video_image to
		// fill the views.
		initData();
		setContentView(R.layout.share_popupwindow_layout);
		initView();
	}
	/**
	 * The findViewById lookups only resolve after setContentView, which onCreate calls first.
	 */
	private void initView() {
		share_to_sns_avatar_imageview = (ImageView)findViewById(R.id.share_to_sns_avatar_imageview);
		share_to_sns_content_text_view = (TextView)findViewById(R.id.share_to_sns_content_text_view);
		share_to_sns_video_screen_image = (ImageView)findViewById(R.id.share_to_sns_video_screen_image);
		share_to_sns_wexin_icon = (TextView)findViewById(R.id.share_to_sns_wexin_icon);
		share_to_sns_wexin_friendship_icon = (TextView)findViewById(R.id.share_to_sns_wexin_friendship_icon);
		share_to_sns_sina_weibo_icon = (TextView)findViewById(R.id.share_to_sns_sina_weibo_icon);
		share_to_sns_cancle_button = (TextView)findViewById(R.id.share_to_sns_cancle_button);
		setOnclickEvent();
		registerToWeixin();
	}
	/**
	 * A WeChat handle owned by this activity and used only by this class's sendSeqToWeixin; the
	 * buttons send through the manager's own handle instead.
	 */
	public IWXAPI weixinApi;
	public void registerToWeixin() {
		weixinApi = WXAPIFactory.createWXAPI(this, ShareConfig.WEIXIN_APP_ID);
		weixinApi.registerApp(ShareConfig.WEIXIN_APP_ID);

	}

	private void initData() {
		share_video_image = mShareManager.getShare_imageUrl();
		// Embeds the manager's time stamp string in a fixed caption; with the default "0" the
		// caption reads zero seconds.
		share_tucao_title = "我在"+mShareManager.getTime_stamp()+"秒吐了个槽，快来跟我撕！";
	}

	private void setOnclickEvent() {
		share_to_sns_wexin_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// false maps to WXSceneSession (a chat) and true to WXSceneTimeline in the
				// manager's sendSeqToWeixin.
				ShareManager.getInstance(ShareActivity.this).shareToWeixin(false);
			}
		});
		share_to_sns_wexin_friendship_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShareManager.getInstance(ShareActivity.this).shareToWeixin(true);
			}
		});
		share_to_sns_sina_weibo_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShareManager.getInstance(ShareActivity.this).shareToSinaWeibo();
			}
		});
		// Cancel finishes the activity, and the listener on its parent forwards to performClick so
		// both close it the same way; the cast throws ClassCastException if the button's parent is
		// not a RelativeLayout.
		share_to_sns_cancle_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((RelativeLayout)share_to_sns_cancle_button.getParent()).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share_to_sns_cancle_button.performClick();
			}
		});
		// When not logged in, no avatar is loaded and the image view keeps whatever the layout
		// gives it.
		if(Youku.isLogined){
			String avaterImageUrl = Youku.getPreference("userIcon");
			YoukuUtil.loadImage(avaterImageUrl, share_to_sns_avatar_imageview);
		}
		share_to_sns_content_text_view.setText(share_tucao_title);
		YoukuUtil.loadImage(share_video_image, share_to_sns_video_screen_image);
	}
	private void shareToWeixin(boolean isFriendShip) {
		sendSeqToWeixin(this, null, "", "","http://10.105.28.41:90/default/s_UNjI4ODA4ODQw/v_XMTMyNDA0MDc5Mg==",isFriendShip);
	}

	private void shareToSinaWeibo() {
	}
	public void getCurrentVideoScreen() {
		
	}
	/******
	 * 微信分享使用的一些常量
	 */
	private static final int WEIXIN_WIDTH_THUMB_SIZE = 120;
	/**
	 * Every thumbnail is forced to 120 by 90 (4:3) whatever the source's aspect ratio.
	 */
	private static final int WEIXIN_HEIGHT_THUMB_SIZE = 90;
	/**
	 * 发送视频链接到微信
	 */
	public void sendSeqToWeixin(Context context, Bitmap bitmap, String titleStr, String descriptionContent, String videoUrl,boolean isTimeline) {
		// The message carries a video link; its title and description come from this activity's
		// share_titleStr and share_descriptStr fields, both empty strings.
		WXVideoObject media = new WXVideoObject();
		media.videoUrl = videoUrl;
		
		WXMediaMessage msg = new WXMediaMessage(media);
		msg.title = share_titleStr;
		msg.description = share_descriptStr;
		
		Bitmap bd;
        if(bitmap!=null){
        	bd = bitmap;
        }else{
        	// With no bitmap supplied, the app's default share icon is decoded and used as the
        	// thumbnail.
        	bd = BitmapFactory.decodeResource(context.getResources(), R.drawable.webview_share_default_icon);
        }
		Bitmap thumb = Bitmap.createScaledBitmap(bd, WEIXIN_WIDTH_THUMB_SIZE, WEIXIN_HEIGHT_THUMB_SIZE, true);
		// needRecycle is false, so the scaled thumbnail is left intact after encoding.
		msg.thumbData = bmpToByteArray(thumb, false);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("image");
		req.message = msg;
		// true selects the timeline scene, false a chat session.
		req.scene = isTimeline==true?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
		// weixinApi is only set in registerToWeixin, called at the end of initView, so calling
		// this earlier throws NullPointerException.
		weixinApi.sendReq(req);
	}
	/**
	 * Encodes as PNG, which is lossless, so the quality value 100 has no effect; the bitmap is
	 * recycled only when needRecycle is true.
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
	 * Yields the type followed by the current milliseconds, e.g. "image" plus the millisecond
	 * count, or just the milliseconds when type is null; two calls in the same millisecond give
	 * the same id.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis(); 
	}
}
