/*
 * Overlays the small-screen player with a loading spinner, a retry image and a seek bar, driven by
 * player callbacks on the media player delegate. The seek bar's max is the video duration, set at
 * construction and again when video info arrives. Position callbacks move the bar, and releasing a
 * drag either seeks the delegate or completes playback. Loading, timeout and failure callbacks
 * switch between spinner and retry image. The videoInfoFail flag records whether the last
 * video-info fetch failed, and a retry click uses it to choose between restarting the player and
 * requesting the video again.
 */
package com.youku.play.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.baseproject.utils.Logger;
import com.youku.headline.R;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.goplay.GoplayException;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.PluginOverlay;
import com.youku.utils.YoukuUtil;

/**
 * [Description]
 * 底部的播放UI
 *
 */
public class NewPluginSmallScreenPlay extends PluginOverlay {

    private String TAG = NewPluginSmallScreenPlay.class.getSimpleName();

    private View containerView; //容器控件

    private ProgressBar progressBar;
    private SeekBar mSeekBar;
    private Activity mActivity;
    private String video_id;

    private boolean videoInfoFail = false;
    private ImageView plugin_small_retry_imageview;

    private int loadinfoseek = 0;
    private boolean loadinfoseekend = false;

    private final int HANDLER_MESSAGE_WHAT_FLAG = 10000;

    public boolean isShowPlayControl = true;

    public NewPluginSmallScreenPlay(Context mcontext, MediaPlayerDelegate mediaPlayerDelegate) {
        super(mcontext, mediaPlayerDelegate);
        // The cast means the context must be a YoukuBasePlayerActivity, otherwise construction
        // throws ClassCastException.
        this.mActivity = (YoukuBasePlayerActivity) mcontext;
        // Inflated before initView, because initView looks up every child view inside
        // containerView.
        this.containerView = LayoutInflater.from(mActivity).inflate(R.layout.plugin_small_video_play_page, null);
        initView();
        if (mediaPlayerDelegate != null && mediaPlayerDelegate.videoInfo != null) {
            video_id = mediaPlayerDelegate.videoInfo.getVid();
        }
        addView(containerView);
    }

    private Handler loadInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (loadinfoseek == 0) {
                loadinfoseekend = false;
            }
            if (loadinfoseek == 100) {
                loadinfoseekend = true;
            }
            if (!loadinfoseekend) {
                loadinfoseek++;
            } else {
                loadinfoseek--;
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(loadinfoseek);
            }
            if (loadInfoHandler != null) {
                loadInfoHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_WHAT_FLAG, 50);
            }
        }
    };

    private void initView() {
        progressBar = (ProgressBar) containerView.findViewById(R.id.plugin_small_loading_progressbar);
        mSeekBar = (SeekBar) containerView.findViewById(R.id.plugin_small_seekbar);
        plugin_small_retry_imageview = (ImageView) containerView.findViewById(R.id.plugin_small_retry_imageview);
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(mBarChangeListener);
            if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
                int duration = mMediaPlayerDelegate.videoInfo.getDurationMills();
                mSeekBar.setMax(duration);
            }
        }
        initRetryEvent();
    }


    /**
     * Each call flips the seek bar between GONE and VISIBLE; isShowPlayControl starts true and
     * always matches the bar's last set visibility. This needs the seek bar to have been found in
     * the layout.
     */
    public void hideOrShowPlayControlUI() {
        if (isShowPlayControl) {
            mSeekBar.setVisibility(View.GONE);
            isShowPlayControl = false;
        } else {
            mSeekBar.setVisibility(View.VISIBLE);
            isShowPlayControl = true;
        }
    }

    /**
     * Without network the click only shows a tip and leaves the retry image in place. With network
     * it hides the image. A playback failure (videoInfoFail false) releases and restarts the
     * player and shows the spinner. A failed info fetch requests the video again by the videoInfo
     * vid, falling back to nowVid; if neither exists, nothing is requested.
     */
    private void initRetryEvent() {
        plugin_small_retry_imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasinternet = YoukuUtil.hasInternet();
                if (!hasinternet) {
                    YoukuUtil.showTips(R.string.tips_no_network);
                } else {

                    if (plugin_small_retry_imageview != null) {
                        plugin_small_retry_imageview.setVisibility(View.GONE);
                    }

                    if (null != mMediaPlayerDelegate) {
                        if (!videoInfoFail) {
                            mMediaPlayerDelegate.release();
                            mMediaPlayerDelegate.setFirstUnloaded();
                            mMediaPlayerDelegate.start();
                            mMediaPlayerDelegate.retry();
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null) {
                                mMediaPlayerDelegate.playVideo(mMediaPlayerDelegate.videoInfo.getVid());
                                mMediaPlayerDelegate.setFirstUnloaded();
                            } else if (!TextUtils.isEmpty(mMediaPlayerDelegate.nowVid)) {
                                mMediaPlayerDelegate.playVideo(mMediaPlayerDelegate.nowVid);
                                mMediaPlayerDelegate.setFirstUnloaded();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A drag only updates the bar while it moves; the single seek happens in onStopTrackingTouch,
     * so the player is not sought on every move.
     */
    SeekBar.OnSeekBarChangeListener mBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            boolean isAvailbleNetwork = YoukuUtil.hasInternet();
            if (isAvailbleNetwork) {
                if (fromUser) {
                    Logger.d(TAG, "onProgressChanged: " + progress);
                    seekBar.setProgress(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Logger.d(TAG, "onStartTrackingTouch");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Logger.d(TAG, "onStopTrackingTouch");
            seekChange(seekBar);
        }
    };

    /**
     * Example with max 120000: releasing at 120000 sets the info progress to the full duration and
     * calls onComplete instead of seeking. Releasing at 30000 records 30000, starts the player if
     * it is paused, then seeks to 30000. The max > 0 check keeps a bar whose max and progress are
     * both 0 (a zero duration) from counting as finished.
     */
    protected void seekChange(SeekBar seekBar) {
        if (null != mMediaPlayerDelegate) {
            if (seekBar != null && seekBar.getProgress() == seekBar.getMax() && seekBar.getMax() > 0) {
                if (mMediaPlayerDelegate.videoInfo != null) {
                    mMediaPlayerDelegate.videoInfo.setProgress(mMediaPlayerDelegate.videoInfo.getDurationMills());
                }
                mMediaPlayerDelegate.onComplete();
            } else {
                if (mMediaPlayerDelegate != null) {
                    if (mMediaPlayerDelegate.videoInfo != null) {
                        mMediaPlayerDelegate.videoInfo.setProgress(seekBar.getProgress());
                    }
                    if (!mMediaPlayerDelegate.isPlaying()) {
                        startPlay();
                    }
                    mMediaPlayerDelegate.seekTo(seekBar.getProgress());
                    Logger.d(TAG, "小播放器拖动seekto" + seekBar.getProgress());
                }

            }
        }
    }

    private void startPlay() {
        if (mMediaPlayerDelegate != null) {
            if (mMediaPlayerDelegate.isADShowing) {
                mMediaPlayerDelegate.start();
            } else {
                mMediaPlayerDelegate.start();
            }
        }
    }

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
    public void back() {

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

    /**
     * The position is set directly as progress, so it must be on the same scale as the duration
     * used for the max.
     */
    @Override
    public void OnCurrentPositionChangeListener(int currentPosition) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(currentPosition);
        }
    }

    @Override
    public void onVideoChange() {

    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public void onVideoInfoGetting() {

        plugin_small_retry_imageview.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The new max is applied through runOnUiThread so the view change runs on the UI thread. The
     * flag is cleared at once, so the next retry takes the restart path.
     */
    @Override
    public void onVideoInfoGetted() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.videoInfo != null && mSeekBar != null) {
                    int duration = mMediaPlayerDelegate.videoInfo.getDurationMills();
                    mSeekBar.setMax(duration);
                }
            }
        });


        videoInfoFail = false;
    }

    @Override
    public void onRealVideoStarted() {

    }

    @Override
    public void onRealVideoStart() {

    }

    @Override
    public void onPlayNoRightVideo(GoplayException e) {

    }

    @Override
    public void onPlayReleateNoRightVideo() {

    }

    @Override
    public void onADplaying() {

    }

    /**
     * Marks the info fetch as failed, so a retry click requests the video again instead of
     * restarting the player.
     */
    @Override
    public void onVideoInfoGetFail(boolean isRetry) {
        videoInfoFail = true;
        progressBar.setVisibility(View.GONE);
        plugin_small_retry_imageview.setVisibility(View.VISIBLE);

    }


    @Override
    public void onBufferingUpdateListener(int percent) {

    }

    @Override
    public boolean onErrorListener(int what, int extra) {
        return false;
    }

    @Override
    public void OnPreparedListener() {

    }

    /**
     * Only the seek-bar reset goes through runOnUiThread; the spinner is hidden on whatever thread
     * delivers the callback.
     */
    @Override
    public void onCompletionListener() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSeekBar != null) {
                    mSeekBar.setProgress(0);
                }
            }
        });
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void OnSeekCompleteListener() {

    }

    @Override
    public void OnVideoSizeChangedListener(int width, int height) {

    }

    /**
     * Shows the retry image without touching videoInfoFail, so the retry path depends on the last
     * info-fetch result.
     */
    @Override
    public void OnTimeoutListener() {
        progressBar.setVisibility(View.GONE);
        plugin_small_retry_imageview.setVisibility(View.VISIBLE);
    }

    /**
     * Loading finished: both spinner and retry image are hidden.
     */
    @Override
    public void onLoadedListener() {
        plugin_small_retry_imageview.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * While loading, the spinner replaces any retry image still showing.
     */
    @Override
    public void onLoadingListener() {
        plugin_small_retry_imageview.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNotifyChangeVideoQuality() {

    }
}
