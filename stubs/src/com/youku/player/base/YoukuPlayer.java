// Stand-in for the maker's video player SDK: no decoding, the player handle the activity gets.
package com.youku.player.base;

import com.youku.player.plugin.MediaPlayerDelegate;

/**
 * Made by YoukuPlayerView.initialize. It owns the MediaPlayerDelegate and the view it plays in.
 */
public class YoukuPlayer {

    /** Told by goFullScreen/goSmall after the screen mode changed. */
    public interface ScreenChangeListener {
        void onFullscreenListener();

        void onSmallscreenListener();
    }

    /** Listener of the ad layer. The stand-in shows no ads, so it is never called. */
    public interface AdListener {
    }

    public static class PlayerUiControl {
        private ScreenChangeListener screenChangeListener;

        public void setScreenChangeListener(ScreenChangeListener listener) {
            screenChangeListener = listener;
        }

        public ScreenChangeListener getScreenChangeListener() {
            return screenChangeListener;
        }
    }

    public static class PlayerAdControl {
        private AdListener listener;

        public void setListener(AdListener listener) {
            this.listener = listener;
        }
    }

    final YoukuPlayerView playerView;
    private final PlayerUiControl playerUiControl = new PlayerUiControl();
    private final PlayerAdControl playerAdControl = new PlayerAdControl();
    private final MediaPlayerDelegate mediaPlayerDelegate;

    YoukuPlayer(YoukuBasePlayerActivity activity, YoukuPlayerView playerView, String pid) {
        this.playerView = playerView;
        this.mediaPlayerDelegate = new MediaPlayerDelegate(activity, this, pid);
    }

    /** Plays vid from point ms; the flag (a local copy in the real SDK) is not used here. */
    public void playVideo(String vid, boolean isLocal, int point) {
        mediaPlayerDelegate.playVideo(vid, point);
    }

    public MediaPlayerDelegate getmMediaPlayerDelegate() {
        return mediaPlayerDelegate;
    }

    public PlayerUiControl getPlayerUiControl() {
        return playerUiControl;
    }

    public PlayerAdControl getPlayerAdControl() {
        return playerAdControl;
    }
}
