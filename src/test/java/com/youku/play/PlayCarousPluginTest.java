/*
 * Launches MainPageActivity and checks the play tab's carousel against the server's top list. That
 * list is read once into top before the tests, so each title, comment count and playing vid can be
 * compared by index. The tests cover pausing and resuming on tab switches, left swipes through the
 * list and past its end, opening the detail screen, the one-time navigation hint, a launch with no
 * reachable server, and rotation in and out of full screen. pointBack calls AppHost.point before
 * each test because swipeWithoutListDoesNothing points the domain at a closed port.
 */
package com.youku.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.youku.headline.AppHost;
import com.youku.headline.MainPageActivity;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.http.URLContainer;
import com.youku.player.plugin.MediaPlayerDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

/** The play tab's carousel (PlayCarousPlugin) inside MainPageActivity, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PlayCarousPluginTest {

    /**
     * Videos from the top list's "result"; index i is expected on screen after i swipes.
     */
    private static JSONArray top;
    private ActivityController<MainPageActivity> controller;
    private MainPageActivity activity;

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
        // Fetched straight from the server for page 1. The assertions hold only if the carousel
        // shows this same list in the same order.
        URL url = new URL(AppHost.server() + "/top/list?pid=t&pg=1");
        // With "\\A" as the delimiter, next returns the whole stream as one token.
        top = new JSONObject(new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next()).getJSONArray("result");
    }

    @Before
    public void pointBack() throws Exception {
        AppHost.point();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainPageActivity.class).setup();
        activity = controller.get();
    }

    private void launchAndLoad() throws Exception {
        launch();
        // The title text fills only once the list has loaded, so it serves as the signal that
        // loading is done.
        assertTrue("top list shown", AppHost.idleUntil(() -> text(R.id.carousel_videoplay_title).length() > 0, 10000));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MediaPlayerDelegate player() {
        return activity.getMediaPlayerDelegate();
    }

    private void tapPlayTab() throws Exception {
        activity.findViewById(R.id.layout_play).performClick();
        assertTrue("playing", AppHost.idleUntil(() -> player().isPlaying(), 10000));
    }

    /** A left swipe on the card, then waits until a video plays. */
    private void swipeAndWait() throws Exception {
        // The wait's result is not asserted, so callers check the state themselves. Past the last
        // video the current one keeps playing, so the wait ends at once.
        swipe();
        AppHost.idleUntil(() -> player().isPlaying(), 10000);
    }

    /** A left swipe on the card. */
    private void swipe() {
        View card = activity.findViewById(R.id.carousel_videoplay_view_layout);
        long t = SystemClock.uptimeMillis();
        // A down at x 300 and an up at x 50, 50 ms apart with no move events, make a 250 px
        // leftward swipe on the card.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    private void assertShows(int i) throws Exception {
        JSONObject video = top.getJSONObject(i);
        assertEquals(video.getString("title"), text(R.id.carousel_videoplay_title));
        // The comment count is shown as the bare number.
        assertEquals(String.valueOf(video.getInt("total_comment")), text(R.id.carousel_comment_info_textview));
        assertEquals(video.getString("vid"), player().nowVid);
    }

    @Test
    public void carouselPlaysSwipesAndOpensDetail() throws Exception {
        launchAndLoad();
        tapPlayTab();
        assertShows(0);
        activity.findViewById(R.id.layout_home).performClick();
        assertFalse("paused on leaving", player().isPlaying());
        activity.findViewById(R.id.layout_play).performClick();
        // Returning to the play tab resumes playback, and the vid checked next shows it is the
        // same video as before.
        assertTrue("continues on return", player().isPlaying());
        assertEquals(top.getJSONObject(0).getString("vid"), player().nowVid);

        swipeAndWait();
        assertShows(1);
        activity.findViewById(R.id.carousel_comment_imageview).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(top.getJSONObject(1).getString("vid"), detail.getStringExtra("home_vedio_id"));
        // Building the detail screen from the captured intent checks that the comment count is
        // carried through in the extras.
        NewDetailActivity shown = Robolectric.buildActivity(NewDetailActivity.class, detail).setup().get();
        assertEquals(String.valueOf(top.getJSONObject(1).getInt("total_comment")),
                ((TextView) shown.findViewById(R.id.detail_player_comment_num)).getText().toString());

        View hint = activity.findViewById(R.id.carousel_navigation_layout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        // Dismissing the hint stores a preference, so the next launch keeps the hint hidden.
        assertTrue(Youku.getPreferenceBoolean("IsShowCarouselNavigation"));
        launch();
        assertEquals(View.GONE, activity.findViewById(R.id.carousel_navigation_layout).getVisibility());
    }

    @Test
    public void swipePastLastVideoTipsAndStays() throws Exception {
        launchAndLoad();
        tapPlayTab();
        // It takes top.length() - 1 swipes to reach the last video, and no toast may have appeared
        // by then.
        for (int i = 1; i < top.length(); i++) {
            swipeAndWait();
        }
        assertShows(top.length() - 1);
        assertNull(ShadowToast.getTextOfLatestToast());
        swipeAndWait();
        // One more swipe shows the end-of-list toast, while the last video stays on screen and
        // keeps playing.
        assertEquals("亲，没有更多视频啦~~", ShadowToast.getTextOfLatestToast());
        assertShows(top.length() - 1);
        assertTrue(player().isPlaying());
    }

    @Test
    public void swipeWithoutListDoesNothing() throws Exception {
        // Binding port 0 and then closing it gives a local port with nothing listening, so the
        // list request fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        URLContainer.YOUKU_DOMAIN = "http://127.0.0.1:" + closed.getLocalPort();
        launch();
        // Waiting on a never-true condition lets the failed request and anything it posts settle
        // before the swipe.
        AppHost.idleUntil(() -> false, 1000);
        activity.findViewById(R.id.layout_play).performClick();
        swipe();
        AppHost.idleUntil(() -> false, 500);
        assertEquals("", text(R.id.carousel_videoplay_title));
        assertNull(player().nowVid);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationSwitchesFullScreen() throws Exception {
        launchAndLoad();
        tapPlayTab();
        View title = activity.findViewById(R.id.title);
        View card = activity.findViewById(R.id.carousel_videoplay_view_layout);
        View headline = activity.findViewById(R.id.carousel_headline_title);

        // The views looked up before the rotation are checked after it, so these assertions rely
        // on configurationChange delivering the change to this same activity rather than
        // recreating it.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(player().isFullScreen);
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, headline.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.carousel_videoplay_title).getVisibility());
        // -1 is MATCH_PARENT, so in full screen the card fills its parent.
        assertEquals(-1, card.getLayoutParams().height);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertFalse(player().isFullScreen);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, headline.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.carousel_videoplay_title).getVisibility());
        // Back in portrait, the card returns to a fixed height of 870 px and playback continues.
        assertEquals(870, card.getLayoutParams().height);
        assertTrue(player().isPlaying());
    }
}
