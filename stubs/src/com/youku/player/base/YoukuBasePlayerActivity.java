// Stand-in for the maker's video player SDK: no decoding, the base of the activities that hold a player.
package com.youku.player.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.plugin.PluginOverlay;

/**
 * The subclass puts a YoukuPlayerView in its layout and calls its initialize(this, ...); the player
 * then arrives in onInitializationSuccess.
 */
public abstract class YoukuBasePlayerActivity extends FragmentActivity
        implements YoukuPlayer.ScreenChangeListener, YoukuPlayer.AdListener {

    private YoukuPlayer mYoukuPlayer;
    private PluginOverlay mPluginSmallScreenPlay;
    private PluginOverlay mPluginFullScreenPlay;

    public abstract void setPadHorizontalLayout();

    @Override
    public abstract void onFullscreenListener();

    @Override
    public abstract void onSmallscreenListener();

    public void onInitializationSuccess(YoukuPlayer player) {
        mYoukuPlayer = player;
    }

    public MediaPlayerDelegate getMediaPlayerDelegate() {
        return mYoukuPlayer == null ? null : mYoukuPlayer.getmMediaPlayerDelegate();
    }

    public void setmPluginSmallScreenPlay(PluginOverlay plugin) {
        mPluginSmallScreenPlay = plugin;
    }

    public void setmPluginFullScreenPlay(PluginOverlay plugin) {
        mPluginFullScreenPlay = plugin;
    }

    public PluginOverlay getmPluginSmallScreenPlay() {
        return mPluginSmallScreenPlay;
    }

    public PluginOverlay getmPluginFullScreenPlay() {
        return mPluginFullScreenPlay;
    }

    /** Shows the plugin of the current screen mode (full or small) in the player view. */
    public void addPlugins() {
        mYoukuPlayer.playerView.showPlugin(getMediaPlayerDelegate().isFullScreen
                ? mPluginFullScreenPlay : mPluginSmallScreenPlay);
    }

    public void goFullScreen() {
        getMediaPlayerDelegate().goFullScreen();
    }

    public void openDanmaku() {
        mYoukuPlayer.playerView.danmakuView.setVisibility(View.VISIBLE);
    }

    public void closeDanmaku() {
        mYoukuPlayer.playerView.danmakuView.setVisibility(View.GONE);
    }

    public boolean isDanmakuClosed() {
        return mYoukuPlayer.playerView.danmakuView.getVisibility() != View.VISIBLE;
    }

    /**
     * Shows text on the danmaku layer (kept there even while it is closed) and sends it to the
     * content server (MediaPlayerDelegate.sendDanmaku).
     */
    public void sendDanmaku(int size, int position, int color, String text) {
        mYoukuPlayer.playerView.danmakuView.addDanmaku(size, position, color, text);
        getMediaPlayerDelegate().sendDanmaku(text);
    }

    @Override
    protected void onDestroy() {
        if (mYoukuPlayer != null) {
            mYoukuPlayer.getmMediaPlayerDelegate().release();
        }
        super.onDestroy();
    }
}
