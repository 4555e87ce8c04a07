/*
 * Keeps one MediaPlayer for the current clip. playRecorder releases any earlier player and
 * prepares the new one asynchronously. The onPrepared handler starts playback unless a pause is
 * pending. Completion, playback errors and setup failures all release the player and then report.
 * mPrepared and mPaused describe only the current player; release and stopPlayAudio reset them.
 * getInstance() returns the object constructed most recently.
 */
package com.youku.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * 播放语音弹幕（网络地址或本地文件路径）。同一时间只播放一条，新的播放会停掉上一条。
 * 播放结束或失败时都回调 playCompleteEvent，让弹幕队列继续往下走；回调都在主线程。
 */
public class SoundUtil {

    private static final String TAG = "SoundUtil";

    /**
     * Assigned by each constructor call, so getInstance() returns null until some SoundUtil has
     * been built.
     */
    private static SoundUtil instance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mMediaPlayer;
    /**
     * MediaPlayer treats pause, start and stop before preparation as an illegal state, so every
     * control method checks this first.
     */
    private boolean mPrepared;
    /**
     * Records a pause made even while preparing, so onPrepared will not start the clip. It is
     * cleared by continuePlayAudio and stopPlayAudio.
     */
    private boolean mPaused;

    public interface IPlayCallBack {
        void prepareMediaPlayer(MediaPlayer mediaPlayer);

        void playCompleteEvent(MediaPlayer player);
    }

    /**
     * The new object becomes the one getInstance() returns.
     */
    public SoundUtil(Context context) {
        instance = this;
    }

    public static SoundUtil getInstance() {
        return instance;
    }

    public static SoundUtil getInstance(Context context) {
        if (instance == null) {
            // The constructor stores itself in instance.
            new SoundUtil(context);
        }
        return instance;
    }

    public void playRecorder(Context context, String url, final IPlayCallBack callBack) {
        // This also clears mPaused, so a new clip plays even if the previous one was paused.
        stopPlayAudio();
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                callBack.prepareMediaPlayer(mp);
                if (!mPaused) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(mp);
                callBack.playCompleteEvent(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.d(TAG, "play error what=" + what + " extra=" + extra);
                release(mp);
                callBack.playCompleteEvent(mp);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion and report the clip twice.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.d(TAG, "play failed: " + url + " " + e);
            release(player);
            // Posted, so the caller's state is settled before it hears that this one is over.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.playCompleteEvent(player);
                }
            });
        }
    }

    public void pausePlayAudio() {
        mPaused = true;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void continuePlayAudio() {
        if (mPaused) {
            mPaused = false;
            if (mMediaPlayer != null && mPrepared) {
                // If preparation is still running, onPrepared starts playback instead, because
                // mPaused is now false.
                mMediaPlayer.start();
            }
        }
    }

    /**
     * Stops without calling the callback.
     */
    public void stopPlayAudio() {
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            if (mPrepared) {
                player.stop();
            }
            release(player);
        }
        mPaused = false;
    }

    private void release(MediaPlayer player) {
        player.release();
        // The identity check stops a late callback from an old player from clearing the state of a
        // newer one.
        if (mMediaPlayer == player) {
            mMediaPlayer = null;
            mPrepared = false;
        }
    }
}
