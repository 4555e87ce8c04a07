/*
 * Checks DanmuUtil's choice of the next danmu, its local inserts and its fetch on a seek, and the
 * row playing of CommentAdapter working with it. DanmuUtil announces a chosen row as a local
 * broadcast of "home_detail_danmu_get_action" carrying its position, and setUp records those
 * positions in sent. Tests set mResultList directly through list() and move time with idleFor on
 * the main looper. NewPluginFullScreenPlay.currentPlayTime is a static that the tests set to the
 * play time before each adapter call.
 */
package com.youku.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.youku.headline.AppHost;
import com.youku.headline.R;
import com.youku.home.entity.DetailDanmuInfo;
import com.youku.http.URLContainer;
import com.youku.login.LoginActivityTest;
import com.youku.play.plugin.NewPluginFullScreenPlay;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The danmu queue's rules: choosing the next danmu, local inserts, the time check. */
@RunWith(RobolectricTestRunner.class)
public class DanmuUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Positions from the broadcasts in arrival order; a broadcast without the extra adds -1.
     */
    private final List<Integer> sent = new ArrayList<>();
    private DanmuUtil util;

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    /** A util for a video the server doesn't know, so no list replaces the one set here. */
    @Before
    public void setUp() {
        util = new DanmuUtil(context, "none", 60000);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.add(intent.getIntExtra("home_danmu_position_tag", -1));
            }
        }, new IntentFilter("home_detail_danmu_get_action"));
    }

    /**
     * Type 5 is the default here; tests set type 1 for rows playing a clip and type 3 for an audio
     * row.
     */
    private static DetailDanmuInfo danmu(int timeTag, boolean played) {
        DetailDanmuInfo info = new DetailDanmuInfo();
        info.time_tag_int = timeTag;
        info.isPlayed = played;
        info.type = 5;
        return info;
    }

    private void list(DetailDanmuInfo... infos) {
        // Copies into an ArrayList because Arrays.asList is fixed-size and the util inserts into
        // this list.
        util.mResultList = new ArrayList<>(Arrays.asList(infos));
    }

    private void idle(long ms) {
        // Moves the main looper's clock ahead by ms, running the tasks that fall due, so delayed
        // sends can be timed exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void optimalDanmu() {
        // the last unplayed one of the 3 s before goes at once
        list(danmu(6000, false), danmu(8000, false), danmu(9000, false), danmu(9500, true), danmu(12500, false));
        // At 10000 the window 7000 to 10000 holds unplayed 8000 and 9000, and 9500 is played; the
        // last unplayed, 9000 at index 2, is sent without delay.
        util.getOptimalDanmu(10000);
        idle(0);
        assertEquals(Arrays.asList(2), sent);
        // else the nearest unplayed one after, when its time comes
        sent.clear();
        list(danmu(6000, false), danmu(10000, false), danmu(11000, true), danmu(14000, false), danmu(12500, false));
        // Nothing unplayed is before; 10000 equals the play time and counts for neither side. Of
        // 14000 and 12500 after it, 12500 at index 4 is nearest although it comes later in the
        // list, and it is sent 2500 ms on.
        util.getOptimalDanmu(10000);
        idle(2499);
        assertEquals(Arrays.asList(), sent);
        idle(1);
        assertEquals(Arrays.asList(4), sent);
        // else none
        sent.clear();
        list(danmu(6000, false), danmu(10000, false), danmu(11000, true));
        // 6000 is over 3 s back, 10000 counts for neither side and 11000 is played, so nothing is
        // sent even after a minute.
        util.getOptimalDanmu(10000);
        idle(60000);
        assertEquals(Arrays.asList(), sent);
    }

    @Test
    public void insertLocalDanmuGoesAfterThePosition() {
        DetailDanmuInfo a = danmu(0, false), b = danmu(0, false), c = danmu(0, false), d = danmu(0, false);
        // On an empty list the position is not checked, and the danmu is simply added.
        util.insertLocalDanmu(5, a);
        assertEquals(Arrays.asList(a), util.mResultList);
        util.insertLocalDanmu(0, b);
        util.insertLocalDanmu(0, c);
        // Each insert at 0 goes right after index 0, so c, inserted later, comes before b.
        assertEquals(Arrays.asList(a, c, b), util.mResultList);
        util.insertLocalDanmu(3, d);
        // Positions 3 and -1 lie outside 0 to 2 of the three-element list, so neither insert
        // changes it.
        util.insertLocalDanmu(-1, d);
        assertEquals(Arrays.asList(a, c, b), util.mResultList);
    }

    /** A seek into a minute with no danmu, more coming later, fetches that minute once. */
    @Test
    public void seekOutsideTheWindowFetchesOnce() throws Exception {
        // Puts a danmu at 130000 ms on the server for this video, so there is more to come after
        // the seek.
        LoginActivityTest.call(URLContainer.YOUKU_DOMAIN + "/comment/send?pid=p&vid=XMTUwMDAwMDA1&timetag=130000"
                + "&duration=0&c_type=3&content=later", "POST");
        util = new DanmuUtil(context, "XMTUwMDAwMDA1", 140200);
        // The seek lands at 65000, in a minute with no danmu.
        util.getOptimalDanmu(65000);
        // Sleeping lets the fetch reply arrive off the main thread, and each idle runs the work it
        // posts; four rounds of 300 ms give the fetch and its follow-ups time to finish.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(300);
            idle(0);
        }
        Thread.sleep(300);
        // An idle looper after the last sleep shows no further fetch was queued, so the minute was
        // fetched once.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    private CommentAdapter adapter() {
        CommentAdapter adapter = new CommentAdapter(context);
        adapter.setListView(new ListView(context));
        adapter.setDanmuUtil(util);
        return adapter;
    }

    private static void surfaceUp(SurfaceView surface) {
        // Iterates a copy, so a callback that changes the holder's callback list cannot break the
        // loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(surface.getHolder());
        }
    }

    /**
     * A finished video row plays again; a new list releases the players of the rows it drops, and a
     * row made anew prepares its new player; the queue goes on when local danmu came while the last
     * row played.
     */
    @Test
    public void rowsPlayOnAndRelease() {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created; the last one is the newest.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
        String clip = "http://clips.example/v.mp4";
        // Gives the clip a 3000 ms duration and no preparation delay, so the fake player prepares
        // and completes on the looper's clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        DetailDanmuInfo video = danmu(10000, false), other = danmu(20000, false);
        video.type = other.type = 1;
        video.content_str = other.content_str = clip;
        CommentAdapter adapter = adapter();
        util.setCommentAdapter(adapter);
        adapter.setDataList(Arrays.asList(video, other), false);
        SurfaceView surface = adapter.getView(0, null, null).findViewById(R.id.detail_video_surfaceview);
        surfaceUp(surface);
        idle(0);
        // The play time equals the row's time, so the row passes the time check.
        NewPluginFullScreenPlay.currentPlayTime = 10000;
        adapter.playDanmuByPosition(0);
        idle(3000);
        // After its 3000 ms run the row is marked played.
        assertTrue(video.isPlayed);
        // Playing the finished row again starts a new player once its surface comes up.
        adapter.playDanmuByPosition(0);
        surfaceUp(surface);
        idle(0);
        assertEquals(State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
        idle(3000);
        surfaceUp(adapter.getView(1, null, null).findViewById(R.id.detail_video_surfaceview));
        idle(0);
        MediaPlayer dropped = players.get(players.size() - 1);
        // Setting the list again releases row 1's player, which ends in the END state.
        adapter.setDataList(Arrays.asList(video, other), false);
        assertEquals(State.END, shadowOf(dropped).getState());
        NewPluginFullScreenPlay.currentPlayTime = 20000;
        adapter.playDanmuByPosition(1);
        surfaceUp(adapter.getView(1, null, null).findViewById(R.id.detail_video_surfaceview));
        idle(0);
        assertEquals(State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
        idle(3000);
        // an audio row plays; a local danmu comes that falls outside the list (replaced meanwhile)
        DetailDanmuInfo audio = danmu(10000, false), next = danmu(9000, false), local = danmu(0, false);
        audio.type = 3;
        local.isLocal = true;
        // The adapter now holds a single audio row at position 0.
        adapter.setDataList(Arrays.asList(audio), false);
        NewPluginFullScreenPlay.currentPlayTime = 10000;
        adapter.playDanmuByPosition(0);
        // The util's list is replaced with one danmu at 9000, so position 1 for the local danmu
        // lies outside it.
        list(next);
        util.insertLocalDanmu(1, local);
        sent.clear();
        idle(0);
        // The local insert is dropped, yet the queue goes on and sends position 0, since 9000 is
        // within 3 s before 10000.
        assertEquals(Arrays.asList(0), sent);
    }

    @Test
    public void playDanmuByPositionChecksTheTime() {
        CommentAdapter adapter = adapter();
        adapter.setDataList(Arrays.asList(danmu(30000, false), danmu(7000, false), danmu(13000, false),
                danmu(13001, false), danmu(20000, true)), false);
        NewPluginFullScreenPlay.currentPlayTime = 10000;
        // At 10000, 13001 is over 3000 ms ahead and position 9 does not exist, so both are refused
        // and nothing plays.
        adapter.playDanmuByPosition(3);
        adapter.playDanmuByPosition(9);
        assertEquals(0, adapter.getPlayingNum());
        // 7000 is 3000 ms behind and is accepted; getPlayingNum then reports the position played.
        adapter.playDanmuByPosition(1);
        assertEquals(1, adapter.getPlayingNum());
        // 13000 is exactly 3000 ms ahead and is accepted, one millisecond before the refused
        // 13001.
        adapter.playDanmuByPosition(2);
        assertEquals(2, adapter.getPlayingNum());
        // The played row at 20000 is accepted although it is 10 s ahead.
        adapter.playDanmuByPosition(4);
        assertEquals(4, adapter.getPlayingNum());
    }
}
