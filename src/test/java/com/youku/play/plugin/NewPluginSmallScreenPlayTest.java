/*
 * Drives the play tab's carousel player from a fresh MainPageActivity launch and checks its
 * small-screen seek bar, its show and hide toggle and its retry button. Each test points the app
 * at the content server, launches the activity, waits for the carousel title, taps the play tab
 * and then moves Robolectric's main looper clock to advance playback. Seek bar values are in
 * milliseconds, and the tests compare them with the player's video info. Touches go straight to a
 * view as a down and up pair at one point.
 */
package com.youku.play.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.youku.headline.AppHost;
import com.youku.headline.MainPageActivity;
import com.youku.headline.R;
import com.youku.http.URLContainer;
import com.youku.player.plugin.MediaPlayerDelegate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;

/** The small-screen controls of the play tab's carousel player, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class NewPluginSmallScreenPlayTest {

    private MainPageActivity activity;
    private SeekBar seekBar;

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    /**
     * The domain is re-pointed before each launch so that a test which aims YOUKU_DOMAIN at a
     * closed port cannot leave the next test aimed there.
     */
    @Before
    public void launch() throws Exception {
        AppHost.point();
        activity = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        seekBar = activity.findViewById(R.id.plugin_small_seekbar);
        TextView title = activity.findViewById(R.id.carousel_videoplay_title);
        // The carousel title gets text only once the top list is in, so this wait keeps each
        // test's play-tab tap after the list's arrival.
        assertTrue("top list", AppHost.idleUntil(() -> title.length() > 0, 10000));
    }

    private MediaPlayerDelegate player() {
        return activity.getMediaPlayerDelegate();
    }

    private void tapPlayTab() throws Exception {
        activity.findViewById(R.id.layout_play).performClick();
        assertTrue("playing", AppHost.idleUntil(() -> player().isPlaying(), 10000));
    }

    /** Puts a finger on view at (x, y) and lifts it there. */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void seekBarFollowsSeeksAndToggles() throws Exception {
        tapPlayTab();
        int duration = player().videoInfo.getDurationMills();
        // The bar's max is the duration in milliseconds, so after 3 s of looper clock the progress
        // should be about 3000, within 100.
        assertEquals(duration, seekBar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3000, seekBar.getProgress(), 100);

        player().pause();
        // A tap at mid-width while paused must resume playback and seek to about half the
        // duration; for a 60000 ms clip, that is 30000 give or take 6000.
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        assertTrue("resumed by the seek", player().isPlaying());
        int dropped = seekBar.getProgress();
        assertEquals(duration / 2, dropped, duration / 10);
        // The player's own progress must match the dropped value exactly, not just closely.
        assertEquals(dropped, player().videoInfo.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(dropped + 2000, seekBar.getProgress(), 100);

        View playerView = activity.findViewById(R.id.carousel_videoplay_view);
        // A tap near the top of the player view hides the bar, and a second tap shows it again.
        touch(playerView, playerView.getWidth() / 2f, 10);
        assertEquals(View.GONE, seekBar.getVisibility());
        touch(playerView, playerView.getWidth() / 2f, 10);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
    }

    @Test
    public void droppingAtTheEndCompletes() throws Exception {
        tapPlayTab();
        // Dropping at the last pixel should end playback: the video's progress equals its duration
        // and the bar goes back to 0.
        touch(seekBar, seekBar.getWidth() - 1, seekBar.getHeight() / 2f);
        assertFalse(player().isPlaying());
        assertEquals(player().videoInfo.getDurationMills(), player().videoInfo.getProgress());
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void retryPlaysAgainAfterInfoFails() throws Exception {
        // Binding port 0 and closing the socket gives a local port with nothing listening, so the
        // info request is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        URLContainer.YOUKU_DOMAIN = "http://127.0.0.1:" + closed.getLocalPort();
        activity.findViewById(R.id.layout_play).performClick();
        View retry = activity.findViewById(R.id.plugin_small_retry_imageview);
        assertTrue("retry shown", AppHost.idleUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));
        assertFalse(player().isPlaying());

        AppHost.point();
        retry.performClick();
        // The retry button hides itself at once on the click, before the new request has any
        // answer.
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue("playing", AppHost.idleUntil(() -> player().isPlaying(), 10000));
        assertEquals(player().videoInfo.getDurationMills(), seekBar.getMax());
    }
}
