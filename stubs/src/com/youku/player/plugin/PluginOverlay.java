// Stand-in for the maker's video player SDK: no decoding, the plugin base view only.
package com.youku.player.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.youku.player.goplay.GoplayException;

/**
 * A player control layer. The player view shows it over the video, and MediaPlayerDelegate calls
 * the callbacks below on the main thread.
 */
public abstract class PluginOverlay extends FrameLayout {

    protected MediaPlayerDelegate mMediaPlayerDelegate;

    public PluginOverlay(Context context) {
        super(context);
    }

    public PluginOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PluginOverlay(Context context, MediaPlayerDelegate mediaPlayerDelegate) {
        super(context);
        mMediaPlayerDelegate = mediaPlayerDelegate;
    }

    public abstract void onUp();

    public abstract void onDown();

    public abstract void onClearUpDownFav();

    public abstract void onFavor();

    public abstract void onUnFavor();

    public abstract void back();

    public abstract void newVideo();

    public abstract void onVolumnUp();

    public abstract void onVolumnDown();

    public abstract void onMute(boolean mute);

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onVideoChange();

    public abstract void setVisible(boolean isVisible);

    public abstract void onVideoInfoGetting();

    public abstract void onVideoInfoGetted();

    public abstract void onVideoInfoGetFail(boolean isRetry);

    public abstract void onRealVideoStart();

    public abstract void onRealVideoStarted();

    public abstract void onPlayNoRightVideo(GoplayException e);

    public abstract void onPlayReleateNoRightVideo();

    public abstract void onADplaying();

    public abstract void onBufferingUpdateListener(int percent);

    public abstract boolean onErrorListener(int what, int extra);

    public abstract void OnPreparedListener();

    public abstract void onCompletionListener();

    public abstract void OnSeekCompleteListener();

    public abstract void OnVideoSizeChangedListener(int width, int height);

    public abstract void OnTimeoutListener();

    public abstract void OnCurrentPositionChangeListener(int currentPosition);

    public abstract void onLoadedListener();

    public abstract void onLoadingListener();

    public abstract void onNotifyChangeVideoQuality();
}
