/*
 * Runs the video detail screen: it plays one video in an embedded player, lists its comments, and
 * lets the viewer post text, audio or video danmu and move on to the next video. onCreate reads
 * the video fields from the launching intent, builds the views, the comment adapter and a
 * DanmuUtil, registers two local broadcast receivers, and starts requests for the next video and
 * the play history. Once the player reports initialization, the full-screen plugin is built and
 * playback starts. HTTP callbacks hand their results to mHanlder, which updates nextVideoId or
 * swaps in a new video's title, counts and danmu. Local broadcasts carry danmu to play or newly
 * sent danmu to insert, and the playback position read by getVideoTimeTag gates every posting
 * action.
 */
package com.youku.headline.detail;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.mma.mobile.tracking.api.Countly;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.baseproject.utils.UIUtils;
import com.youku.detail.AudioActivity;
import com.youku.detail.CameraActivity;
import com.youku.detail.Comment;
import com.youku.detail.CommentAdapter;
import com.youku.detail.DanmuUtil;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.share.ShareActivity;
import com.youku.headline.share.ShareManager;
import com.youku.home.entity.DetailDanmuInfo;
import com.youku.home.entity.VideoInfo;
import com.youku.http.URLContainer;
import com.youku.login.LoginActivity;
import com.youku.play.plugin.NewPluginFullScreenPlay;
import com.youku.play.plugin.NewPluginFullScreenPlay.SeekBarTouchListener;
import com.youku.play.plugin.PluginFullScreenLayout;
import com.youku.player.apiservice.IUserInfo;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.service.YoukuService;
import com.youku.utils.Constant;
import com.youku.utils.Logger;
import com.youku.utils.PareJsonUtil;
import com.youku.utils.SoundUtil;
import com.youku.utils.TextDanmuUtil;
import com.youku.utils.YoukuUtil;
import com.youku.widget.CircleImageView;
import com.youku.widget.PopupWindowHelper;
import com.youku.widget.VolumnController;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player activity subclass that is also the click listener for the three footer tabs; the base
 * class supplies plugin slots, full-screen handling and the initialization callback.
 */
public class NewDetailActivity extends YoukuBasePlayerActivity implements OnClickListener
{
	private final String TAG = NewDetailActivity.class.getSimpleName();

	/**
	 * Camera request and result codes; in this class the camera and audio screens are started with
	 * START_DANMU_SEND_REQUEST instead, and onActivityResult reads neither code.
	 */
	public static final int REQUEST_CAMERA_CODE = 100;

	public static final int RESULT_CAMERA_CODE = 101;

	/**
	 * Request code for both the camera and the audio danmu screens; its value equals
	 * REQUEST_CAMERA_CODE.
	 */
	public static final int START_DANMU_SEND_REQUEST = 100;

	/**
	 * Local broadcast action that switches the footer into text-input mode through
	 * showTextDanmuReceiver.
	 */
	public static final String SHOW_TEXT_DANMU_RECEIVER = "show_text_danmu_receiver";

	private YoukuPlayerView mYoukuPlayerView;

	private YoukuPlayerView playerView2;

	private LinearLayout mViedeoTab;

	private LinearLayout mAudioTab;

	private LinearLayout mShareTab;

	private GestureDetector mGestureDetector = null;

	private FrameLayout detail_activity_framelayout;

	/**
	 * User agent passed to the player; initView builds it before calling initYoukuPlayer, which
	 * reads it.
	 */
	private String ua;

	/**
	 * True after a landscape configuration change; decides whether a received danmu goes to the
	 * full-screen plugin or to the comment list.
	 */
	private boolean mIsPlayerLandscape;

	private RelativeLayout rightAudioDamuLayout;

	public MediaPlayerDelegate mediaPlayerDelegate;

	private NewPluginFullScreenPlay mPluginFullScreenPlay;

	private RelativeLayout detail_activity_danmu_video_layout;

	private VideoView detail_activity_danmu_videoview;

	private CircleImageView detail_activity_danmu_headicon;

	private ImageView detail_danmu_video_background;
	
	
	/**
	 * Start position handed to playVideo; nothing in this class changes it from 0.
	 */
	private int point = 0;

	private YoukuPlayer youkuPlayer;

	/**
	 * Id of the current video; replaced when detail data for the next video arrives in mHanlder.
	 */
	private String mVid = "";


	/**
	 * Duration in milliseconds, from a seconds value in the intent or detail response multiplied
	 * by 1000.
	 */
	private int mVideoDuration;

	private ListView mListView;

	private CommentAdapter mCommenAdapter;

	private TextView mTextDanmuView;

	private EditText mTextDanmuEditView;

	private View detail_footer_tab;

	private int timetag = 0;

	private ShareManager mShareManager;

	private TextDanmuUtil mTextDanmuUtil;

	/**
	 * Set once any locally sent danmu has been inserted; nothing here resets it.
	 */
	private boolean mIsHaveLocalDanmu;

	private boolean mHasNext;

	private int mTotalComment;

	private String mTitle;

	private String mDesc;


	private String mImageURl;

	private TextView mVideoNameTxt;

	private TextView mComentNumTxt;

	private ImageView mImageViewTextDamu;

	private DanmuUtil mDanmuUtil;
	
	List<Comment> dataList = new ArrayList<Comment>();
	
	private AudioManager mAudioManager;  
    
    private VolumnController volumnController;
    //各按钮以及窗口的布局对象
    private View popView;
    //分享取消按钮
    private View cancelSharePopu;
    //微信图标
    private View weixinIcon;
    //微信朋友圈图标
    private View WeixinFriendIcon;
    
    private View WeiboIcon;
    
    private PopupWindowHelper popupWindowHelper;
    
    private SoundUtil mSoundUtil;

    private int mTimetag = 0;
    
    /**
     * Bottom margin used when showing the share popup.
     */
    private final int SHARE_POPUWINDOW_MARGIN_BOTTOM = 0;
	private PluginFullScreenLayout mPluginFullScreenLayout;


	/**
	 * Id of the video to play after this one; empty means none is known, and the full-screen
	 * button then shows a tip instead of switching.
	 */
	private String nextVideoId = "";
	/**
	 * Copied from the has_next field of the next-video response and passed to the plugin together
	 * with the next id.
	 */
	private boolean hasNextVideo = false;
	/**
	 * Static, so every instance shares it; sent as the source parameter of the next-video request.
	 */
	public static String videoFrom = "home";
	private long mDanmuSendTime = 0; //上次发送弹幕的时间

	/**
	 * Order matters here: initView runs before the adapter is attached to mListView, the adapter
	 * exists before doDanmuEvent hands it to DanmuUtil, and the receivers are registered before
	 * anything is sent to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_detail);
		
		try {
				Intent intent = getIntent();
				
				mVid = intent.getStringExtra("home_vedio_id");
				
				mTitle = intent.getStringExtra("home_video_title");
				
				mDesc = intent.getStringExtra("home_video_desc");
				
				mImageURl = intent.getStringExtra("home_video_image_url");
				
				String temp = intent.getStringExtra("home_video_duration_tag");
				
				// A duration tag of "12.5" seconds becomes 12500 ms; a non-numeric tag throws
				// inside the try, so the comment count below is skipped and stays 0.
				if(!TextUtils.isEmpty(temp)){
					
					mVideoDuration = (int )(Float.valueOf(temp) * 1000);
				
				}else{
					
					mVideoDuration = 0;
				}	
				
				mTotalComment = intent.getIntExtra("home_video_danmu_total_num", 0);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		mTextDanmuUtil = TextDanmuUtil.getInstance(NewDetailActivity.this);
		
		mShareManager = ShareManager.getInstance(NewDetailActivity.this);
		
		mAudioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);  
	    
		volumnController = new VolumnController(NewDetailActivity.this);
	   	initView();
	    
	    initPlayerInfo();

	    mCommenAdapter = new CommentAdapter(NewDetailActivity.this);
	    
	    mListView.setAdapter(mCommenAdapter);
	    
	    mCommenAdapter.setListView(mListView);
	    
	    // Listens for SHOW_TEXT_DANMU_RECEIVER; balanced by the unregister call in onDestroy.
	    registTextDanmuReceiver();
		
	    doDanmuEvent(mVid, mVideoDuration);
	    
	    mSoundUtil = SoundUtil.getInstance(NewDetailActivity.this);
	    
	    // Fetches the id that the full-screen button will switch to; the answer arrives later
	    // through mHanlder.
	    getNextVideoRequest(mVid);
	    
		// All four actions are handled by broadcastReceiver: one asks to play an existing danmu,
		// the other three report a danmu the user just sent.
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction("home_detail_danmu_get_action");
		intentFilter.addAction("home_audio_send_action");
		intentFilter.addAction("home_video_send_action");
		intentFilter.addAction("home_textdanmu_send_action");
		LocalBroadcastManager.getInstance(NewDetailActivity.this).registerReceiver(broadcastReceiver, intentFilter);
		
		// Records this view of the video on the server; the response is only logged.
		requestAddVideoPlayHistory(mVid);
	}

	/**
	 * Builds a fresh DanmuUtil for the given video and links it both ways with the comment adapter
	 * and with the full-screen plugin, replacing any earlier one. When the playback position is
	 * already past 0, danmu for that position are loaded at once; at 0 this step is skipped.
	 */
	private void doDanmuEvent(String mVidStr, int mVideoDurationStr) {
		mDanmuUtil = new DanmuUtil(NewDetailActivity.this, mVidStr, mVideoDurationStr, getVideoTimeTag());
	    
	    mDanmuUtil.setCommentAdapter(mCommenAdapter);
	    
	    mCommenAdapter.setDanmuUtil(mDanmuUtil);
	    
	    // Does nothing while the plugin has not been created; onResume calls it again to cover
	    // that case.
	    setDanmuUtil(mDanmuUtil);
	    
	    if(getVideoTimeTag() != 0){
	    	
	    	mDanmuUtil.getOptimalDanmu(getVideoTimeTag());
	    }
	}

	/**
	 * Player callback after initialization: stores the player, creates one plugin used for both
	 * small and full screen, registers this activity for screen and ad events, adds the plugins,
	 * and only then starts playback of mVid.
	 */
	@Override
	public void onInitializationSuccess(YoukuPlayer player)
	{

		super.onInitializationSuccess(player);
		Logger.e("PlayFlow", "onInitializationSuccess 初始化成功");
		
		youkuPlayer = player;
		
		mediaPlayerDelegate = getMediaPlayerDelegate();
		
		youkuPlayer.getPlayerUiControl().setScreenChangeListener(this);
		
        youkuPlayer.getPlayerAdControl().setListener(this);
        
        // The same plugin instance serves as both the small-screen and full-screen plugin, so
        // status views are switched on it rather than by swapping objects.
        mPluginFullScreenPlay = new NewPluginFullScreenPlay(this,mediaPlayerDelegate);
        
        setmPluginSmallScreenPlay(mPluginFullScreenPlay);
        
        setmPluginFullScreenPlay(mPluginFullScreenPlay);
        
        mPluginFullScreenPlay.setYoukuPlay(youkuPlayer);
        
        addPlugins();
		
        // Devices whose default orientation is landscape start in full screen.
        if(UIUtils.getDeviceDefaultOrientation(NewDetailActivity.this) == Configuration.ORIENTATION_LANDSCAPE){
        	
        	goFullScreen();
        }
        
        // Playback starts last, after the plugins are attached.
        goPlay();
	}
	
	/**
	 * Looks up every view used later and wires listeners; the title and comment count it shows
	 * come from the intent values read in onCreate, so it runs after those are set.
	 */
	private void initView(){
		
		mYoukuPlayerView = (YoukuPlayerView) findViewById(R.id.detail_activity_youkuplayview);
		
		// For an OS release of "4.4.2" the string ends with ";4.4.2;" followed by the device
		// model.
		ua = "Youku;5.1;Android;" + Build.VERSION.RELEASE + ";" + Build.MODEL;
		
		// Must follow the ua assignment, since the player initialization receives ua.
		initYoukuPlayer();
		
		detail_activity_framelayout = (FrameLayout) findViewById(R.id.detail_activity_framelayout);
		
		detail_activity_danmu_video_layout = (RelativeLayout) findViewById(R.id.detail_activity_danmu_video_layout);
		
		detail_activity_danmu_videoview = (VideoView) findViewById(R.id.detail_activity_danmu_videoview);

		detail_activity_danmu_headicon = (CircleImageView) findViewById(R.id.detail_activity_danmu_headicon);
		
		detail_danmu_video_background = (ImageView) findViewById(R.id.detail_danmu_video_background);

		detail_footer_tab = findViewById(R.id.detail_footer_tab);
		
		mViedeoTab = (LinearLayout) findViewById(R.id.layout_vedio);
		
		mAudioTab = (LinearLayout) findViewById(R.id.layout_audio);
		
		mShareTab = (LinearLayout) findViewById(R.id.layout_share);
			
		mListView = (ListView) findViewById(R.id.detail_list);
		
		mImageViewTextDamu = (ImageView) findViewById(R.id.img_user);
		
		mTextDanmuView = (TextView) findViewById(R.id.detail_textdanmu_view);
		
		mTextDanmuEditView = (EditText) findViewById(R.id.detail_edittext_danmu_view);
		
		mVideoNameTxt = (TextView) findViewById(R.id.detail_player_name);
		
		mComentNumTxt = (TextView) findViewById(R.id.detail_player_comment_num);
		
		mVideoNameTxt.setText(mTitle);
		
		mComentNumTxt.setText(String.valueOf(mTotalComment));
		
		mViedeoTab.setOnClickListener(this);
		
		mAudioTab.setOnClickListener(this);
		
		mShareTab.setOnClickListener(this);
		
		mGestureDetector = new GestureDetector(NewDetailActivity.this,new GestureListener());
		
		// Pushes the current title, description, image and id into the shared ShareManager.
		prePareShareInfo();
		
		setOnclickEvent();
		
		setDanmuVideoViews();
		
	}
	
	/**
	 * Initializes the embedded player view when it was found in the layout, and starts the
	 * tracking SDK only if no SDK instance exists yet, so opening this screen again does not
	 * initialize it twice.
	 */
	private void initYoukuPlayer() {
		if (mYoukuPlayerView != null) {
			mYoukuPlayerView.initialize(this, 10001, 
					"YOUR_PLAYER_KEY", "5.1", ua,
					false, Long.valueOf(0),
					"YOUR_CLIENT_SECRET");
		}
		if (Countly.sharedInstance().getSdk() == null) {
			Countly.LOG = false;
			Countly.sharedInstance().init(getApplicationContext(),
					"http://10.103.51.104:81/sdkconfig.xml");
			Countly.sharedInstance().setTrackLocation(true, getApplicationContext());
			Countly.SENDIMMEDIATELY = true;
		}

	}
	
	/**
	 * Copies the current video's fields into the ShareManager singleton; setNewPlayState calls it
	 * again so sharing follows the video that is playing.
	 */
	private void prePareShareInfo(){
		
		mShareManager.setShare_titleStr(mTitle);
		
		mShareManager.setShare_descriptStr(mDesc);
		
		mShareManager.setShare_imageUrl(mImageURl);
		
		mShareManager.setShareUrlInfo(mVid);
	}
	
	/**
	 * Inflates a fresh popup layout on every call, binds the share buttons to it and shows it from
	 * the bottom of the screen.
	 */
	private void showPopuWindowShare(){
		
		
		popView = LayoutInflater.from(this).inflate(R.layout.share_popuwindow_bottom, null);
		
		cancelSharePopu = popView.findViewById(R.id.share_to_sns_cancle_button);
		
		weixinIcon = popView.findViewById(R.id.share_to_sns_wexin_icon);
		
		WeixinFriendIcon = popView.findViewById(R.id.share_to_sns_wexin_friendship_icon);
		
		WeiboIcon = popView.findViewById(R.id.share_to_sns_sina_weibo_icon);
		
		setShareOnclick();
		
		popupWindowHelper = new PopupWindowHelper(popView);
		
		popupWindowHelper.showFromBottom(popView, SHARE_POPUWINDOW_MARGIN_BOTTOM);
		
	}
	
	/**
	 * The cancel button dismisses the popup; the first two icons call shareToWeixin with false and
	 * true, and the last calls shareToSinaWeibo.
	 */
	private void setShareOnclick() {
		
		cancelSharePopu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupWindowHelper.dismiss();
			}
		});
		
		weixinIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mShareManager.shareToWeixin(false);
			}
		});
		
		WeixinFriendIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mShareManager.shareToWeixin(true);
			}
		});
		
		WeiboIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mShareManager.shareToSinaWeibo();
			}
		});
		
	}

	/**
	 * Current playback position, kept in a static field of the plugin; this class treats 0 as
	 * playback not yet started and refuses every posting action then.
	 */
	public static int getVideoTimeTag(){
		
		return NewPluginFullScreenPlay.currentPlayTime;
	}

	/**
	 * Hands the danmu video overlay views to the plugin so it can show video danmu over the
	 * player.
	 */
	private void setDanmuVideoViews() {
		
		mPluginFullScreenPlay.setDetailYoukuPlayerLayout(detail_activity_danmu_video_layout);
		mPluginFullScreenPlay.setDetailDanmuVideoView(detail_activity_danmu_videoview);
		mPluginFullScreenPlay.setDetailDanmuVideoImageView(detail_activity_danmu_headicon);
		mPluginFullScreenPlay.setDetailDanmuVideoImageViewBackground(detail_danmu_video_background);
	}

	
	/**
	 * Starts mVid at position point; relies on youkuPlayer having been set in
	 * onInitializationSuccess.
	 */
	private void goPlay(){
		
		Logger.d(TAG, "======videoid========"+mVid);
		youkuPlayer.playVideo(mVid, false, point);
		
	}
	
	/**
	 * Touches on the player and on its danmaku surface go through the same GestureDetector, so a
	 * press on either toggles the plugin's extra UI.
	 */
	private void setOnclickEvent(){
		
		mYoukuPlayerView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logger.lxf("=========setOnTouchListener()===================");
				return mGestureDetector.onTouchEvent(event);
			}
		});
		
		((DanmakuSurfaceView)(mYoukuPlayerView.danmakuView)).setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		
		detail_activity_framelayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Logger.lxf("=========v()===================");
				Logger.lxf("=========setOnClickListener()===================");
			}
		});
		
		// On the send action, blank or whitespace-only text shows a tip and stops; otherwise the
		// text overlay is shown if hidden, the text is sent to it and broadcast for insertion into
		// the list, the field is cleared and playback resumes. Every action returns true, so the
		// keyboard action is always consumed.
		mTextDanmuEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction (final TextView v, final int actionId, final KeyEvent event){
				switch (actionId) {
					case EditorInfo.IME_NULL:
						System.out.println("null for default_content: " + v.getText());
						break;
					case EditorInfo.IME_ACTION_SEND:
						String textDanmu = mTextDanmuEditView.getText().toString().trim();
						if (TextUtils.isEmpty(textDanmu)){
							YoukuUtil.showTips("还没发送吐槽文字哦~~~");
							return true;
						}
						// Both branches send the text; the first only shows the overlay
						// beforehand.
						if(!mTextDanmuUtil.isTextDanmuShow()){
							mTextDanmuUtil.showTextDanmuEvent();
							mTextDanmuUtil.sendTextDanmuEvent(textDanmu);
						}else{
							mTextDanmuUtil.sendTextDanmuEvent(textDanmu);
						}
						// The broadcast is caught by broadcastReceiver in this same activity,
						// which inserts the text as a local danmu.
						sendTextDanmu(textDanmu);
						mTextDanmuEditView.setText("");
						if(mediaPlayerDelegate != null) {
							// Resumes the playback that changeTextDanmuStyle(true) paused when the
							// input opened.
							mediaPlayerDelegate.start();
						}
						break;
					case EditorInfo.IME_ACTION_DONE:
						System.out.println("action done for number_content: " + v.getText());
						break;
		
				}
				return true;
			}
		});
		
		// Outside full screen this button enters full screen; inside full screen it plays
		// nextVideoId from 0 and then loads that video's details and the id after it.
		mPluginFullScreenPlay.getFullOrSmallScreenImageView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(!mediaPlayerDelegate.isFullScreen) {
					mediaPlayerDelegate.goFullScreen();
				} else {
					if (youkuPlayer != null) {
						if(!TextUtils.isEmpty(nextVideoId)) {
							// Playback switches first; title, counts and danmu follow when the
							// detail response reaches mHanlder.
							youkuPlayer.playVideo(nextVideoId, false, 0);
							doNextVideoEvent(nextVideoId);
							YoukuUtil.showTips("即将播放下一个");
						}else {// 没有数据时吐丝提示
							YoukuUtil.showTips("没有更多视频了");
						}
					}
				}

			}
		});
	}

	/**
	 * Fetches details for the video now playing and the id of the video after it; both replies
	 * come back through mHanlder.
	 */
	private void doNextVideoEvent(String nextVideoIdStr) {
		
		getVideoDetailInfoRequest(nextVideoIdStr);
		getNextVideoRequest(nextVideoIdStr);
	}

	/**
	 * Registers a static user-info provider with MediaPlayerDelegate; each getter reads the global
	 * login state and preferences at call time, so a later login is seen without registering
	 * again. isVip always reports false.
	 */
	private void initPlayerInfo()
	{
		MediaPlayerDelegate
				.setIUserInfo(new IUserInfo()
				{
					
					
					@Override
					public boolean isVip()
					{
						return false;
					}
					
					
					@Override
					public boolean isLogin()
					{
						return Youku.isLogined;
					}

					
					@Override
					public String getUserAgent()
					{
						return Youku.User_Agent;
					}

					
					@Override
					public String getCookie() {
						return  Youku.COOKIE;
					}

					
					@Override
					public String getUserID()
					{
						return Youku.getPreference("userid", "");
					}

					
					
					@Override
					public String getNumUserID() {
						return Youku.getPreference("userNumberId", "");
					}
					
				});
	}

	private void registTextDanmuReceiver(){
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(SHOW_TEXT_DANMU_RECEIVER);
		LocalBroadcastManager.getInstance(NewDetailActivity.this).registerReceiver(showTextDanmuReceiver, filter);
	}
	
	/**
	 * Opens the text-danmu input whenever its action arrives.
	 */
	protected BroadcastReceiver showTextDanmuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent mIntent) {
			if (mIntent.getAction() == SHOW_TEXT_DANMU_RECEIVER){
				changeTextDanmuStyle(true);
			}
		}
	};
	

	/**
	 * While the playback position is 0 every tab is refused with a tip, and a logged-out user is
	 * sent to the login screen. The video and audio tabs also require more than 10 seconds since
	 * the last confirmed send: after a send at time t, a tap at t+8000 ms shows a tip and one at
	 * t+12000 ms opens the recorder.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v)
	{		
		switch (v.getId())
		{
		case R.id.layout_vedio:

			if(getVideoTimeTag() != 0){
				if(Youku.isLogined) {
					if(System.currentTimeMillis() - mDanmuSendTime > 10000) {
						// Restores the normal footer before leaving, in case text input was open.
						changeTextDanmuStyle(false);
						Intent intent = new Intent(NewDetailActivity.this, CameraActivity.class);	
						intent.putExtra("home_vedio_id", mVid);
						// The result comes back in onActivityResult, which starts the cooldown.
						startActivityForResult(intent, START_DANMU_SEND_REQUEST);	
					}else {
						YoukuUtil.showTips("发送弹幕间隔不能小于10秒");
					}
				} else {
					Intent intent = new Intent(NewDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}else{
				YoukuUtil.showTips("视频播放前不可以吐槽啊亲");
			}
			
			break;

		case R.id.layout_audio:
			
			if(getVideoTimeTag() != 0){
				if(Youku.isLogined) {
					if(System.currentTimeMillis() - mDanmuSendTime > 10000) {
						changeTextDanmuStyle(false);
						Intent intentAudio = new Intent(NewDetailActivity.this, AudioActivity.class);	
						intentAudio.putExtra("home_vedio_id", mVid);
						startActivityForResult(intentAudio, START_DANMU_SEND_REQUEST);	
					}else {
						YoukuUtil.showTips("发送弹幕间隔不能小于10秒");
					}
				} else {
					Intent intent = new Intent(NewDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}else{
				YoukuUtil.showTips("视频播放前不可以吐槽啊亲");
			}
			
			break;
			
		case R.id.layout_share:
			
			if(getVideoTimeTag() != 0){
				if(Youku.isLogined) {
					// This tab does not open sharing; it switches the footer to text-danmu input
					// and pauses playback.
					changeTextDanmuStyle(true);
					
				}else {
					Intent intent = new Intent(NewDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}else{
				YoukuUtil.showTips("视频播放前不可以吐槽啊亲");
			}
			
			
			break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so HTTP callbacks post here
	 * and UI fields change only on that thread. Success messages carry their payload in msg.obj: a
	 * String id for the next video, a VideoInfo for details.
	 */
	private Handler mHanlder = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_NEXT_VIDEO_DATA_SUCCESS_MESSAGE:
				
				nextVideoId = (String) msg.obj;
				
				// Passes the new id and the hasNextVideo flag, set earlier in the HTTP callback,
				// on to the plugin.
				setNextVideoPlayParm();
				
				break;

				case REQUEST_NEXT_VIDEO_DATA_FAIL_MESSAGE:
				// No video after this one.
				nextVideoId = "";
				Logger.lxf("=========REQUEST_NEXT_VIDEO_DATA_FAIL_MESSAGE==========");
				break;
				
				case REQUEST_VIDEO_DETAIL_DATA_SUCCESS_MESSAGE:
					VideoInfo result = (VideoInfo) msg.obj;
					// These fields come from pareVideoDetailInfo, which leaves any missing field
					// at its default; seconds of 95.4 give a duration of 95400 ms.
					mVid = result.videoIdStr;
					mTitle = result.titleStr;
					mVideoDuration = (int) (result.durntionFlot * 1000);
					mTotalComment = result.total_vv;
					mImageURl = result.image_url;
					// Refreshes the visible title and count, rebuilds DanmuUtil for the new id and
					// updates share data.
					setNewPlayState(result);
					break;

				case REQUEST_VIDEO_DETAIL_DATA_FAIL_MESSAGE:
					Logger.lxf("=========REQUEST_VIDEO_DETAIL_DATA_FAIL_MESSAGE==========");
					break;
			}
			

		}
	};
	
	/**
	 * With true, the share tab gets weight 4 against 1 and 1 for the other tabs, so it takes four
	 * sixths of the footer; the label and icon give way to the focused edit field, the keyboard is
	 * shown after 500 ms and playback pauses. With false, the three weights become equal, the
	 * label and icon return and the field hides, and playback is not resumed.
	 */
	private void changeTextDanmuStyle(boolean changeBooleanFlag){
		if (changeBooleanFlag){
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT); 
			mLayoutParams.weight = 4.0f; //在分配空间大小时用到，它指定组件所占的比例 
			mLayoutParams.gravity = Gravity.CENTER;//android:layout_gravity 
			mShareTab.setLayoutParams(mLayoutParams);
			mShareTab.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams mLayoutParamsOther = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			mLayoutParamsOther.weight = 1.0f; //在分配空间大小时用到，它指定组件所占的比例 
			mLayoutParamsOther.gravity = Gravity.CENTER;//android:layout_gravity 
			mAudioTab.setOrientation(LinearLayout.VERTICAL);
			mAudioTab.setLayoutParams(mLayoutParamsOther);
			mViedeoTab.setOrientation(LinearLayout.VERTICAL);
			mViedeoTab.setLayoutParams(mLayoutParamsOther);
			mTextDanmuView.setVisibility(View.GONE);
			mImageViewTextDamu.setVisibility(View.GONE);
			mTextDanmuEditView.setVisibility(View.VISIBLE);
			mTextDanmuEditView.requestFocus();
			// Deferred by 500 ms through mHanlder, after the visibility change and focus request
			// above.
			mHanlder.postDelayed(new Runnable() {
				@Override
				public void run() {
					mTextDanmuEditView.setFocusable(true);
					showInputSoftwareMethod(mTextDanmuEditView);
				}
			},500);
			if(mediaPlayerDelegate != null) {
				mediaPlayerDelegate.pause();
			}
		}else {
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT); 
			mLayoutParams.weight = 1.0f; //在分配空间大小时用到，它指定组件所占的比例 
			mLayoutParams.gravity = Gravity.CENTER;//android:layout_gravity 
			mShareTab.setLayoutParams(mLayoutParams);
			mShareTab.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams mLayoutParamsOther = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			mLayoutParamsOther.weight = 1.0f; //在分配空间大小时用到，它指定组件所占的比例 
			mLayoutParamsOther.gravity = Gravity.CENTER;//android:layout_gravity 
			mAudioTab.setOrientation(LinearLayout.VERTICAL);
			mAudioTab.setLayoutParams(mLayoutParamsOther);
			mViedeoTab.setOrientation(LinearLayout.VERTICAL);
			mViedeoTab.setLayoutParams(mLayoutParamsOther);
			mTextDanmuView.setVisibility(View.VISIBLE);
			mImageViewTextDamu.setVisibility(View.VISIBLE);
			mTextDanmuEditView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
	 */
	private void showInputSoftwareMethod(View view){
		
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * Uses the same extra keys as audio and video sends: the text goes under the path key and the
	 * duration is 0.
	 */
	private void sendTextDanmu(String strText){
			Intent intent = new Intent("home_textdanmu_send_action");
			
			intent.putExtra("home_danmu_local_duration_tag", 0);
			
			intent.putExtra("home_danmu_local_path_tag", strText);
			
			LocalBroadcastManager.getInstance(NewDetailActivity.this).sendBroadcast(intent);
			
			com.base.utils.Logger.d("toutiaojun", "send audio, send broadcast");
	}
	
	/**
	 * Ignores requestCode and resultCode; any returned intent whose send flag is true starts the
	 * 10-second cooldown checked in onClick and opens the share screen. A null intent changes
	 * nothing.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		if(data != null) {
			if(data.getBooleanExtra("home_danmu_send_bool_tag", false)) {
				mDanmuSendTime = System.currentTimeMillis();
				Intent intent = new Intent(NewDetailActivity.this, ShareActivity.class);
				startActivity(intent);
			}
		}
		
	}
	
	@Override
	public void onBackPressed()
	{

		super.onBackPressed();
	}

	@Override
	public void setPadHorizontalLayout()
	{
	}	
	
	/**
	 * Landscape hides the footer, shows the full-screen status view, marks the activity as
	 * landscape and, once playback has started, reloads danmu for the current position; portrait
	 * reverses the first three.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Any other orientation leaves the layout untouched.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){

			hideOrShowBottomView(View.GONE);
			mIsPlayerLandscape = true;
			if(getVideoTimeTag() != 0){
				
				mDanmuUtil.getOptimalDanmu(NewPluginFullScreenPlay.currentPlayTime);
			}
			
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){

			hideOrShowBottomView(View.VISIBLE);
			mIsPlayerLandscape = false;
			
		}
	}
	
	
	/**
	 * View.VISIBLE selects the small-screen status view. Any other value selects the full-screen one.
	 */
	private void hideOrShowBottomView(int viewValue){
		
		detail_footer_tab.setVisibility(viewValue);
		
		if(mPluginFullScreenPlay != null){
			
			if(viewValue == View.VISIBLE){ 
				mPluginFullScreenPlay.showSmallScreenStatusView();
			}else{
				mPluginFullScreenPlay.showFullScreenStatusView();
			}
		}
	}

	/**
	 * A get action in landscape hands the serialized DetailDanmuInfo to the plugin; in portrait it
	 * plays the list item at the given position, -1 when the extra is absent. Each send action
	 * builds a local DetailDanmuInfo of the matching type and inserts it at the adapter's playing
	 * index.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent != null) {
				String action = intent.getAction();
				if ("home_detail_danmu_get_action".equals(action)) {
					if(mIsPlayerLandscape){

						DetailDanmuInfo danmuInfo = (DetailDanmuInfo) intent.getSerializableExtra("home_danmu_tag");
						setDanmuPlayInfo(danmuInfo);
						Logger.d(TAG, "===broadcastReceiver====danmuInfo=====url====="+danmuInfo.content_str);
					}else{

						int position = intent.getIntExtra("home_danmu_position_tag", -1);
						Logger.d("toutiaojun","detail receive postion : "+position);
						mCommenAdapter.playDanmuByPosition(position);
					}

				}else if("home_audio_send_action".equals(action)){
						
					DetailDanmuInfo newInfo = new DetailDanmuInfo();
					newInfo.isLocal = true;
					newInfo.content_str = intent.getStringExtra("home_danmu_local_path_tag");
					newInfo.duration = intent.getIntExtra("home_danmu_local_duration_tag", 0);
					newInfo.type = Constant.DANMU_AUDIO_ME;
					// Inserting at the playing index puts the new danmu where the list is
					// currently playing.
					int position = mCommenAdapter.getPlayingNum();
					mDanmuUtil.insertLocalDanmu(position, newInfo);
					mIsHaveLocalDanmu = true;
					Logger.d("toutiaojun","detail receive send audio "+position);
						
					
				}else if("home_video_send_action".equals(action)){
						
					DetailDanmuInfo newInfo = new DetailDanmuInfo();
					newInfo.isLocal = true;
					newInfo.content_str = intent.getStringExtra("home_danmu_local_path_tag");
					newInfo.duration = intent.getIntExtra("home_danmu_local_duration_tag", 0);
					newInfo.type = Constant.DANMU_VEDIO_ME;
					int position = mCommenAdapter.getPlayingNum();
					mDanmuUtil.insertLocalDanmu(position, newInfo);
					mIsHaveLocalDanmu = true;
					Logger.d("toutiaojun","detail receive send video  ");
					
				}else if("home_textdanmu_send_action".equals(action)){

					DetailDanmuInfo newInfo = new DetailDanmuInfo();
					newInfo.isLocal = true;
					newInfo.content_str = intent.getStringExtra("home_danmu_local_path_tag");
					// Text danmu have no duration, so 0 is used whatever the extra holds.
					newInfo.duration = 0;
					newInfo.type = Constant.DANMU_TEXTDANMU_ME;
					int position = mCommenAdapter.getPlayingNum();
					mDanmuUtil.insertLocalDanmu(position, newInfo);
					mIsHaveLocalDanmu = true;
					Logger.d("toutiaojun","detail receive send video  ");
					
				}
				
			}
		  }
		};
	
	
	//弹幕播放的音量控制
	public void lowVoiceEvent(){
		
		if(youkuPlayer != null){
			
		}
	}
	
	
	/**
	 * Runs from mHanlder after mVideoDuration was updated there, so the new DanmuUtil gets the new
	 * video's length.
	 */
	private void setNewPlayState(VideoInfo result) {
		mVideoNameTxt.setText(result.titleStr);
		mComentNumTxt.setText(result.total_vv + "");
		doDanmuEvent(result.videoIdStr, mVideoDuration);
		prePareShareInfo();
	}
	
	/**
	 * Skipped before the plugin exists; the id still stays in nextVideoId for the button handler.
	 */
	private void setNextVideoPlayParm() {
		
		if(mPluginFullScreenPlay != null){
			
			mPluginFullScreenPlay.setNextVideoStr(nextVideoId);
			mPluginFullScreenPlay.setHashNextVideo(hasNextVideo);
		
		}
	}
	
	/**
	 * Message.obtain takes messages from the shared pool instead of allocating new ones.
	 */
	private void sendHandlerMessage(Object obj, int what) {
		Message message = Message.obtain();
		message.obj = obj;
		message.what = what;
		mHanlder.sendMessage(message);
	}

	
	/**
	 * This and the next two setters do nothing before onInitializationSuccess creates the plugin.
	 */
	private void setDanmuPlayList(ArrayList<DetailDanmuInfo> danmuList){
		
		if(mPluginFullScreenPlay!=null){
			
			mPluginFullScreenPlay.setDetailDanmInfoList(danmuList);
		}
	}
	
	private void setDanmuPlayInfo(DetailDanmuInfo danmuInfo){
		
		if(mPluginFullScreenPlay!=null){
			
			mPluginFullScreenPlay.setDetailDanmInfo(danmuInfo);
		}
	}
	
	private void setDanmuUtil(DanmuUtil mDanmuUtil){
		
		if(mPluginFullScreenPlay!=null){
			
			mPluginFullScreenPlay.setDetailDanmuUtil(mDanmuUtil);
		}
	}

	/**
	 * In landscape, when the event matches the checked action, the full-screen button is clicked
	 * from code, running the listener set in setOnclickEvent; the key then goes to the base class
	 * in every case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

			if(event.getAction() == 4){

				if(mPluginFullScreenPlay != null){

					mPluginFullScreenPlay.getFullOrSmallScreenImageView().performClick();
				}
			}
		
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		Logger.d(TAG, "===========onStart()==========");
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		Logger.d(TAG, "===========OnResume()==========");
        
        // Links the current DanmuUtil to the plugin again, covering the case where doDanmuEvent
        // ran before the plugin existed.
        setDanmuUtil(mDanmuUtil);
		
	}

	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		Logger.d(TAG, "===========onLowMemory()==========");

	}

	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		Logger.d(TAG, "===========onPause()==========");
	}

	
	@Override
	protected void onStop()
	{
		super.onStop();
		Logger.d(TAG,"===========onStop()==========");
	}

	
	/**
	 * Stops audio playback, stops and releases the player, unregisters both receivers and cleans
	 * DanmuUtil before calling super.
	 */
	@Override
	protected void onDestroy()
	{
		Logger.d(TAG, "===========onDestroy()==========");
		
		new SoundUtil(NewDetailActivity.this);
		
		SoundUtil.getInstance().stopPlayAudio();
		
		// Requires youkuPlayer to have been set by onInitializationSuccess.
		clearPlayManager();
		
		LocalBroadcastManager.getInstance(NewDetailActivity.this).unregisterReceiver(broadcastReceiver);
		
		mDanmuUtil.clean();
		
		LocalBroadcastManager.getInstance(NewDetailActivity.this).unregisterReceiver(showTextDanmuReceiver);
		
		super.onDestroy();

	}

	
	/**
	 * Stops, then releases the media player and drops the reference so it is not used afterwards.
	 */
	private void clearPlayManager()
	{
		youkuPlayer.getmMediaPlayerDelegate().stop();
		youkuPlayer.getmMediaPlayerDelegate().release();
		youkuPlayer = null;
	}
	
	public static String videoUrl = "http://media.example/CardImage/21/video/20140305/20140305124807_37734.mp4";

	
	/**
	 * Only onDown acts; the other callbacks log and return the default result.
	 */
	private class GestureListener extends SimpleOnGestureListener
	{

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			Logger.d(TAG, "====DetailActivity=======GestureListener===onDoubleTap=");
			return super.onDoubleTap(e);
		}


		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{
			Logger.d(TAG, "====DetailActivity=======GestureListener===onDoubleTapEvent=");
			return super.onDoubleTapEvent(e);
		}

		
		/**
		 * Returning true claims the gesture so the detector keeps receiving the rest of it; each
		 * down toggles the plugin's non-danmu UI between gone and visible.
		 */
		@Override
		public boolean onDown(MotionEvent e)
		{
			Logger.d(TAG, "====DetailActivity=======GestureListener===onDown=");
			
			if(mPluginFullScreenPlay != null){
				
				Logger.d(TAG, "====DetailActivity=======GestureListener===mPluginFullScreenPlay.getIsShowUnDanmuUI()="+mPluginFullScreenPlay.getIsShowUnDanmuUI());
				
				if(mPluginFullScreenPlay.getIsShowUnDanmuUI()){
					
					mPluginFullScreenPlay.hideOrShowUnDanmuUi(View.GONE);
				}else{
					
					
					mPluginFullScreenPlay.hideOrShowUnDanmuUi(View.VISIBLE);
				}
				
			}
			
			
			return true;
			
		}

		
		@Override
		public void onShowPress(MotionEvent e)
		{
			Logger.d(TAG, "====DetailActivity=======GestureListener===onShowPress=");
			super.onShowPress(e);
		}


		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			
			Logger.d(TAG, "====DetailActivity=======GestureListener===onSingleTapConfirmed=");
			return super.onSingleTapConfirmed(e);

		}

		
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			Logger.d(TAG, "====DetailActivity=======GestureListener===onSingleTapUp=");
			return super.onSingleTapUp(e);
		}

		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			Logger.d(TAG, "====DetailActivity=======GestureListener===onFling=");
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			Logger.d(TAG, "====DetailActivity=======GestureListener===onScroll=");
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		public GestureListener()
		{
			super();
		}
	}

	@Override
	public void onFullscreenListener() {
		
	}

	@Override
	public void onSmallscreenListener() {
		
	}
	
	SeekBarTouchListener seekBarTouchListener = new SeekBarTouchListener()
	{

		@Override
		public void notifySeekBarProgress(int seekBarProgress) {
			
			
			
		}
	};
	

	public NewDetailActivity() {
		super();
		
	}
	
	/**
	 * Message codes for mHanlder; only the next-video and detail codes are handled there.
	 */
	private final int REQUEST_DATA_SUCCESS_MESSAGE = 1000010;

	private final int REQUEST_DATA_FAIL_MESSAGE = 1000011;
	

	private final int REQUEST_NEXT_VIDEO_DATA_SUCCESS_MESSAGE = 1000012;

	private final int REQUEST_NEXT_VIDEO_DATA_FAIL_MESSAGE = 1000013;

	private final int REQUEST_VIDEO_DETAIL_DATA_SUCCESS_MESSAGE = 1000014;

	private final int REQUEST_VIDEO_DETAIL_DATA_FAIL_MESSAGE = 1000015;

	

	

	/**
	 * Posts the play record with the stored user id; success and failure are only logged.
	 */
	private void requestAddVideoPlayHistory(String vidStr) {
		
		IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class, true);
		
		String url = URLContainer.getWatchedAddPlayUrl("", vidStr, Youku.getPreference("userid"));

		Logger.d(TAG,"===requestAddVideoPlayHistory==url===address="+url);
		
		HttpIntent httpIntent = new HttpIntent(url, "POST", false,false);
		
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {
			
			
			@Override
			public void onSuccess(IHttpRequest request) {
				
				Logger.d(TAG, "========onSuccess==========="+request.getDataString());
				
			}
			
			
			@Override
			public void onFailed(String failReason) {
				
				Logger.d(TAG, "========onFailed==========="+failReason);
			}
		});
		
	}
	
	/**
	 * A response with a non-empty vid sends a success message with that id and updates
	 * hasNextVideo when has_next is present; a response without a usable vid, or a failed request,
	 * sends the fail message, which clears nextVideoId. An empty body or unparsable JSON sends
	 * nothing, so nextVideoId keeps its old value.
	 */
	private void getNextVideoRequest(String videoStr) {
		
		IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class, true);
		
		String url = URLContainer.getNextVideoUrl("YOUR_APP_ID", videoStr,videoFrom);

		com.baseproject.utils.Logger.d(TAG, "======userfragment==getNextVideoRequest===url=======" + url);
		
		HttpIntent httpIntent = new HttpIntent(url, false, false);
		
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {

			@Override
			public void onSuccess(IHttpRequest request) {
				String result = request.getDataString();
				com.baseproject.utils.Logger.d(TAG, "=========userfragment====getNextVideoRequest========="
						+ result);
				
				if(!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if(jsonObject.has("vid") && !TextUtils.isEmpty(jsonObject.optString("vid"))) {
							String nextVidStr = jsonObject.optString("vid");
							if(jsonObject.has("has_next")) {
								// Written in the callback before the message is queued, so the
								// handler sees the new value in setNextVideoPlayParm.
								hasNextVideo = jsonObject.optBoolean("has_next", false);
							}
							sendHandlerMessage(nextVidStr, REQUEST_NEXT_VIDEO_DATA_SUCCESS_MESSAGE);
						}else {
							mHanlder.sendEmptyMessage(REQUEST_NEXT_VIDEO_DATA_FAIL_MESSAGE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailed(String failReason) {
				mHanlder.sendEmptyMessage(REQUEST_NEXT_VIDEO_DATA_FAIL_MESSAGE);
				Log.i(TAG, "userfragment getNextVideoRequest result fail: " + failReason);
			}

		});
	}
	
	/**
	 * A parsed VideoInfo goes to the handler as a success; an empty body, unparsable JSON or a
	 * failed request all send the fail message, which is only logged.
	 */
	private void getVideoDetailInfoRequest(String videoNextStr) {
		
		IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class, true);
		
		String url = URLContainer.getVideoDetailInfotUrl("YOUR_APP_ID", videoNextStr);

		com.baseproject.utils.Logger.d(TAG, "======userfragment==getVideoDetailInfoRequest===url=======" + url);
		
		HttpIntent httpIntent = new HttpIntent(url, false, false);
		
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {

			@Override
			public void onSuccess(IHttpRequest request) {
				String result = request.getDataString();
				com.baseproject.utils.Logger.d(TAG, "=========userfragment====getVideoDetailInfoRequest========="
						+ result);
							
				if(!TextUtils.isEmpty(result)) {
					VideoInfo mVideoInfo = pareVideoDetailInfo(result);
					if (mVideoInfo != null) {
						sendHandlerMessage(mVideoInfo, REQUEST_VIDEO_DETAIL_DATA_SUCCESS_MESSAGE);
						return;
					}
				}
				mHanlder.sendEmptyMessage(REQUEST_VIDEO_DETAIL_DATA_FAIL_MESSAGE);	
				
			}

			@Override
			public void onFailed(String failReason) {
				mHanlder.sendEmptyMessage(REQUEST_VIDEO_DETAIL_DATA_FAIL_MESSAGE);
				Log.i(TAG, "userfragment getVideoDetailInfoRequest result fail: " + failReason);
			}

		});
	}
	
	
	/**
	 * Returns null only when the text is not valid JSON; otherwise each field is set only where
	 * its key is present and non-empty or non-zero, and the rest keep their defaults. For example
	 * {"title":"a","seconds":0} yields a title of a and no duration.
	 */
	private VideoInfo pareVideoDetailInfo(String jsonResult) {

		JSONObject mJsonObject;
		VideoInfo info = null;
		try {
			mJsonObject = new JSONObject(jsonResult);
			
			 info = new VideoInfo();
			 
			 if(mJsonObject.has("title") && !TextUtils.isEmpty(mJsonObject.optString("title"))){
				 info.titleStr = PareJsonUtil.pareJsonStr(mJsonObject, "title");
			 }
			 // A seconds value of 0 counts as absent.
			 if(mJsonObject.has("seconds")&& 0.0!=mJsonObject.optDouble("seconds") ){
				 info.durntionFlot =  PareJsonUtil.pareJsonDouble(mJsonObject, "seconds");
			 }
			 if(mJsonObject.has("total_vv")&& mJsonObject.optInt("total_vv")!=0){
				 info.total_vv = PareJsonUtil.pareJsonInteger(mJsonObject, "total_vv");
			 }
			 if(mJsonObject.has("videoid") && !TextUtils.isEmpty(mJsonObject.optString("videoid"))){
				info.videoIdStr = PareJsonUtil.pareJsonStr(mJsonObject, "videoid"); 
			 }
			 if(mJsonObject.has("thumburl") && !TextUtils.isEmpty(mJsonObject.optString("thumburl"))){
				info.image_url = PareJsonUtil.pareJsonStr(mJsonObject, "thumburl"); 
			 }
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
}
