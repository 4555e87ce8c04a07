/*
 * Feeds a ListView with danmu rows of six kinds (video, audio and text, each in a "me" and an
 * "other" layout) and plays them one at a time as a chain. Each position's row is built once by
 * getView and kept in mCacheMap until setDataList replaces the data. Video rows own a MediaPlayer
 * that starts preparing as soon as the row is built. playDanmuByPosition checks an item against
 * the video clock and hands it to playSpecialPosition, which scrolls to it and plays it; when it
 * ends, control usually goes back to DanmuUtil.getOptimalDanmu to pick the next one. mPlayingNum,
 * mIsPlaying and mIsHaveLocalNow are shared by these steps and by the player callbacks, and
 * setListView and setDanmuUtil must be called before any data is set or played.
 */
package com.youku.detail;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.home.entity.DetailDanmuInfo;
import com.youku.utils.Constant;
import com.youku.utils.Logger;
import com.youku.utils.SoundUtil;
import com.youku.utils.SoundUtil.IPlayCallBack;
import com.youku.utils.YoukuUtil;
import com.youku.widget.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends ArrayAdapter<Comment> {

	/**
	 * The adapter's own copy of the items; the inherited ArrayAdapter list stays empty, and
	 * getCount, getItemViewType and getView all read this one instead.
	 */
	List<DetailDanmuInfo> dataList = new ArrayList<DetailDanmuInfo>();
	private Context context;
	private DanmuUtil mDanmuUtil;
	private ListView mListView;
	/**
	 * Audio rows are sized between these two bounds, which init sets once from the screen width.
	 */
	private int mMaxItemWidth;
	private int mMinItemWidth;
	private SoundUtil mSoundUtil;
	private int playToken = 0;
	/**
	 * Index into dataList of the item playing now, or of the last one played; the next candidate
	 * is always mPlayingNum + 1.
	 */
	private int mPlayingNum = 0;
	/**
	 * True from playSpecialPosition until the item ends or fails; a text item clears it at once.
	 */
	private boolean mIsPlaying = false;
	/**
	 * Set when setDataList brings local items while something plays; the end of that playback then
	 * does the refresh and clears it.
	 */
	private boolean mIsHaveLocalNow = false;
	/**
	 * Maps position to row view. Rows are never recycled between positions, so each video row
	 * keeps its own player and surface until setDataList clears this map.
	 */
	private HashMap<Integer, View> mCacheMap = new HashMap<Integer, View>();
	int count = 0;

	public CommentAdapter(Context context) {
		// No layout resource is passed on, since getView inflates every row itself.
		super(context, -1);
		this.context = context;
		init();
	}

	public void setListView(ListView listView) {
		this.mListView = listView;
	}

	public void setDanmuUtil(DanmuUtil danmuUtil) {
		this.mDanmuUtil = danmuUtil;
	}

	public int getPlayingNum() {
		return mPlayingNum;
	}

	private void init() {

		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(outMetrics);

		// For a screen 1080 px wide this gives 756 px at most and 216 px at least.
		mMaxItemWidth = (int) (outMetrics.widthPixels * 0.7f);
		mMinItemWidth = (int) (outMetrics.widthPixels * 0.2f);

		mSoundUtil = SoundUtil.getInstance(context);
	}

	/*
	 * 展示数据
	 */
	public void setDataList(List<DetailDanmuInfo> list, boolean isHaveLocal) {

		// Without local items, the list is refreshed and DanmuUtil is asked for the best item now.
		// With local items, playback starts at once if nothing is playing; otherwise
		// mIsHaveLocalNow stays set, so the current player's end does the refresh.
		mIsHaveLocalNow = isHaveLocal;
		// The rows go with the cache: their video players are released, all but the one playing now.
		for (Integer key : mCacheMap.keySet()) {
			ViewHolder holder = (ViewHolder) mCacheMap.get(key).getTag();
			// The player of the row now playing is left running so that its completion can
			// continue the chain.
			if (holder.mediaPlayer != null && !(mIsPlaying && key == mPlayingNum)) {
				holder.mediaPlayer.release();
			}
		}
		mCacheMap.clear();
		// Removing every element empties the list in place, keeping the same list object that the
		// callbacks read.
		dataList.removeAll(dataList);
		dataList.addAll(list);

		if (!isHaveLocal) {

			notifyDataSetChanged();

			mDanmuUtil.getOptimalDanmu(NewDetailActivity.getVideoTimeTag());

		} else if (isHaveLocal && !mIsPlaying) {
			notifyDataSetChanged();
			// Cleared here because the refresh is already done and no playback end has to repeat
			// it.
			mIsHaveLocalNow = false;
			// A single-item list can only play index 0. Otherwise the item after the current one
			// is played, if the list has it: the current one may be of a list since replaced.
			if (dataList.size() == 1) {
				playSpecialPosition(0);
			} else if (mPlayingNum + 1 < dataList.size()) {
				playSpecialPosition(mPlayingNum + 1);
			}
			Logger.d("toutiaojun", "adapter no is playing, play local");
		}else {
			Logger.d("toutiaojun", "adapter have playing, wait");
		}
		Logger.d("toutiaojun", "adapter set data: "+ list.size() + " is have local " +isHaveLocal);
	}

	/*
	 * 播放指定位置的弹幕
	 */
	public void playDanmuByPosition(int posision) {

		// Out-of-range positions are ignored, including any position when the list is empty.
		if (posision >= 0 && posision < dataList.size()) {

			DetailDanmuInfo info = dataList.get(posision);
			
			// 先判断时间是不是错误，适配
			int nowTag = NewDetailActivity.getVideoTimeTag();
			// && binds tighter than ||, so an item that already played passes whatever the clock
			// says. With time_tag_int 10000, a tag of 12500 plays it, but 13500 does not.
			if (nowTag <= info.time_tag_int+3*1000 && nowTag >= info.time_tag_int-3*1000 || info.isPlayed ) { //允许有3秒的误差
				// 播它
				Logger.d("toutiaojun", "adapter should play pos ： "+posision);
				playSpecialPosition(posision);

			} else { // 时间错误
				// 播最优的弹幕
				Logger.d("toutiaojun", "adapter time out ：pos " + posision +" nowtag = "+nowTag);
				mDanmuUtil.getOptimalDanmu(nowTag);
			}
		}
	}

	/*
	 * 播放弹幕
	 */
	private void playSpecialPosition(final int posision) {

		// Scrolls the row to 20 px below the top over 300 ms; mListView must already be set.
		mListView.smoothScrollToPositionFromTop(posision, 20, 300);
		Logger.d("toutiaojun", "adapter scroll  position : " + posision);

		// 更改状态至正在播
		mPlayingNum = posision;
		mIsPlaying = true;

		// Returns the cached row for this position, or builds and caches it, so the holder and
		// player below are the same ones the list shows.
		View view = getView(posision, null, null);

		final int type = getItemViewType(posision);

		final DetailDanmuInfo info = dataList.get(posision);

		// 视频布局和音频布局
		if (type == Constant.DANMU_AUDIO_OTHER || type == Constant.DANMU_AUDIO_ME) {
			final ViewHolder viewHolder = (ViewHolder) view.getTag();

			playItemAnim(viewHolder.animViewImg, type);

			Logger.d("toutiaojun", "audio start :" + posision +" url: "+ info.content_str);
			// content_str holds the audio's location; SoundUtil calls back when the audio ends.
			mSoundUtil.playRecorder(context, info.content_str,
					new IPlayCallBack() {

						@Override
						public void prepareMediaPlayer(MediaPlayer mediaPlayer) {
						}

						@Override
						public void playCompleteEvent(MediaPlayer player) {
							// 播放完更新状态

							Logger.d("toutiaojun", "audio end :" + posision);

							// Runs later, once the audio ends; posision and info are the values
							// captured when it started.
							info.isPlayed = true;

							mIsPlaying = false;

							stopItemAnim(viewHolder.animViewImg, type);

							// Local items came in during this playback, so the deferred refresh
							// runs now. The item after this one is played directly only if it is
							// local; otherwise DanmuUtil chooses, and its clean is then called.
							if (mIsHaveLocalNow) { 
								notifyDataSetChanged();
								mIsHaveLocalNow = false;
								// 然后赶紧播
								if (mPlayingNum + 1 < dataList.size()) {
									if (dataList.get(mPlayingNum + 1).isLocal) {
										playSpecialPosition(mPlayingNum + 1);
										Logger.d("toutiaojun", "next is local, play it "+mPlayingNum+"1");
									}else {
										mDanmuUtil.getOptimalDanmu(NewDetailActivity.getVideoTimeTag());
										Logger.d("toutiaojun", "next is not local"+mPlayingNum+"1");
										mDanmuUtil.clean();
									}
									
								} else {
									mDanmuUtil.getOptimalDanmu(NewDetailActivity.getVideoTimeTag());
								}
								

							} else {
								mDanmuUtil.getOptimalDanmu(NewDetailActivity.getVideoTimeTag());
								Logger.d("toutiaojun", "adapter end danmu, no local, find next");
							}

						}
					});

		} else if (type == Constant.DANMU_VEDIO_ME || type == Constant.DANMU_VEDIO_OTHER) {

			final ViewHolder viewHolder = (ViewHolder) view.getTag();

			viewHolder.videoPlayImg.setVisibility(View.GONE);

			try {
				// isVideoPrepared is set by onPrepared, from the player that getView began
				// preparing when it built the row.
				if (info.isVideoPrepared) {
					viewHolder.mediaPlayer.start();
					Logger.d("toutiaojun", "adapter prepared, just play it "+posision);
				} else {
					// A finished row's player was released, and one still preparing starts over: a new one.
					viewHolder.mediaPlayer.release();
					// isPlay true makes onPrepared start it as soon as it is ready.
					viewHolder.mediaPlayer = new MediaPlayer();
					initMediaPlayer(viewHolder.mediaPlayer, viewHolder.surfaceView,
							info.content_str, posision, true);
					Logger.d("toutiaojun", "adapter not prepared, prepare it "+posision);
				}
				

			} catch (Exception e) {
				Logger.e("toutiaojun", "adapter player start exception "+posision);
				// A row that can't play is over, as a text row is once shown.
				info.isPlayed = true;
				mIsPlaying = false;
				mDanmuUtil.getOptimalDanmu(NewDetailActivity.getVideoTimeTag());
			} 
			Logger.d("toutiaojun", "video start :" + playToken);
		} else {

			final ViewHolder viewHolder = (ViewHolder) view.getTag();

			viewHolder.mTextView.setVisibility(View.VISIBLE);
			// A text row has nothing to play: it ends once shown and the next one is chosen.
			info.isPlayed = true;
			mIsPlaying = false;
			mDanmuUtil.getOptimalDanmu(NewDetailActivity.getVideoTimeTag());

		}
	}


	/**
	 * 播放动画
	 */
	private void playItemAnim(ImageView viewImg, int type) {

		// Only the two audio types swap in an animation; the drawable must be an AnimationDrawable
		// for the cast below.
		if (type == Constant.DANMU_AUDIO_ME) {
			viewImg.setImageResource(R.drawable.audio_play_me_big);
		} else if (type == Constant.DANMU_AUDIO_OTHER) {
			viewImg.setImageResource(R.drawable.audio_play_other_big);
		}

		AnimationDrawable ad = (AnimationDrawable) viewImg.getDrawable();

		ad.start();
	}

	/**
	 * 停播动画
	 */
	private void stopItemAnim(ImageView viewImg, int type) {

		// Puts a still image back in place of the animated one.
		if (type == Constant.DANMU_AUDIO_ME) {
			viewImg.setImageResource(R.drawable.audio_play_me_big3);
		} else if (type == Constant.DANMU_AUDIO_OTHER) {
			viewImg.setImageResource(R.drawable.audio_play_other_big3);
		}
	}

	/**
	 * Ignores convertView: each position's row is built once, cached, and bound again with its
	 * item's data on every call.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DetailDanmuInfo comment = dataList.get(position);

		int type = getItemViewType(position);

		View view = mCacheMap.get(position);

		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			// A new row has a new player, not prepared yet.
			comment.isVideoPrepared = false;

			switch (type) {

			case Constant.DANMU_VEDIO_ME:
				view = LayoutInflater.from(context).inflate(
						R.layout.detail_vedio_me_item, null);

				holder.headImg = (CircleImageView) view
						.findViewById(R.id.detail_vedio_head);
				holder.name = (TextView) view.findViewById(R.id.detail_item_name);
				holder.seconds = (TextView) view.findViewById(R.id.recorder_time);
				holder.videoPlayImg = (ImageView) view
						.findViewById(R.id.detail_video_play_img);
				holder.videoBgImg = (ImageView) view
						.findViewById(R.id.detail_vedio_img);

				holder.surfaceView = (SurfaceView) view
						.findViewById(R.id.detail_video_surfaceview);
				// Prepared now with isPlay false, so a later playSpecialPosition can start it
				// without waiting.
				holder.mediaPlayer = new MediaPlayer();

				initMediaPlayer(holder.mediaPlayer, holder.surfaceView,
						comment.content_str, position, false);

				break;
			case Constant.DANMU_VEDIO_OTHER:
				view = LayoutInflater.from(context).inflate(
						R.layout.detail_vedio_other_item, null);

				holder.headImg = (CircleImageView) view
						.findViewById(R.id.detail_vedio_head);
				holder.name = (TextView) view.findViewById(R.id.detail_item_name);
				holder.seconds = (TextView) view.findViewById(R.id.recorder_time);
				holder.videoPlayImg = (ImageView) view
						.findViewById(R.id.detail_video_play_img);
				holder.videoBgImg = (ImageView) view
						.findViewById(R.id.detail_vedio_img);

				holder.surfaceView = (SurfaceView) view
						.findViewById(R.id.detail_video_surfaceview);
				holder.mediaPlayer = new MediaPlayer();

				initMediaPlayer(holder.mediaPlayer, holder.surfaceView,
						comment.content_str, position, false);

				break;
			case Constant.DANMU_AUDIO_ME:
				view = LayoutInflater.from(context).inflate(
						R.layout.detail_audio_me_item, null);
				holder.headImg = (CircleImageView) view
						.findViewById(R.id.detail_audio_head);
				holder.name = (TextView) view.findViewById(R.id.detail_item_name);
				holder.seconds = (TextView) view
						.findViewById(R.id.detail_audio_duration);
				holder.length = (FrameLayout) view
						.findViewById(R.id.detail_audio_play_fl);
				holder.animViewImg = (ImageView) view
						.findViewById(R.id.detail_audio_anim);

				break;
			case Constant.DANMU_AUDIO_OTHER:
				view = LayoutInflater.from(context).inflate(
						R.layout.detail_audio_other_item, null);

				holder.headImg = (CircleImageView) view
						.findViewById(R.id.detail_audio_head);
				holder.name = (TextView) view.findViewById(R.id.detail_item_name);
				holder.seconds = (TextView) view
						.findViewById(R.id.detail_audio_duration);
				holder.length = (FrameLayout) view
						.findViewById(R.id.detail_audio_play_fl);
				holder.animViewImg = (ImageView) view
						.findViewById(R.id.detail_audio_anim);

				break;
			case Constant.DANMU_TEXTDANMU_ME:
				view = LayoutInflater.from(context).inflate(
						R.layout.detail_text_danmu_me_item, null);
				
				holder.headImg = (CircleImageView) view
						.findViewById(R.id.detail_textdanmu_head);
				holder.name = (TextView) view
						.findViewById(R.id.detail_textdanmu_item_name);
				holder.seconds = (TextView) view
						.findViewById(R.id.detail_textdanmu_duration);
				holder.length = (FrameLayout) view
						.findViewById(R.id.detail_textdanmu_play_fl);
				holder.mTextView = (TextView) view
						.findViewById(R.id.detail_textdanmu_textview);
				break;
			case Constant.DANMU_TEXTDANMU_OTHER:
				view = LayoutInflater.from(context).inflate(
						R.layout.detail_text_danmu_other_item, null);

				holder.headImg = (CircleImageView) view
						.findViewById(R.id.detail_textdanmu_head);
				holder.name = (TextView) view
						.findViewById(R.id.detail_textdanmu_name);
				holder.seconds = (TextView) view
						.findViewById(R.id.detail_textdanmu_duration);
				holder.length = (FrameLayout) view
						.findViewById(R.id.detail_textdanmu_play_fl);
				holder.mTextView = (TextView) view
						.findViewById(R.id.detail_textdanmu_textview);				
				break;
			default:
				break;
			}
			// The holder rides on the view, so later calls and playSpecialPosition find its
			// widgets and player.
			view.setTag(holder);
			mCacheMap.put(position, view);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		switch (type) {

		case Constant.DANMU_VEDIO_ME:
		case Constant.DANMU_VEDIO_OTHER:

			// Local items show the app's own icon and the name 我 instead of user_info.
			if (comment.isLocal) {
				YoukuUtil.loadImage(Youku.icon, holder.headImg);
				holder.name.setText("我");
			} else {

				YoukuUtil.loadImage(comment.user_info.small_str, holder.headImg);
				holder.name.setText(comment.user_info.name_str);
			}

			// Whole seconds, capped at 5: 3900 ms shows 3s and 7300 ms shows 5s.
			holder.seconds.setText((comment.duration / 1000 > 5 ? 5
					: comment.duration / 1000)
					+ "s");

			break;

		case Constant.DANMU_AUDIO_ME:
		case Constant.DANMU_AUDIO_OTHER:

			if (comment.isLocal) {
				YoukuUtil.loadImage(Youku.icon, holder.headImg);
				holder.name.setText("我");
			} else {

				YoukuUtil.loadImage(comment.user_info.small_str, holder.headImg);
				holder.name.setText(comment.user_info.name_str);
			}

			
			holder.seconds.setText((comment.duration / 1000 > 5 ? 5
					: comment.duration / 1000)
					+ "s");

			android.view.ViewGroup.LayoutParams lParams = holder.length
					.getLayoutParams();

			// Grows by 50 px per whole second. On a 1080 px screen, 4000 ms gives 216 + 200 = 416
			// px, while 20000 ms gives 1216 px and is cut to 756.
			int itemWidth = mMinItemWidth + comment.duration / 1000 * 50;

			if (itemWidth > mMaxItemWidth) {
				itemWidth = mMaxItemWidth;
			}

			lParams.width = itemWidth;

			holder.length.setLayoutParams(lParams);

			break;
		case Constant.DANMU_TEXTDANMU_ME:
		case Constant.DANMU_TEXTDANMU_OTHER:
			if (comment.isLocal) {
				YoukuUtil.loadImage(Youku.icon, holder.headImg);
				holder.name.setText("我");
			} else {

				YoukuUtil.loadImage(comment.user_info.small_str, holder.headImg);
				holder.name.setText(comment.user_info.name_str);
			}
			
			   holder.mTextView.setText(comment.content_str);
		     	break;

		default:
			break;
		}

		return view;
	}

	/*
	 * 初始化播放器
	 */
	private void initMediaPlayer(final MediaPlayer player, SurfaceView view,
			final String url, final int position, final boolean isPlay) {

		Logger.e("toutiaojun", "adapter init player "+position);
		// Reset puts the player back in its idle state, where a data source may be set.
		player.reset();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		Callback callback = new Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					player.setDisplay(holder);
					// URLs containing http (https too) go through a Uri with the context; anything
					// else is passed as a path.
					if (url != null && url.contains("http")) {
						player.setDataSource(context, Uri.parse(url));
					} else {
						player.setDataSource(url);
					}
					// Returns at once; onPrepared below runs when the player is ready.
					player.prepareAsync();

					Logger.e("toutiaojun", "adapter surface created "+position);
				} catch (IOException e) {
					Logger.e("toutiaojun", "adapter surface created ioecxeption"+position);
					e.printStackTrace();
				} catch (Exception e2) {
					Logger.e("toutiaojun", "adapter surface created other ecxeption"+position);
					e2.printStackTrace();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}
		};
		view.getHolder().addCallback(callback);
		// A surface that is already there calls no callback again: prepare on it now.
		if (view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
			callback.surfaceCreated(view.getHolder());
		}
		player.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Logger.d("toutiaojun", "video end :" + playToken);
				// position is the index captured when this player was set up.
				dataList.get(position).isPlayed = true;
				// Once released, this player cannot be started again: a replay prepares a new one.
				mp.release();
				dataList.get(position).isVideoPrepared = false;
				mIsPlaying = false;
				// 转而播放下一段
				if (mIsHaveLocalNow) {
					notifyDataSetChanged();
					mIsHaveLocalNow = false;
					// 然后赶紧播
					if (mPlayingNum + 1 < dataList.size()) {
						if (dataList.get(mPlayingNum + 1).isLocal) {
							playSpecialPosition(mPlayingNum + 1);
							Logger.d("toutiaojun", "next is local, play it "+mPlayingNum+"1");
						}else {
							mDanmuUtil.getOptimalDanmu(NewDetailActivity.getVideoTimeTag());
							Logger.d("toutiaojun", "next is not local"+mPlayingNum+"1");
							mDanmuUtil.clean();
						}
						
					} else {
						mDanmuUtil.getOptimalDanmu(NewDetailActivity.getVideoTimeTag());
					}
					

				} else {
					mDanmuUtil.getOptimalDanmu(NewDetailActivity.getVideoTimeTag());
				}

			}
		});
		player.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				Logger.e("toutiaojun", "adapter prepared :" + position);

				try {

					dataList.get(position).isVideoPrepared = true;
					// Only players built for playback start here; those from getView just wait,
					// prepared.
					if (isPlay == true) {

						player.start();
					}
				} catch (Exception e) {
					Logger.e("toutiaojun", "adapter prepared exception "+e.getMessage());
				}
			}
		});

	}

	@Override
	public int getItemViewType(int position) {
		// Each item's type picks its layout; ListView needs it to lie between 0 and
		// getViewTypeCount() - 1.
		return dataList.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// Six row layouts: video, audio and text, each in a me and an other form.
		return 6;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	/*
	 * 播放音频弹幕
	 */
	private void playAudioDanmu(final String url, final int position) {

		// Acts only when position differs from mPlayingNum, and then records that position as
		// playing.
		if (mPlayingNum != position) {
			mSoundUtil.playRecorder(context, url, new IPlayCallBack() {
				@Override
				public void prepareMediaPlayer(MediaPlayer mediaPlayer) {

				}

				@Override
				public void playCompleteEvent(MediaPlayer player) {
					Logger.d("toutiaojun", "audio end :" + playToken);
					dataList.get(playToken).isPlayed = true;
					mDanmuUtil.getOptimalDanmu(NewDetailActivity.getVideoTimeTag());
				}
			});
			mPlayingNum = position;
			Logger.d("toutiaojun", "audio start :" + playToken);
		}
	}

	/*
	 * 视图缓存
	 */
	class ViewHolder {

		CircleImageView headImg;

		TextView name;

		TextView seconds;

		ImageView videoPlayImg;

		SurfaceView surfaceView;

		ImageView videoBgImg;

		/**
		 * Set only for video rows; released in setDataList, on completion, or before a replay.
		 */
		MediaPlayer mediaPlayer;

		VideoView videoView;

		/**
		 * Frame whose width shows the length of an audio item; text rows look it up as well.
		 */
		FrameLayout length;

		/**
		 * Audio rows only; shows the playing animation.
		 */
		ImageView animViewImg;
		TextView mTextView;

	}

}
