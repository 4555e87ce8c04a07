// Stand-in for the maker's video player SDK: no decoding; a play clock driven by the video's length from the content server.
package com.youku.player.plugin;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.base.network.HttpIntent;
import com.base.network.HttpRequestManager;
import com.base.network.IHttpRequest;
import com.youku.player.apiservice.IUserInfo;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.danmaku.TaskGetDanmakuInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * playVideo tells the plugins onVideoInfoGetting and asks the content server for the video's
 * length (GET /common/v3/play). The reply is handled on the main looper: on failure the plugins
 * get onVideoInfoGetFail(true); on success videoInfo is set and they get onVideoInfoGetted,
 * onLoadingListener, onLoadedListener, onRealVideoStart, then the clock runs: every 1000 ms
 * OnCurrentPositionChangeListener(position in ms), and at the end onCompletionListener.
 */
public class MediaPlayerDelegate {

    /** The video being played: its id, length and current position, all in ms. */
    public static class VideoInfo {
        private final String vid;
        private final int durationMills;
        private int progress;

        private VideoInfo(String vid, int durationMills) {
            this.vid = vid;
            this.durationMills = durationMills;
        }

        public String getVid() {
            return vid;
        }

        public int getDurationMills() {
            return durationMills;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    private static final int INFO_OK = 1;
    private static final int INFO_FAIL = 0;
    private static final int TICK_MS = 1000;

    private static IUserInfo mIUserInfo;

    /** Null until the server has answered for the current video. */
    public VideoInfo videoInfo;
    public String nowVid;
    public boolean isADShowing = false;
    public boolean isFullScreen = false;

    private final YoukuBasePlayerActivity activity;
    private final YoukuPlayer player;
    private final String pid;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private Handler pendingRequest;
    private boolean playing = false;
    private long lastTick;
    /** Kept only: there is no sound to apply it to. */
    private float volume = 1.0f;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            for (PluginOverlay plugin : plugins()) {
                plugin.OnCurrentPositionChangeListener(videoInfo.progress);
            }
            if (videoInfo.progress >= videoInfo.durationMills) {
                finish();
            } else {
                clock.postDelayed(this, TICK_MS);
            }
        }
    };

    public MediaPlayerDelegate(YoukuBasePlayerActivity activity, YoukuPlayer player, String pid) {
        this.activity = activity;
        this.player = player;
        this.pid = pid;
    }

    public static void setIUserInfo(IUserInfo userInfo) {
        mIUserInfo = userInfo;
    }

    public void playVideo(String vid) {
        playVideo(vid, 0);
    }

    public void playVideo(final String vid, final int startMs) {
        stopClock();
        nowVid = vid;
        videoInfo = null;
        Handler reply = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (pendingRequest != this) {
                    return;
                }
                pendingRequest = null;
                VideoInfo info = msg.what == INFO_OK ? parse(vid, (String) msg.obj) : null;
                if (info == null) {
                    for (PluginOverlay plugin : plugins()) {
                        plugin.onVideoInfoGetFail(true);
                    }
                    return;
                }
                info.progress = Math.max(0, Math.min(startMs, info.durationMills));
                videoInfo = info;
                for (PluginOverlay plugin : plugins()) {
                    plugin.onVideoInfoGetted();
                }
                for (PluginOverlay plugin : plugins()) {
                    plugin.onLoadingListener();
                }
                for (PluginOverlay plugin : plugins()) {
                    plugin.onLoadedListener();
                }
                for (PluginOverlay plugin : plugins()) {
                    plugin.onRealVideoStart();
                }
                startClock();
            }
        };
        pendingRequest = reply;
        for (PluginOverlay plugin : plugins()) {
            plugin.onVideoInfoGetting();
        }
        TaskGetDanmakuInfo task = new TaskGetDanmakuInfo(com.youku.http.URLContainer.YOUKU_DOMAIN
                + "/common/v3/play?pid=" + Uri.encode(pid) + "&id=" + Uri.encode(vid));
        task.setSuccess(INFO_OK);
        task.setFail(INFO_FAIL);
        task.execute(reply);
    }

    /**
     * Sends text to the content server as a text danmu (POST /comment/send, c_type 3) of the playing
     * video at the current play position, with the logged-in user's uid, through the base library's
     * HTTP client, so that the video's danmu list (/tucao/video/list) and the user's counts hold it.
     */
    public void sendDanmaku(String text) {
        String uid = mIUserInfo != null && mIUserInfo.isLogin() ? mIUserInfo.getUserID() : "";
        String url = com.youku.http.URLContainer.YOUKU_DOMAIN + "/comment/send?pid=" + Uri.encode(pid)
                + "&vid=" + Uri.encode(nowVid) + "&timetag=" + (videoInfo != null ? videoInfo.progress : 0)
                + "&duration=0&content=" + Uri.encode(text) + "&c_type=3&uid=" + Uri.encode(uid);
        new HttpRequestManager().request(new HttpIntent(url, "POST", false, false), new IHttpRequest.IHttpRequestCallBack() {
            @Override
            public void onSuccess(IHttpRequest request) {
            }

            @Override
            public void onFailed(String failReason) {
                Log.e("MediaPlayerDelegate", "danmaku not sent: " + failReason);
            }
        });
    }

    /** {"status":"success","result":{"vid":..,"seconds":..}}, else null. */
    private static VideoInfo parse(String vid, String body) {
        try {
            JSONObject object = new JSONObject(body);
            if (!"success".equals(object.optString("status"))) {
                return null;
            }
            JSONObject result = object.getJSONObject("result");
            return new VideoInfo(result.optString("vid", vid),
                    (int) Math.round(result.getDouble("seconds") * 1000));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Resumes the clock; after the end it plays again from 0. Nothing before videoInfo is known. */
    public void start() {
        startClock();
    }

    public void pause() {
        stopClock();
    }

    /** Halts, rewinds to 0 and drops an unanswered play request. */
    public void stop() {
        pendingRequest = null;
        stopClock();
        if (videoInfo != null) {
            videoInfo.progress = 0;
        }
    }

    /** Halts and drops an unanswered play request; the position is kept. */
    public void release() {
        pendingRequest = null;
        stopClock();
    }

    /** Asks for the current video again and goes on from its position. */
    public void retry() {
        if (nowVid != null) {
            playVideo(nowVid, videoInfo != null ? videoInfo.progress : 0);
        }
    }

    /** Every playVideo/retry already reports loading afresh, so there is nothing to reset. */
    public void setFirstUnloaded() {
    }

    public void seekTo(int ms) {
        if (videoInfo == null) {
            return;
        }
        videoInfo.progress = Math.max(0, Math.min(ms, videoInfo.durationMills));
        lastTick = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Ends the video now: the clock stops at the end and the plugins get onCompletionListener. */
    public void onComplete() {
        if (videoInfo != null) {
            finish();
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void goFullScreen() {
        if (isFullScreen) {
            return;
        }
        isFullScreen = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.addPlugins();
        YoukuPlayer.ScreenChangeListener listener = player.getPlayerUiControl().getScreenChangeListener();
        if (listener != null) {
            listener.onFullscreenListener();
        }
    }

    public void goSmall() {
        if (!isFullScreen) {
            return;
        }
        isFullScreen = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.addPlugins();
        YoukuPlayer.ScreenChangeListener listener = player.getPlayerUiControl().getScreenChangeListener();
        if (listener != null) {
            listener.onSmallscreenListener();
        }
    }

    private void startClock() {
        if (playing || videoInfo == null) {
            return;
        }
        if (videoInfo.progress >= videoInfo.durationMills) {
            videoInfo.progress = 0;
        }
        playing = true;
        lastTick = SystemClock.uptimeMillis();
        clock.postDelayed(tick, TICK_MS);
    }

    private void stopClock() {
        if (playing) {
            advance();
        }
        playing = false;
        clock.removeCallbacks(tick);
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        videoInfo.progress = (int) Math.min(videoInfo.durationMills, videoInfo.progress + (now - lastTick));
        lastTick = now;
    }

    private void finish() {
        playing = false;
        clock.removeCallbacks(tick);
        videoInfo.progress = videoInfo.durationMills;
        for (PluginOverlay plugin : plugins()) {
            plugin.onCompletionListener();
        }
    }

    /** The small and full-screen plugins, once each (an activity may set one for both). */
    private List<PluginOverlay> plugins() {
        List<PluginOverlay> list = new ArrayList<PluginOverlay>();
        PluginOverlay small = activity.getmPluginSmallScreenPlay();
        PluginOverlay full = activity.getmPluginFullScreenPlay();
        if (small != null) {
            list.add(small);
        }
        if (full != null && full != small) {
            list.add(full);
        }
        return list;
    }
}
