// Stand-in for the maker's video player SDK: no decoding, the player view with its danmaku layer and plugin slot.
package com.youku.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.player.plugin.PluginOverlay;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/**
 * Holds the danmaku layer and, above it, the current plugin (see YoukuBasePlayerActivity.addPlugins).
 */
public class YoukuPlayerView extends FrameLayout {

    public DanmakuSurfaceView danmakuView;

    public YoukuPlayerView(Context context) {
        super(context);
        init(context);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        danmakuView = new DanmakuSurfaceView(context);
        addView(danmakuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes the player and hands it to activity.onInitializationSuccess before returning. Only the
     * client id is used (as the pid of the play request); the rest are the real SDK's keys.
     */
    public void initialize(YoukuBasePlayerActivity activity, int appId, String clientId,
                           String version, String userAgent, boolean debug, Long timeDiff,
                           String clientSecret) {
        YoukuPlayer player = new YoukuPlayer(activity, this, clientId);
        activity.onInitializationSuccess(player);
    }

    /** Shows plugin over the danmaku layer in place of any other plugin. */
    void showPlugin(PluginOverlay plugin) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof PluginOverlay && getChildAt(i) != plugin) {
                removeViewAt(i);
            }
        }
        if (plugin == null || plugin.getParent() == this) {
            return;
        }
        if (plugin.getParent() != null) {
            ((ViewGroup) plugin.getParent()).removeView(plugin);
        }
        addView(plugin, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
