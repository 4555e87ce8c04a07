/*
 * Full-screen player overlay that draws top, bottom and right control bars over a
 * MediaPlayerDelegate and plays danmu entries (voice clips or short videos) alongside the main
 * video. An entry arrives through setDetailDanmInfo or a PLAY_NEXT_DANMU_MESSAGE on mHandler. It
 * is routed by c_type_int to SoundUtil audio playback or to an externally injected VideoView, with
 * the main player turned down to half volume. When the clip finishes, volume returns to full and
 * DanmuUtil is asked for another entry at currentPlayTime. Player callbacks keep the seek bar,
 * time labels and loading spinner in step, and releasing the seek bar seeks the delegate.
 * isShowDanMu gates every danmu show path, and the video views must be injected through the
 * setters before video entries can render.
 */
package com.youku.play.plugin;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.youku.detail.DanmuUtil;
import com.youku.headline.R;
import com.youku.headline.play.view.PluginFullScreenBottomView;
import com.youku.headline.play.view.PluginFullScreenRightView;
import com.youku.headline.play.view.PluginFullScreenTopView;
import com.youku.headline.share.ShareManager;
import com.youku.home.entity.DetailDanmuInfo;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.goplay.GoplayException;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.PluginOverlay;
import com.youku.player.util.PlayerUtil;
import com.youku.utils.Logger;
import com.youku.utils.SoundUtil;
import com.youku.utils.YoukuUtil;
import com.youku.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Extends PluginOverlay so the player delegate can drive it through the lifecycle, progress and
 * loading callbacks overridden below.
 */
public class NewPluginFullScreenPlay extends PluginOverlay {

    // Constants
    private final String TAG = NewPluginFullScreenPlay.class.getSimpleName();

    private static final String FLAG_SHOW_TYPE_AUDIO = "audio";
    private static final String FLAG_SHOW_TYPE_VIDEO = "video";
	
	private YoukuBasePlayerActivity mActivity;
	private RelativeLayout containerView;
	public YoukuPlayer mYoukuplayer;
	
	/**
	 * Master switch flipped by the danmu button; operateDanmuAudio and operateDanmuVideo show
	 * nothing while it is false.
	 */
	private boolean isShowDanMu = true;
	private boolean isShowVideoDanmu = false;
	private boolean isShowAudioDanmu = false;
	/**
	 * Compared with the current entry's c_type_int, so the audio panel only shows while a type 2
	 * (audio) entry is current; the video counterpart below uses 1, matching C_TYPE_AUDIO and
	 * C_TYPE_VIDEO.
	 */
	private int OnlyShowOneTypeAudio = 2;
	private int OnlyShowOneTypeVideo = 1;
	
	
	private final int base_length_time = 40;
	
	// 弹幕声音和小播放器声音的控制
	private SoundUtil mSoundUtil;
	
	// View
	private PluginFullScreenBottomView mPluginFullScreenBottomView; 
	private PluginFullScreenTopView mPluginFullScreenTopView;
	
	private CircleImageView detail_activity_audio_headicon;
	private TextView detail_danmu_audio_time_length;


	private String video_id;
	
	// Video
	private VideoView detail_danmu_videoview;
	private RelativeLayout detail_youkuplayer_layout;
	private ImageView detail_activity_danmu_headicon;
	// 播放状态
	private boolean isLoading = false;
	private PluginFullScreenRightView plugin_fullscren_right_headline_layout;
	
	private ProgressBar plugin_fullscren_loading_progressbar;
	
	private ImageView plugin_fullscreen_top_back;
	
	// ******** 根据MediaPlayer 的事件 start  *********************************************************/
	private SeekBar mSeekBar;
	
	private ImageView plugin_fullscreen_bottom_view_play_pause_imageview;
	private ImageView plugin_fullscreen_bottom_full_small;	
	private TextView plugin_fullscreen_bottom_current_time;
	private TextView plugin_fullscreen_bottom_total_time;
	
	// ******** 根据MediaPlayer 的事件   end  *********************************************************/
	private TextView plugin_fullscreen_bottom_operate_danmu_textview;
	
	/**
	 * Read only by isDanmuListPlayComplemet; nothing in this class assigns it after
	 * initialisation.
	 */
	private int danmuPosition = 0; 
	
	private ArrayList<DetailDanmuInfo> mDetailDanmuInfoList;
    /**
     * The entry currently playing; the show paths of both operateDanmu methods check its type, so
     * it must be set before those calls.
     */
    private DetailDanmuInfo mDetailDanmuInfo;
    
    private ImageView detail_danmu_video_background;
    
    // 弹幕/视频的类型
    private final int C_TYPE_VIDEO = 1;
	private final int C_TYPE_AUDIO = 2;
	
	public String mNextVideoId;
	
	public boolean mHasNextVideo;
    
	private String sidStr;
	private String oipStr;
	private String m3u8_flvStr;
	private String m3u8_mp4Str;
	private String mp4Str;
	private String tokenStr;
	
	
	/**
	 * mHandler's switch acts on only PLAY_NEXT_DANMU_MESSAGE and HIDE_UNDANMU_UI_MESSAGE; other
	 * codes are logged and ignored.
	 */
	private final int PLAY_NEXT_DANMU_MESSAGE = 10012012;
    private final int HIDE_UNDANMU_UI_MESSAGE = 10012013;
    
    /**
     * Static, so every instance shares it; true while the top and bottom bars are shown, and
     * cleared when the auto-hide message fires.
     */
    public static boolean isShowUnDanmuUI = true;
    
    private final int REQUEST_PLAY_URL_SUCCESS_MESSAGE = 10012014;
    private final int REQUEST_PLAY_URL_FAIL_MESSAGE = 10012015;
    private final int REQUEST_REAL_URL_SUCCESS_MESSAGE = 10012016;
    private final int REQUEST_REAL_URL_L_FAIL_MESSAGE = 10012017;
    
    /**
     * Delay in milliseconds before the top and bottom bars auto-hide after being shown.
     */
    private final int TIME_HIDE_UIDANMU = 8000;
    
    /**
     * Static last playback position from OnCurrentPositionChangeListener, in the seek bar's units
     * (its max is the duration in milliseconds); it is reset to 0 when a new video's info is
     * requested and passed to DanmuUtil.getOptimalDanmu when a danmu clip finishes.
     */
    static public int currentPlayTime = 0;
    
    // 弹幕工具类
    private DanmuUtil mDanmuUtil;
    
    /** 用来接收来自弹幕发送的Handler **/
    Handler mHandler =  new Handler(){
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logger.d(TAG, "========handler===pluginFullscreenPlay==msg.what===" + msg.what);
			switch (msg.what) {
			    case PLAY_NEXT_DANMU_MESSAGE:
					 // Stored before playing because the show paths of operateDanmuAudio and
					 // operateDanmuVideo read mDetailDanmuInfo's type, not the argument.
					 mDetailDanmuInfo = (DetailDanmuInfo)msg.obj;
					 
					 playDanmuEvent(mDetailDanmuInfo);
					 break;
			    case HIDE_UNDANMU_UI_MESSAGE:
			    	 // Auto-hide of the bars, scheduled by showFullScreenStatusView and
			    	 // hideOrShowUnDanmuUi.
			    	 hideOrShowUnDanmuUi(View.GONE);
			    	 isShowUnDanmuUI = false;
			    	 break;
			}
		}  	
    };
	
	/**
	 * The three view-style constructors only call super; they neither inflate the layout nor run
	 * initView, so every view field stays null.
	 */
	public NewPluginFullScreenPlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	
	public NewPluginFullScreenPlay(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public NewPluginFullScreenPlay(Context context) {
		super(context);

	}
	
	/**
	 * The context is cast to the host player activity, so any other context type throws
	 * ClassCastException; the layout is inflated without a parent and attached last with addView,
	 * after initView has bound its children.
	 */
	public NewPluginFullScreenPlay(Context mcontext, MediaPlayerDelegate mediaPlayerDelegate) {
		super(mcontext, mediaPlayerDelegate);
		this.mActivity = (YoukuBasePlayerActivity)mcontext;
		this.containerView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.player_plugin_fullscreen_headline, null);
		initView();
		
		// video_id is recorded only when both the delegate and its videoInfo exist; otherwise it
		// stays null.
		if(mediaPlayerDelegate != null) {
    		if(mediaPlayerDelegate.videoInfo != null) {
    			this.video_id = mediaPlayerDelegate.videoInfo.getVid();
    		}
    	}
				
		addView(containerView);
	}

	/**
	 * Relies on the layout's child order: index 0 must be the top view, 1 the bottom view and 2
	 * the right panel; reordering them in the XML makes these casts fail.
	 */
	private void initView() {
		
		// View初始化
		mPluginFullScreenTopView = (PluginFullScreenTopView)containerView.getChildAt(0);
		mPluginFullScreenBottomView = (PluginFullScreenBottomView)containerView.getChildAt(1);
		plugin_fullscren_right_headline_layout = (PluginFullScreenRightView)containerView.getChildAt(2);
	    plugin_fullscren_loading_progressbar = (ProgressBar)containerView.findViewById(R.id.plugin_fullscren_loading_progressbar);
		
		// The right panel holds the audio danmu avatar and length, so it stays hidden until an
		// audio entry is shown.
		plugin_fullscren_right_headline_layout.setVisibility(View.INVISIBLE);
		
	    // 拖动条初始化
		mSeekBar = (SeekBar)mPluginFullScreenBottomView.findViewById(R.id.plugin_fullscreen_bottom_view_seekBar);
		plugin_fullscreen_bottom_view_play_pause_imageview = (ImageView)mPluginFullScreenBottomView.findViewById(R.id.plugin_fullscreen_bottom_view_play_pause_imageview);
		plugin_fullscreen_bottom_full_small = (ImageView)mPluginFullScreenBottomView.findViewById(R.id.plugin_fullscreen_bottom_full_small);	
		plugin_fullscreen_bottom_operate_danmu_textview = (TextView)mPluginFullScreenBottomView.findViewById(R.id.plugin_fullscreen_bottom_operate_danmu_textview);
		plugin_fullscreen_bottom_current_time = (TextView)mPluginFullScreenBottomView.findViewById(R.id.plugin_fullscreen_bottom_current_time);
		plugin_fullscreen_bottom_total_time = (TextView)mPluginFullScreenBottomView.findViewById(R.id.plugin_fullscreen_bottom_total_time);
				
				
		detail_activity_audio_headicon = (CircleImageView)plugin_fullscren_right_headline_layout.findViewById(R.id.detail_fullscreen_danmu_headicon);
		detail_danmu_audio_time_length = (TextView)plugin_fullscren_right_headline_layout.findViewById(R.id.detail_danmu_audio_time_length);	
		
		
		plugin_fullscreen_top_back = (ImageView)mPluginFullScreenTopView.findViewById(R.id.plugin_fullscreen_top_back);
		
		// 获取声音工具类
		new SoundUtil(getContext());
		mSoundUtil = SoundUtil.getInstance();
		
		// 设置监听事件
		setOnClickEvent();
				
	}
	
	private void setOnClickEvent() {
		// 弹幕显示还是隐藏   event
		plugin_fullscreen_bottom_operate_danmu_textview.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// Hiding makes the video views INVISIBLE and pauses the clip, pauses any voice
				// clip and hides its panel, relabels the button to "show" and asks the activity to
				// close its danmaku layer.
				if (isShowDanMu) {
					isShowDanMu = false;
					// 关闭弹幕显示和语音播放
					operateDanmuVideo(View.INVISIBLE);
					operateDanmuAudio(View.GONE);
					
					NewPluginFullScreenPlay.this.plugin_fullscreen_bottom_operate_danmu_textview.setText("显示\n弹幕");
					
					if(mActivity != null) {
						mActivity.closeDanmaku();
					}
					
					
				} else {
					// The flag is set first because both operateDanmu show paths test it. The
					// video call must precede the audio call: operateDanmuVideo ends with
					// operateDanmuAudio(GONE), which pauses audio. For an audio entry, the later
					// operateDanmuAudio(VISIBLE) then resumes it.
					isShowDanMu = true;
				
					operateDanmuVideo(View.VISIBLE);
					operateDanmuAudio(View.VISIBLE);

					NewPluginFullScreenPlay.this.plugin_fullscreen_bottom_operate_danmu_textview.setText("隐藏\n弹幕");
					
					if(mActivity != null) {
						mActivity.openDanmaku();
					}
					
				}

			}
		});
		
		// 播放或者暂停事件
		plugin_fullscreen_bottom_view_play_pause_imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mMediaPlayerDelegate != null) {
					Logger.d(TAG, "=======mMediaPlayerDelegate.isPlaying======" 
				                + mMediaPlayerDelegate.isPlaying());
					// The icon shows the action now available: after pausing it shows play, after
					// starting it shows pause.
					if(mMediaPlayerDelegate.isPlaying()) {
						mMediaPlayerDelegate.pause();
						plugin_fullscreen_bottom_view_play_pause_imageview.setImageResource(R.drawable.fullscreen_play);
					} else {
						mMediaPlayerDelegate.start();
						plugin_fullscreen_bottom_view_play_pause_imageview.setImageResource(R.drawable.fullscreen_pause);
					}
				}
			}
		});
		
		plugin_fullscreen_top_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// In full screen, back returns to the small player; otherwise it closes the whole
				// activity.
				if(mMediaPlayerDelegate.isFullScreen) {
					mMediaPlayerDelegate.goSmall();
				} else {
					mActivity.finish();
				}
				
			}
		});
		
		((RelativeLayout)plugin_fullscreen_top_back.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				plugin_fullscreen_top_back.performClick();
				
			}
		});
		
		mSeekBar.setOnSeekBarChangeListener(mBarChangeListener);
	}
	
	/**
	 * handleMessage casts obj to DetailDanmuInfo for PLAY_NEXT_DANMU_MESSAGE, so that is the
	 * object type to pass with that code.
	 */
	private void sendHandlerMessage(Object object, int what) {
		Message message = Message.obtain();
		message.obj = object;
		message.what = what;
		
		mHandler.sendMessage(message);
	}
	
	/** 自动播放队列中的弹幕*/
	public void autoPlayDanmuList() { 
		// Replays the current entry if one is set; with no entry it does nothing.
		if(mDetailDanmuInfo != null) {
			playDanmuEvent(mDetailDanmuInfo);
		}
	}
	
    // 弹幕center播放事件综合处理
	private void playDanmuEvent(DetailDanmuInfo mDanmuInfo) {
        // Only type 2 takes the audio path; every other c_type_int value, unknown ones included,
        // goes to the video path.
        if(isAudioDanmu(mDanmuInfo)) {
        	playAudioDanmuEvent(mDanmuInfo);
        } else {
        	playVideoDanmuEvent(mDanmuInfo);
        }
    }
	
	// 设置主播放器的音量
	private void setMainPlayerVolume(float volume) {
		if(mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.setVolume(volume);
		}
	}
	
	// 语音弹幕播放
	private void playAudioDanmuEvent(DetailDanmuInfo mDanmuInfo) {
		// The panel is shown before playback starts; operateDanmuAudio(VISIBLE) also hides any
		// video danmu views.
		operateDanmuAudio(View.VISIBLE);
		YoukuUtil.loadImage(mDanmuInfo.user_info.small_str, detail_activity_audio_headicon);
		// 设置语音时长，最多显示5秒
		detail_danmu_audio_time_length.setText((mDanmuInfo.duration / 1000 <= 5 ? mDanmuInfo.duration / 1000 : 5) +  "");
		
		// 弹幕语音播放减半播放
		setMainPlayerVolume(0.5f);
		
		Logger.d(TAG, "====danmu===audio=====url======" + mDanmuInfo.content_str);
		// content_str is the clip's source. On completion the panel is hidden, full volume
		// restored, and DanmuUtil queried at currentPlayTime for the next entry.
		mSoundUtil.playRecorder(getContext(), mDanmuInfo.content_str, new SoundUtil.IPlayCallBack() {

			@Override
			public void playCompleteEvent(MediaPlayer player) {

				Logger.d(TAG, "=====danmu=====audio====completion======");
				operateDanmuAudio(View.GONE);
				// 弹幕语音播放正常播放
				setMainPlayerVolume(1.0f);
				
				// 遍历排名靠前弹幕显示
				if(mDanmuUtil != null) {
						mDanmuUtil.getOptimalDanmu(currentPlayTime);
					}
				}

			@Override
			public void prepareMediaPlayer(MediaPlayer player) {
				
			}
		});
	}
	
	private void downVolumn(MediaPlayer mMediaPlayer) {
	}

	private void upVolumn(MediaPlayer mMediaPlayer) {
	}
		
	// 视频弹幕播放
	private void playVideoDanmuEvent(DetailDanmuInfo mDanmuInfo) {
		// Unlike the audio path, the avatar is loaded only when the avatar view has been injected
		// and the URL is non-empty.
		if(detail_activity_danmu_headicon != null && !TextUtils.isEmpty(mDanmuInfo.user_info.small_str)) {
		  YoukuUtil.loadImage(mDanmuInfo.user_info.small_str, detail_activity_danmu_headicon);
		}
		operateDanmuVideo(View.VISIBLE);
		// startPlayDamuVideo does nothing until both the player layout and the VideoView have been
		// injected.
		startPlayDamuVideo(mDanmuInfo);
			
	}
	
	private boolean isAudioDanmu(DetailDanmuInfo danmuInfo) {
		return C_TYPE_AUDIO == danmuInfo.c_type_int ;
	}	

	/*** 获取一条弹幕信息*/
	public DetailDanmuInfo getSingleDanmuInfo() {
		
		if(isDanmuListPlayComplemet()) {
			Logger.d(TAG, "==========has===play===danmu===complete====");
			YoukuUtil.showTips("弹幕已经播完啦，快来吐槽增加新的弹幕吧~~~~");
			return null;
		} else {
			return mDetailDanmuInfo;
		}

	}	

	//弹幕是否播放完成
	private boolean isDanmuListPlayComplemet() {
	  // True only for a list of at least two entries whose last index equals danmuPosition: size 3
	  // with position 2 gives true, size 1 gives false at any position, and a null or empty list
	  // gives false.
	  return 	mDetailDanmuInfoList!= null && mDetailDanmuInfoList.size() > 0 &&
			   mDetailDanmuInfoList.size() != 1 && danmuPosition == (mDetailDanmuInfoList.size() - 1);
	}
	
	public ImageView getFullOrSmallScreenImageView() {
		  return plugin_fullscreen_bottom_full_small;
	}
	
	// 开始播放视频弹幕
	private void startPlayDamuVideo(DetailDanmuInfo detailDanmuInfo) {
		if(detail_youkuplayer_layout != null && detail_danmu_videoview != null) {
			detail_youkuplayer_layout.setVisibility(View.VISIBLE);
			Logger.d(TAG, "=====danmu===video===url=======" + detailDanmuInfo.content_str);
			Uri videoUri = Uri.parse(detailDanmuInfo.content_str);
			detail_danmu_videoview.setVideoURI(videoUri);
			detail_danmu_videoview.start();
			
			// 弹幕播放时主播放器减半播放
			setMainPlayerVolume(0.5f);
			
			detail_danmu_videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					Logger.d(TAG, "=====danmu=====video====completion======");
					// On completion the video views are hidden, full volume restored, and
					// DanmuUtil queried at currentPlayTime for the next entry.
					operateDanmuVideo(View.INVISIBLE);
					setMainPlayerVolume(1.0f);
					// 遍历排名靠前弹幕显示
					if(mDanmuUtil != null) {
						mDanmuUtil.getOptimalDanmu(currentPlayTime);
					}
				}
			});
			
			detail_danmu_videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Logger.d(TAG, "=====danmu=====video====onError======");
					// Returning false leaves the error to VideoView's default handling instead of
					// consuming it here.
					return false;
				}
			});
		}
	}
 	
	//  语音弹幕控制
	private void operateDanmuAudio(int visibleOrGone) {
		Logger.d(TAG, "===visibleOrGone===" + visibleOrGone);
		Logger.d(TAG, "===isShowDanMu===" + isShowDanMu);
		
		if(visibleOrGone == View.VISIBLE && isShowDanMu) {
			if(mDetailDanmuInfo!= null && OnlyShowOneTypeAudio == mDetailDanmuInfo.c_type_int) {
				Logger.d(TAG, "===OnlyShowOneType===" + mDetailDanmuInfo.c_type_int);
				isShowAudioDanmu = false;
				Logger.d(TAG, "==danmu=====show==audio==");
				mSoundUtil.continuePlayAudio();
				plugin_fullscren_right_headline_layout.setVisibility(View.VISIBLE);
				operateDanmuVideo(View.GONE);
			}
		} else {
			isShowAudioDanmu = true;
			mSoundUtil.pausePlayAudio();
			plugin_fullscren_right_headline_layout.setVisibility(View.INVISIBLE);
		}
	}
	
	// 视频弹幕控制
	public void operateDanmuVideo(int visibleOrGone) {
		if(visibleOrGone == View.VISIBLE && isShowDanMu) {
			if(mDetailDanmuInfo!= null && OnlyShowOneTypeVideo == mDetailDanmuInfo.c_type_int ) {
				
				// 视频弹幕显示时,相关控件全部显示
				
				if(detail_danmu_videoview != null && detail_youkuplayer_layout != null && detail_activity_danmu_headicon  !=  null) {
					detail_youkuplayer_layout.setVisibility(View.VISIBLE);
					detail_danmu_videoview.setVisibility(View.VISIBLE);
					detail_activity_danmu_headicon.setVisibility(View.VISIBLE);
					detail_danmu_video_background.setVisibility(View.VISIBLE);
					
					detail_danmu_videoview.setKeepScreenOn(true);
					
					if(!detail_danmu_videoview.isPlaying()) {
						detail_danmu_videoview.start();
					}
				}
			}
			// Runs whenever showing is requested with danmu enabled, even if the entry is not a
			// video, so any voice clip is paused here.
			operateDanmuAudio(View.GONE);
		} else {
			if(detail_danmu_videoview != null && detail_youkuplayer_layout != null && detail_activity_danmu_headicon  !=  null) {
				detail_danmu_videoview.setKeepScreenOn(false);
				
				detail_danmu_videoview.setVisibility(View.INVISIBLE);
				detail_youkuplayer_layout.setVisibility(View.INVISIBLE);
				detail_activity_danmu_headicon.setVisibility(View.INVISIBLE);
				
				detail_danmu_video_background.setVisibility(View.INVISIBLE);
				
				if(detail_danmu_videoview.isPlaying()) {
					detail_danmu_videoview.pause();
				}
			}
		}
	}
	
	/**
	 * These setters inject views owned by the host layout; until all are set, video danmu entries
	 * produce no visible output.
	 */
	public void setDetailYoukuPlayerLayout(RelativeLayout detail_youkuplayerview){ 
		detail_youkuplayer_layout = detail_youkuplayerview;
	}
	
	public void setDetailDanmuVideoView(VideoView detail_danmu_videoview) {
		this.detail_danmu_videoview = detail_danmu_videoview;
	}
	
	public void setDetailDanmuVideoImageView(ImageView detail_activity_danmu_headicon) {
		this.detail_activity_danmu_headicon = detail_activity_danmu_headicon;
	}
	
	public void setDetailDanmuVideoImageViewBackground(
			ImageView detail_danmu_video_background) {
		this.detail_danmu_video_background = detail_danmu_video_background;
	}
	  
	public void setYoukuPlay(YoukuPlayer mYoukuplayer) {
		this.mYoukuplayer = mYoukuplayer;
	}

	public void setNextVideoStr(String mNextVideoId) {
		this.mNextVideoId = mNextVideoId;
	}

	public void setHashNextVideo(boolean mHasNextVideo) {
		this.mHasNextVideo = mHasNextVideo;
	}
	
	public void setDetailDanmInfoList(ArrayList<DetailDanmuInfo> mDetailDanmuInfoList) {
		this.mDetailDanmuInfoList = mDetailDanmuInfoList;
	}
	
	/**
	 * Setting the entry also plays it at once; passing null only clears the current entry.
	 */
	public void setDetailDanmInfo(DetailDanmuInfo mDetailDanmuInfo) {
		this.mDetailDanmuInfo = mDetailDanmuInfo;
		
		// 播放队列头部第一个弹幕数据
		autoPlayDanmuList();
	}

	/**
	 * Without a DanmuUtil, finishing a clip does not trigger a lookup for the next entry.
	 */
	public void setDetailDanmuUtil(DanmuUtil mDanmuUtil) {
		this.mDanmuUtil = mDanmuUtil;
	}
	
	public PluginFullScreenRightView getPluginFullScreenRightView() {
		return this.plugin_fullscren_right_headline_layout;
	}
	
	
	/**
	 * 
	 * seek改变
	 */
	protected void seekChange(SeekBar seekBar){
		if(mMediaPlayerDelegate == null)
			return;
		if(seekBar!=null && seekBar.getProgress() == seekBar.getMax() && seekBar.getMax() > 0){
			if(mMediaPlayerDelegate.videoInfo!=null){
				mMediaPlayerDelegate.videoInfo.setProgress(mMediaPlayerDelegate.videoInfo.getDurationMills());
			}
			mMediaPlayerDelegate.onComplete();
		}else if(mMediaPlayerDelegate!=null) {
			if(mMediaPlayerDelegate.videoInfo != null )
				mMediaPlayerDelegate.videoInfo.setProgress(seekBar.getProgress());
			if(!mMediaPlayerDelegate.isPlaying()){
				startPlay();
			}
			mMediaPlayerDelegate.seekTo(seekBar.getProgress());
			com.baseproject.utils.Logger.d(TAG, "小播放器拖动seekto" + seekBar.getProgress());
		}
	}
	
	/**
	 * Resumes the delegate when one exists; without a delegate it does nothing.
	 */
	public void startPlay() {
        	if(mMediaPlayerDelegate != null) {
        		if(mMediaPlayerDelegate.isADShowing) {
        			mMediaPlayerDelegate.start();
        		} else {
        			mMediaPlayerDelegate.start();
        		}
        	} 
    }
	
    /**
     * Schedules the bars to auto-hide after TIME_HIDE_UIDANMU, shows the danmu toggle, and swaps
     * the full/small button's image.
     */
    public void showFullScreenStatusView() {
    	
    	mHandler.sendEmptyMessageDelayed(HIDE_UNDANMU_UI_MESSAGE, TIME_HIDE_UIDANMU);
		plugin_fullscreen_bottom_operate_danmu_textview.setVisibility(View.VISIBLE);
		plugin_fullscreen_bottom_full_small.setImageResource(R.drawable.fullscreen_next);
		
    }
    
    /**
     * Leaving full screen stops both danmu types, restores full main volume and hides the danmu
     * toggle.
     */
    public void showSmallScreenStatusView() {
    	
		operateDanmuVideo(View.GONE);
		operateDanmuAudio(View.GONE);
		setMainPlayerVolume(1.0f);
		
		plugin_fullscreen_bottom_operate_danmu_textview.setVisibility(View.GONE);
		plugin_fullscreen_bottom_full_small.setImageResource(R.drawable.full_screen);
		
    }
    
    /**
     * Showing removes any pending hide message before posting a new one, so the latest show sets
     * the deadline: shown at 0 s and again at 5 s, the bars hide at 13 s, not 8 s.
     */
    public void hideOrShowUnDanmuUi(int visibleOrGone) {
    	if(visibleOrGone == View.VISIBLE) {
    		mPluginFullScreenTopView.show();
    		mPluginFullScreenBottomView.show();
    		isShowUnDanmuUI = true;
    		
    		mHandler.removeMessages(HIDE_UNDANMU_UI_MESSAGE);
    		mHandler.sendEmptyMessageDelayed(HIDE_UNDANMU_UI_MESSAGE, TIME_HIDE_UIDANMU);
            
        } else {
        	mPluginFullScreenTopView.hide();
        	mPluginFullScreenBottomView.hide();
        	isShowUnDanmuUI = false;
        }
    }
    
    
    public boolean getIsShowUnDanmuUI(){
    	return isShowUnDanmuUI;
    }
    
	/**
	 * Overrides with empty bodies, here and below, leave this overlay unchanged for those player
	 * events.
	 */
	@Override
	public void onUp() {

	}

	@Override
	public void onDown() {

	}

	@Override
	public void onClearUpDownFav() {

	}

	@Override
	public void onFavor() {

	}

	@Override
	public void onUnFavor() {

	}

	@Override
	public void newVideo() {

	}

	@Override
	public void onVolumnUp() {

	}

	@Override
	public void onVolumnDown() {

	}

	@Override
	public void onMute(boolean mute) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onVideoChange() {

	}

	@Override
	public void onVideoInfoGetting() {
		// The spinner stays up until onLoadedListener, onCompletionListener or OnTimeoutListener
		// hides it.
		plugin_fullscren_loading_progressbar.setVisibility(View.VISIBLE);
		// A new video is coming: nothing of it has played yet.
		currentPlayTime = 0;

	}

	@Override
	public void onVideoInfoGetted() {
		// Posted to the UI thread. The seek bar's max becomes the duration in milliseconds, so
		// positions from OnCurrentPositionChangeListener and values sent to seekTo share that
		// unit.
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	 // Without a delegate, video info or seek bar, the max and total-time label keep
            	 // their previous values.
            	 if (mMediaPlayerDelegate == null || mMediaPlayerDelegate.videoInfo==null || mSeekBar==null)
                     return;
                 int duration = mMediaPlayerDelegate.videoInfo.getDurationMills();
                 mSeekBar.setMax(duration);
                 plugin_fullscreen_bottom_total_time.setText(PlayerUtil.getFormatTime(duration));
            }
		 });
		
	}

	@Override
	public void onRealVideoStart() {

	}

	@Override
	public void onPlayNoRightVideo(GoplayException exception) {

	}

	@Override
	public void onPlayReleateNoRightVideo() {

	}

	@Override
	public void onADplaying() {

	}

	@Override
	public void onVideoInfoGetFail(boolean showFlag) {

	}

	@Override
	public void setVisible(boolean show) {

	}

	@Override
	public void back() {

	}

	@Override
	public void onBufferingUpdateListener(int percent) {
	}

	@Override
	public void onCompletionListener() {

		// The seek bar is rewound to 0 on the UI thread when playback completes.
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
					if(mSeekBar != null)
						mSeekBar.setProgress(0);
            }
		 });
		plugin_fullscren_loading_progressbar.setVisibility(View.GONE);
	}

	@Override
	public boolean onErrorListener(int what, int extra) {
		return false;
	}

	@Override
	public void OnPreparedListener() {


	}

	@Override
	public void OnSeekCompleteListener() {

	}

	@Override
	public void OnVideoSizeChangedListener(int width, int height) {

	}

	@Override
	public void OnTimeoutListener() {
		// A timeout hides the spinner; nothing else on screen changes.
		plugin_fullscren_loading_progressbar.setVisibility(View.GONE);
	}

	/**
	 * Each position update moves the seek bar, the current-time label and the share time stamp,
	 * and records currentPlayTime for later danmu lookups.
	 */
	@Override
	public void OnCurrentPositionChangeListener(int currentPosition) {
		
		if(mSeekBar != null)
			mSeekBar.setProgress(currentPosition);
		if (plugin_fullscreen_bottom_current_time != null) {
			plugin_fullscreen_bottom_current_time.setText(PlayerUtil.getFormatTime(currentPosition));
		}
		
		ShareManager.getInstance(mActivity).setTime_stamp(PlayerUtil.getFormatTime(currentPosition));
		//播放时间标记
		currentPlayTime = currentPosition;

	}

	@Override
	public void onLoadedListener() {
		plugin_fullscren_loading_progressbar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingListener() {
		plugin_fullscren_loading_progressbar.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onNotifyChangeVideoQuality() {
		
	}

	@Override
	public void onRealVideoStarted() {

	}

	/**
	 * Optional observer told the final position after each drag, once seekChange has already run.
	 */
	private SeekBarTouchListener mSeekBarTouchListener; 

	/**
	 * While dragging, only the time label follows the thumb, and only with a network connection
	 * and a user drag; the actual seek waits for onStopTrackingTouch.
	 */
	SeekBar.OnSeekBarChangeListener mBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (YoukuUtil.hasInternet() && fromUser) {
				com.baseproject.utils.Logger.d(TAG, "onProgressChanged: " + progress);
				seekBar.setProgress(progress);
				plugin_fullscreen_bottom_current_time.setText(PlayerUtil.getFormatTime(progress));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			com.baseproject.utils.Logger.d(TAG, "onStartTrackingTouch");

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			//通过通知小窗口播放器seekto
			com.baseproject.utils.Logger.d(TAG, "onStopTrackingTouch");
			// Seeks this player first, then reports the same progress to the external listener if
			// one is set.
			seekChange(seekBar);
			if(mSeekBarTouchListener!= null) {
				mSeekBarTouchListener.notifySeekBarProgress(seekBar.getProgress());
			}
		}
	};
	
    public void setSeekBarTouhLisener(SeekBarTouchListener lisener) {
    	mSeekBarTouchListener = lisener;
    }

    /**
     * Lets another component mirror the position chosen by a drag on this overlay's seek bar.
     */
    public interface SeekBarTouchListener {
        void notifySeekBarProgress(int progress);
    }

}
