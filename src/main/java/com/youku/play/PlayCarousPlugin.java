/*
 * Drives a swipeable video carousel inside a given frame layout: it fetches a list of videos over
 * HTTP, shows the current entry's title and comment count, and plays it in an embedded player. The
 * constructor binds the views and wires their listeners, then starts the request. The network
 * callback parses the JSON into CarouselVideoInfo objects and posts them through a Handler, which
 * fills in the first page. Swipes then advance currentPosition through the list, stop the player,
 * refresh the labels and play the next video id, while a slide animation runs on the player
 * container and the title. The host must supply the YoukuPlayer and, optionally, the small-screen
 * control plugin through their setters, and can switch between windowed and full-screen layouts.
 */
package com.youku.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.home.entity.CarouselVideoInfo;
import com.youku.http.URLContainer;
import com.youku.play.plugin.NewPluginSmallScreenPlay;
import com.youku.play.plugin.dao.OnSwipeTouchListener;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;
import com.youku.service.YoukuService;
import com.youku.utils.Logger;
import com.youku.utils.YoukuUtil;

import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayCarousPlugin {

	private  final String TAG=PlayCarousPlugin.class.getSimpleName();
	/**
	 * Message.what codes that sendHandlerMessage uses to tag the outcome of the top-list request.
	 * mHanlder acts only on the success code.
	 */
	private final int REQUEST_DATA_SUCCESS_MESSAGE=1000010;
	private final int REQUEST_DATA_FAIL_MESSAGE=1000011;
	
	private FrameLayout mFrameLayout;
	private Context mContext;
	
	private ArrayList<CarouselVideoInfo> mCarouseList;
	/**
	 * Index into carouselVideoInfoArrayList of the entry being shown. It starts at 0, and for a
	 * non-empty list playNextVideo and playPreVideo keep it within 0..size-1 by undoing any step
	 * that would leave that range.
	 */
	private int currentPosition=0;
	
	private ImageView carousel_comment_imageview;
	private ImageView carousel_headline_imageview;
	private ImageView carousel_comment_line_imageview;
	private ImageView carousel_comment_bottom_imageview;
	private TextView carousel_comment_info_textview;
	private TextView carousel_headline_title;
	private TextView carousel_videoplay_title;
	private RelativeLayout carousel_navigation_layout;
	private RelativeLayout carousel_videoplay_view_layout;
	private YoukuPlayerView mYoukuPlayerView;
	private LinearLayout carousel_layout_comment;
	
	private LinearLayout carousel_videoplay_view_linearlayout;
	private NewPluginSmallScreenPlay mNewPluginSmallScreenPlay;
	
	
    /**
     * initView runs before getTopList, so the text views are already bound when the request's
     * reply reaches the handler and calls showCarousePageInfo.
     */
    public PlayCarousPlugin(FrameLayout framelayout,Context context){
    	mFrameLayout=framelayout;
    	mContext=context;
    	initView(mFrameLayout);
    	getTopList();
    }
    
    private void initView(View parentView){
    	
    	carousel_comment_imageview=(ImageView) parentView.findViewById(R.id.carousel_comment_imageview);
    	carousel_headline_imageview=(ImageView) parentView.findViewById(R.id.carousel_headline_imageview);
    	carousel_comment_line_imageview=(ImageView) parentView.findViewById(R.id.carousel_comment_line_imageview);
    	carousel_comment_bottom_imageview=(ImageView) parentView.findViewById(R.id.carousel_comment_bottom_imageview);
    	carousel_videoplay_view_layout=(RelativeLayout) parentView.findViewById(R.id.carousel_videoplay_view_layout);
    	mYoukuPlayerView=(YoukuPlayerView) parentView.findViewById(R.id.carousel_videoplay_view);
    	carousel_comment_info_textview=(TextView) parentView.findViewById(R.id.carousel_comment_info_textview);
    	carousel_headline_title=(TextView) parentView.findViewById(R.id.carousel_headline_title);
    	carousel_videoplay_title=(TextView) parentView.findViewById(R.id.carousel_videoplay_title);
    	carousel_layout_comment=(LinearLayout) parentView.findViewById(R.id.carousel_layout_comment);
    	carousel_videoplay_view_linearlayout=(LinearLayout) parentView.findViewById(R.id.carousel_videoplay_view_linearlayout);
    	carousel_navigation_layout=(RelativeLayout) parentView.findViewById(R.id.carousel_navigation_layout);
    	// The stored flag is true once the user has dismissed the navigation hint, so the hint
    	// stays hidden on every later construction.
    	if(Youku.getPreferenceBoolean(keyIsShowCarouselNavigation))
    		carousel_navigation_layout.setVisibility(View.GONE);
    	
    	ua = "Youku;5.1;Android;" + Build.VERSION.RELEASE + ";" + Build.MODEL;
    	setOnclickEvent();
    	// The detector is created here because setOnclickEvent only registers listeners that call
    	// it later. They do not use it during registration.
    	mGestureDetector=new GestureDetector(mContext,new GestureListener());
    	
    }
    
    /**
     * The two branches form a toggle. Full screen hides all decoration views and makes the player,
     * its LinearLayout and the outer RelativeLayout fill their parents with no margins or padding.
     * Windowed restores them with fixed pixel sizes: a 40 top margin on the player, a 530-high
     * inner layout, and an 870-high outer layout with 45/20 margins and 6,70,6,0 padding, centred
     * below the headline image.
     */
    public void showFullScreenUI(boolean isFullScreen){
    	if(isFullScreen){
    		
    		carousel_comment_imageview.setVisibility(View.GONE);
        	carousel_videoplay_title.setVisibility(View.GONE);
        	carousel_layout_comment.setVisibility(View.GONE);
        	carousel_headline_imageview.setVisibility(View.GONE);
        	carousel_headline_title.setVisibility(View.GONE);
        	carousel_comment_line_imageview.setVisibility(View.GONE);
        	carousel_comment_bottom_imageview.setVisibility(View.GONE);
    		
    		LinearLayout.LayoutParams layoutParamsLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        	layoutParamsLinearLayout.setMargins(0, 0, 0, 0);  
        	mYoukuPlayerView.setLayoutParams(layoutParamsLinearLayout);
        	
    		
    		RelativeLayout.LayoutParams mLayoutParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        	carousel_videoplay_view_linearlayout.setLayoutParams(mLayoutParams);
        	
    		
    		RelativeLayout.LayoutParams mCarouseRelParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    		mCarouseRelParams.setMargins(0, 0, 0, 0);
    		carousel_videoplay_view_layout.setPadding(0, 0, 0, 0);
        	carousel_videoplay_view_layout.setLayoutParams(mCarouseRelParams);
    	}else{
    		carousel_comment_imageview.setVisibility(View.VISIBLE);
    		carousel_videoplay_title.setVisibility(View.VISIBLE);
    		carousel_layout_comment.setVisibility(View.VISIBLE);
    		carousel_headline_imageview.setVisibility(View.VISIBLE);
    		carousel_headline_title.setVisibility(View.VISIBLE);
    		carousel_comment_line_imageview.setVisibility(View.VISIBLE);
    		carousel_comment_bottom_imageview.setVisibility(View.VISIBLE);
    		
    		LinearLayout.LayoutParams layoutParamsLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        	layoutParamsLinearLayout.setMargins(0, 40, 0, 0);  
        	mYoukuPlayerView.setLayoutParams(layoutParamsLinearLayout);
        	
    		
    		RelativeLayout.LayoutParams mLayoutParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 530);
        	carousel_videoplay_view_linearlayout.setLayoutParams(mLayoutParams);
        	
        	
    	    RelativeLayout.LayoutParams mCarouseRelParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 870);
    	    mCarouseRelParams.setMargins(45, 20, 45, 20); 
    		mCarouseRelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    		// BELOW anchors the card under the headline image, which the windowed branch has just
    		// made visible again.
    		mCarouseRelParams.addRule(RelativeLayout.BELOW, R.id.carousel_headline_imageview);
    		carousel_videoplay_view_layout.setPadding(6, 70, 6, 0);
        	carousel_videoplay_view_layout.setLayoutParams(mCarouseRelParams);
    		
    	}
    }
    
    private YoukuPlayer youkuPlayer;
    public void setYoukuPlayer(YoukuPlayer youkuPlayer){
    	this.youkuPlayer=youkuPlayer;
    }
    
  	private String ua;
    private void setOnclickEvent(){
    	carousel_comment_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent();
				// With no usable entry at currentPosition, the detail screen is still opened, but
				// without any of the video extras.
				if (isNotEmptyCarouselInfo()) {
					// This sets a static field on the detail activity to the same "top" marker
					// that fromCarousePlugin holds, so the detail screen can tell it was opened
					// from the carousel.
					NewDetailActivity.videoFrom = "top";
					CarouselVideoInfo mCarouselVideoInfo = carouselVideoInfoArrayList.get(currentPosition);
					intent.putExtra("home_vedio_id", mCarouselVideoInfo.vid_str);
					intent.putExtra("home_video_desc", mCarouselVideoInfo.desc_str);
					intent.putExtra("home_video_title", mCarouselVideoInfo.title_str);
					intent.putExtra("home_video_image_url",mCarouselVideoInfo.video_img_str);
					intent.putExtra("home_video_duration_tag", String.valueOf(mCarouselVideoInfo.duration_double));
					intent.putExtra("home_video_danmu_total_num", mCarouselVideoInfo.total_comment_int);
				} 
				intent.setClass(mContext, NewDetailActivity.class);
				mContext.startActivity(intent);
			}
		});
    	
    	carousel_videoplay_view_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mAnimatorSet holds whichever set executeAnimationEvent created last. After a
				// swipe, that is the title's slide, because the title is animated second, so a tap
				// replays that slide.
				if(mAnimatorSet!=null){
					mAnimatorSet.start();
				}
				
			}
		});
    	
    	carousel_videoplay_view_layout.setOnTouchListener(new OnSwipeTouchListener(){

			// Both swipe directions advance to the next video. The direction only chooses which
			// way the slide animation moves. Here the slide starts before the switch, while
			// onSwipeLeft switches first.
			public void onSwipeRight() {
				Logger.d(TAG, "=======onSwipeRight()=========");
				executeAnimationEvent(carousel_videoplay_view_layout,true);
				executeAnimationEvent(carousel_videoplay_title,true);
				playNextVideo();
            }
            public void onSwipeLeft() {
            	playNextVideo();
            	executeAnimationEvent(carousel_videoplay_view_layout,false);
            	executeAnimationEvent(carousel_videoplay_title,false);
            	Logger.d(TAG, "=======onSwipeLeft()=========");
            }
            public void onSwipeTop() {
            	Logger.d(TAG, "=======onSwipeTop()=========");
            }
            public void onSwipeBottom() {
            	Logger.d(TAG, "=======onSwipeBottom()=========");
            }
    	});
    	
    	carousel_navigation_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				carousel_navigation_layout.setVisibility(View.GONE);
				// Storing true makes initView hide the hint on later launches.
				Youku.savePreference(keyIsShowCarouselNavigation,true);
				
			}
		});
    	
    	// Touches on both the player and its danmaku overlay go to the same GestureDetector.
    	// GestureListener.onDown returns true, so each gesture on these views is reported as
    	// consumed.
    	mYoukuPlayerView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
    	
    	((DanmakuSurfaceView)(mYoukuPlayerView.danmakuView)).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
    	
    	
    }
    
    private AnimatorSet mAnimatorSet=null;
    public  void  startAnimation(){
    	  mAnimatorSet.start();
    }
    
	/**
	 * Each call builds a new AnimatorSet and replaces the field. It moves the view's translationX
	 * from 0 to +1000 (right) or -1000 (left) and back to 0 within 200 ms, so the view flicks
	 * off-screen and returns. The listener only logs the four animation events.
	 */
	private  void  executeAnimationEvent(View view, boolean isRight){
   	     mAnimatorSet = new AnimatorSet();
   	     if(isRight){
   	    	mAnimatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0.0F, 1000, 0.0F));
   	     }else{
   	    	mAnimatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0.0F, -1000, 0.0F));
   	     }
   	    
   	     mAnimatorSet.setDuration(200L);
         mAnimatorSet.setTarget(view);
         mAnimatorSet.addListener(new Animator.AnimatorListener(){

           public void onAnimationStart(Animator arg0)
           {
        	   Logger.v(TAG, "onAnimationStart");
           }
            public void onAnimationRepeat(Animator arg0){
            	Logger.v(TAG, "onAnimationRepeat");
            }
            public void onAnimationEnd(Animator arg0) {
            	Logger.v(TAG, "onAnimationEnd");
            }
            public void onAnimationCancel(Animator arg0) {
            	Logger.v(TAG, "onAnimationCancel");
            }
   	    });
         mAnimatorSet.start();
         
	}
       
	public boolean isNotEmptyCarouselInfo(){
		// get(currentPosition) needs the index to be inside the list; playNextVideo rolls it back to
		// keep it in range.
		if (carouselVideoInfoArrayList!=null && carouselVideoInfoArrayList.size()>0 && carouselVideoInfoArrayList.get(currentPosition)!=null ) {
			return true;
		}
		return false;
	}
	
	public void continuePlayVideo(){
		// The player is only restarted when it is not already playing, so repeated calls have no
		// effect on a running video.
		if(youkuPlayer!=null && youkuPlayer.getmMediaPlayerDelegate()!=null && !youkuPlayer.getmMediaPlayerDelegate().isPlaying()){
			youkuPlayer.getmMediaPlayerDelegate().start();
		}
	}
	public void pauseVideo(){
    	if(youkuPlayer!=null && youkuPlayer.getmMediaPlayerDelegate()!=null){
    	 	 youkuPlayer.getmMediaPlayerDelegate().pause();
    	}
    }
	
    /**
     * playNextVideo sets this to true just before calling goPlayVideo. goPlayVideo clears it only
     * when a player is present, so it stays true if no YoukuPlayer has been set.
     */
    public boolean isInitPlayVideo=true;
    /**
     * Steps forward one entry. Example with 3 entries: from position 2 it tries 3, which fails the
     * range check, so it reverts to 2. Since 2 equals size-1, the "no more videos" tip is shown.
     * With an empty list, 0 becomes 1 and reverts to 0, which is not size-1 (-1), so no tip
     * appears.
     */
    private void playNextVideo(){
    	
    	currentPosition++;
    	if (currentPosition<=carouselVideoInfoArrayList.size()-1 && currentPosition>=0) {
    		// The current video is stopped before the labels are swapped and the next id is
    		// played.
    		youkuPlayer.getmMediaPlayerDelegate().stop();
    		showCarousePageInfo(carouselVideoInfoArrayList.get(currentPosition));
			isInitPlayVideo=true;
			goPlayVideo();
			Logger.d(TAG, "=====playNextVideo==vid=="+carouselVideoInfoArrayList.get(currentPosition).vid_str);
		}else {
			currentPosition--;
			if (currentPosition==carouselVideoInfoArrayList.size()-1) {
				YoukuUtil.showTips("亲，没有更多视频啦~~");
			}
		}
    }
    
    /**
     * This is the mirror of playNextVideo. Stepping back from 0 reaches -1, which fails the check
     * and reverts to 0, and then the "already at the first video" tip is shown. Unlike
     * playNextVideo, this branch refreshes the labels but does not start playback.
     */
    private void playPreVideo(){
    	currentPosition--;
    	if(currentPosition>=0 && currentPosition<=carouselVideoInfoArrayList.size()-1){
    		Logger.d(TAG, "=====playPreVideo==vid=="+carouselVideoInfoArrayList.get(currentPosition).vid_str);
    		youkuPlayer.getmMediaPlayerDelegate().stop();
        	showCarousePageInfo(carouselVideoInfoArrayList.get(currentPosition));
    		
    	}else{
    		currentPosition++;
			if (currentPosition==0) {
				YoukuUtil.showTips("亲，已经到第一个视频啦~~");
			}
    	}
    }
    private void showCarousePageInfo(CarouselVideoInfo carouselVideoInfo){
    	Logger.v(TAG, "===currentPosition===="+currentPosition);
    	Logger.v(TAG, "===title===="+carouselVideoInfo.title_str);
    	Logger.v(TAG, "===total_comment_int===="+carouselVideoInfo.total_comment_int);
    	Logger.v(TAG, "===vid===="+carouselVideoInfo.vid_str);
    	carousel_videoplay_title.setText(carouselVideoInfo.title_str);
        // Concatenating with "" passes the count to setText as a String. Passing a bare int would
        // be treated as a string resource id.
        carousel_comment_info_textview.setText(""+carouselVideoInfo.total_comment_int);
    }
    public void goPlayVideo(){
    	// The guard ensures get(currentPosition) finds an entry before the video id is read.
    	if (isNotEmptyCarouselInfo()) {
    		CarouselVideoInfo mCarouselVideoInfo =carouselVideoInfoArrayList.get(currentPosition);
    		Logger.v(TAG, "======goPlayVideo=========="+mCarouselVideoInfo.vid_str);
    		if(youkuPlayer!=null){
    			isInitPlayVideo=false;
    			youkuPlayer.playVideo(mCarouselVideoInfo.vid_str,false,0);
    		}
		}
    }
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the plugin. The HTTP callback's results therefore reach the views on that
     * thread.
     */
    private Handler mHanlder=new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_DATA_SUCCESS_MESSAGE:
				mCarouseList=(ArrayList<CarouselVideoInfo>) msg.obj;
				// The size check protects get(currentPosition) when the parsed list is shorter
				// than the index, including an empty list.
				if (mCarouseList!=null && currentPosition<mCarouseList.size()) {
					showCarousePageInfo(mCarouseList.get(currentPosition));
				}
				break;
			}
		}
    	
    };
    
  
    
  /**
   * The outcome decides which message is posted. A response with "status" equal to "success" and a
   * "result" array posts the parsed list with the success code. Any other status posts "" with the
   * fail code. A JSONException posts the exception with the fail code. An empty response body or a
   * transport failure posts nothing or the failure reason, respectively.
   */
  public void  getTopList(){
	 // 定义一个IHttpRequest对象
		IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class, true);
		// 定义一个URL对象
		String url = URLContainer.getTopList("YOUR_CLIENT_ID", 1);
		Logger.d(TAG, "======playFragment==url======="+url);
		HttpIntent httpIntent = new HttpIntent(url, false, false);
		// 定义一个IHttpRequestCallBack的回调对象
		IHttpRequest.IHttpRequestCallBack httpRequestCallBack = new IHttpRequest.IHttpRequestCallBack() {
			@Override
			public void onSuccess(IHttpRequest request) {
				String datastring = request.getDataString();
				if (!TextUtils.isEmpty(datastring)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(datastring);
						if(jsonObject.has("status") && "success".equals(jsonObject.optString("status"))){
							// If the status is success but "result" is missing or not an array, no
							// message is posted at all.
							if (jsonObject.has("result") && jsonObject.optJSONArray("result")!=null) {
								JSONArray mJsonArray=jsonObject.optJSONArray("result");
								ArrayList<CarouselVideoInfo> mCarouselVideoInfoList=parseJsonObject(mJsonArray);
								sendHandlerMessage(mCarouselVideoInfoList,REQUEST_DATA_SUCCESS_MESSAGE);	
							}
						}else{
							sendHandlerMessage("",REQUEST_DATA_FAIL_MESSAGE);
						}
					} catch (JSONException e) {
						sendHandlerMessage(e,REQUEST_DATA_FAIL_MESSAGE);
						e.printStackTrace();
					}
					 
				}
				Logger.v(TAG, "====getTopList success===datastring===" + datastring);
				Logger.d(TAG, "====getTopList success===datastring===" + datastring);
			}

			@Override
			public void onFailed(String failReason) {
				sendHandlerMessage(failReason,REQUEST_DATA_FAIL_MESSAGE);
				Logger.v(TAG, "notice result fail: " + failReason);
				Logger.d(TAG, "notice result fail: " + failReason);
			}
		};

		httpRequest.request(httpIntent, httpRequestCallBack);
  }
 
  private ArrayList<CarouselVideoInfo> carouselVideoInfoArrayList = new ArrayList<CarouselVideoInfo>();
  /**
   * A non-empty array replaces the shared carouselVideoInfoArrayList with a fresh list. A null or
   * empty array leaves the old list in place and returns it. An element that throws JSONException
   * is skipped, so later entries shift down and indices stay contiguous.
   */
  private  ArrayList<CarouselVideoInfo> parseJsonObject(JSONArray jsonArray){
	  if (jsonArray!=null && jsonArray.length()>0) {
		 carouselVideoInfoArrayList=new ArrayList<CarouselVideoInfo>();
         for (int i = 0; i < jsonArray.length(); i++) {
        	 CarouselVideoInfo  mCarouselVideoInfo =new CarouselVideoInfo();
			try {
				
				JSONObject  jsonObject=(JSONObject) jsonArray.get(i);
				//取值
				mCarouselVideoInfo.updated_str=pareJsonStr(jsonObject,"updated");
				mCarouselVideoInfo.total_comment_int=pareJsonInteger(jsonObject,"total_comment");
				mCarouselVideoInfo.vid_str=pareJsonStr(jsonObject,"vid");
				mCarouselVideoInfo.title_str=pareJsonStr(jsonObject,"title");
				mCarouselVideoInfo.created_at_str=pareJsonStr(jsonObject,"created_at");
				mCarouselVideoInfo.tags_str=pareJsonStr(jsonObject,"tags");
				mCarouselVideoInfo.userid_str=pareJsonStr(jsonObject,"userid");
				mCarouselVideoInfo.video_type_int=pareJsonInteger(jsonObject,"video_type");
				mCarouselVideoInfo.video_img_str=pareJsonStr(jsonObject,"video_img");
				mCarouselVideoInfo.duration_double=pareJsonDouble(jsonObject,"duration");
				mCarouselVideoInfo.cats_str=pareJsonStr(jsonObject,"cats");
				mCarouselVideoInfo.game_url_str=pareJsonStr(jsonObject,"game_url");
				mCarouselVideoInfo.corner_int=pareJsonInteger(jsonObject,"corner");
				mCarouselVideoInfo.game_img_str=pareJsonStr(jsonObject,"game_img");
				mCarouselVideoInfo.desc_str=pareJsonStr(jsonObject,"desc");
				carouselVideoInfoArrayList.add(mCarouselVideoInfo);
				
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
		}
	  }
	
	  return carouselVideoInfoArrayList;
  }
  /**
   * 这边没一个都要先判断有没有值 如果没有给默认值处理，不然都空指针 啊
   * */
  private  String  pareJsonStr(JSONObject jsonObject,String keyStr){
	 // Returns the key's optString value, or "" when the key is absent or its value is empty.
	 return  jsonObject.has(keyStr) && !TextUtils.isEmpty(jsonObject.optString(keyStr))?jsonObject.optString(keyStr):"";
  }
  private int pareJsonInteger(JSONObject jsonObject,String keyStr){
	  // This works like optInt with a 0 default. A missing key, a zero or a value that cannot be
	  // converted all give 0. optInt converts numeric strings, so a value of "12" gives 12.
	  return jsonObject.has(keyStr) && jsonObject.optInt(keyStr)!=0?jsonObject.optInt(keyStr):0;
  }
  private  double pareJsonDouble(JSONObject jsonObject,String keyStr){
	  // optDouble yields NaN for a missing or unconvertible value. The NaN check maps that case to
	  // 0, so, for example, a "duration" of "abc" becomes 0.0.
	  return jsonObject.has(keyStr) && !Double.isNaN(jsonObject.optDouble(keyStr))?jsonObject.optDouble(keyStr):0;
  }
  
  /**
   * Wraps a result or error object in a Message and queues it on mHanlder, so that the handler,
   * not the network callback, does the view updates.
   */
  private void sendHandlerMessage(Object objMessage,int flag){
	  Message mMessage=new Message();
	  mMessage.obj=objMessage;
	  mMessage.what=flag;
	  mHanlder.sendMessage(mMessage);
  }
  private final String  keyIsShowCarouselNavigation="IsShowCarouselNavigation";
  
  
  private GestureDetector mGestureDetector=null;
  /**
   * Apart from onDown, every callback logs and then returns the superclass default.
   */
  private class GestureListener extends GestureDetector.SimpleOnGestureListener{

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Logger.d(TAG, "===========GestureListener===onSingleTapConfirmed=");
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Logger.d(TAG, "===========GestureListener===onDoubleTap=");
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		Logger.d(TAG, "===========GestureListener===onDoubleTapEvent=");
		return super.onDoubleTapEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Logger.d(TAG, "===========GestureListener===onDown=");
		// onDown fires at the start of every gesture, so each touch on the player toggles the
		// small-screen controls once, whenever that plugin has been set.
		if(mNewPluginSmallScreenPlay!=null){
			Logger.d(TAG, "===========GestureListener===mPluginFullScreenPlay.getIsShowUnDanmuUI()=");
			mNewPluginSmallScreenPlay.hideOrShowPlayControlUI();
		}
		// Returning true here keeps the detector receiving the rest of the gesture, which it needs
		// in order to report taps, scrolls and flings.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Logger.d(TAG, "===========GestureListener===onShowPress=");
		super.onShowPress(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Logger.d(TAG, "===========GestureListener===onFling=");
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Logger.d(TAG, "===========GestureListener===onScroll=");
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Logger.d(TAG, "===========GestureListener===onSingleTapUp=");
		return super.onSingleTapUp(e);
	}
	  
  }

 public void setNewPluginSmallScreenPlay(NewPluginSmallScreenPlay newPluginSmallScreenPlay){
      this.mNewPluginSmallScreenPlay=newPluginSmallScreenPlay;
 }

 private final String fromCarousePlugin="top";
 public static boolean isPlayCarousel=false;
    
  
  
}
