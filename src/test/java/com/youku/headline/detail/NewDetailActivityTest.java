/*
 * Opens the detail screen the way the app does: it clicks the first home card of a freshly
 * launched main screen and builds NewDetailActivity from the intent that click recorded. Playback
 * is then driven by moving the main looper's clock. The first seed registers a user and posts five
 * danmu to the first video on the content server; a static flag makes later tests reuse them, and
 * each test begins logged out. Tests cover the title, counts, playback and next-video lookup, the
 * danmu list playing audio and clips in step with the video, sending a text, and full screen with
 * seek and next. The server keeps what one test sends, so some counts depend on tests that ran
 * earlier.
 */
package com.youku.headline.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.youku.detail.CommentAdapter;
import com.youku.headline.AppHost;
import com.youku.headline.AppStart;
import com.youku.headline.MainPageActivity;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.share.ShareManager;
import com.youku.http.URLContainer;
import com.youku.login.LoginActivity;
import com.youku.login.LoginActivityTest;
import com.youku.play.plugin.NewPluginFullScreenPlay;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.util.PlayerUtil;
import com.youku.service.login.ILogin;
import com.youku.service.login.LoginException;
import com.youku.service.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The detail screen, opened from the first home card (video 1) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewDetailActivityTest {

    /**
     * The number registered once through LoginActivityTest.register and logged in with the
     * password "secret" whenever a test needs a user.
     */
    private static final String MOBILE = "13900000009";
    /**
     * Static, so seeding happens once per JVM rather than once per test instance; seeding again
     * would post the same danmu to the server a second time.
     */
    private static boolean seeded;
    /**
     * URLs the seeded audio and clip danmu point at, set in the first seed, which always runs
     * before any test body; danmuListPlaysAlongTheVideo registers media info under them.
     */
    private static String audio, clip;

    /**
     * Set by open(), which every test calls; close() relies on it to take the activity down.
     */
    private ActivityController<NewDetailActivity> controller;
    private NewDetailActivity activity;
    private CommentAdapter adapter;

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    /** Registers once; adds to video 1 (others' texts at 3, 15.5, 72 s) danmu of this user and others. */
    @Before
    public void seed() throws Exception {
        // frames only as the clock moves (the list's smooth scroll would run the clock on)
        ShadowChoreographer.setPaused(true);
        // Logging out first means each test starts without a user, whatever the previous test
        // left.
        new LoginManager().logout();
        if (!seeded) {
            // A logged-in user is needed only so the danmu posted below carry this user's id as
            // their uid.
            LoginActivityTest.register(MOBILE, "secret");
            login();
            audio = URLContainer.YOUKU_DOMAIN + "/files/a.mp3";
            clip = URLContainer.YOUKU_DOMAIN + "/files/v.mp4";
            // send takes c_type, time into the video in ms, uid and content, and an empty uid
            // makes the danmu another's. The five posts are: my audio at 5 s, another's clip at 9
            // s, my clip at 61 s, another's audio at 62 s and my text at 63 s.
            send(2, 5000, Youku.userid, audio);
            send(1, 9000, "", clip);
            send(1, 61000, Youku.userid, clip);
            send(2, 62000, "", audio);
            send(3, 63000, Youku.userid, "mine");
            // Logged out again, so tests that need a user call login() themselves.
            new LoginManager().logout();
            seeded = true;
        }
    }

    /** Leaves as the app does: its receivers stay registered in the process-wide broadcast manager. */
    @After
    public void close() {
        // Takes the activity through the rest of its lifecycle in order before the next test opens
        // a new one.
        controller.pause().stop().destroy();
    }

    private static void send(int cType, int timetag, String uid, String content) {
        // Every danmu goes to the first home card's video, the one open() plays, with duration
        // 2000; the content is placed in the query as given.
        call("/comment/send?pid=p&vid=XMTUwMDAwMDAx&duration=2000&c_type=" + cType + "&timetag=" + timetag
                + "&uid=" + uid + "&content=" + content, "POST");
    }

    private static String call(String path, String method) {
        try {
            // Any failure becomes an AssertionError, so callers, lambdas passed to idleUntil among
            // them, need not declare exceptions.
            return LoginActivityTest.call(URLContainer.YOUKU_DOMAIN + path, method);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void login() throws Exception {
        // The callbacks do nothing: success is judged by Youku.isLogined turning true while
        // idleUntil runs the looper, for up to 10 s of real time.
        new LoginManager().login(MOBILE, "secret", new ILogin.ICallBack() {
            public void onSuccess() {
            }

            public void onFailed(LoginException e) {
            }
        });
        assertTrue(AppHost.idleUntil(() -> Youku.isLogined, 10000));
    }

    /** Clicks the first home card and starts the screen with the intent it sent. */
    private void open() throws Exception {
        MainPageActivity main = AppStart.launch();
        // launch() returns once the home data flag is set, but the card views may be bound a
        // little later, so the card image is waited for.
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.home_item_common_img) != null, 10000));
        main.findViewById(R.id.home_item_common_img).performClick();
        // In Robolectric the click only records the intent; the detail activity is then built from
        // it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(NewDetailActivity.class, intent).setup();
        activity = controller.get();
        // The comment list's adapter is read once; tests take counts, view types and rows from it
        // directly rather than from the ListView.
        adapter = (CommentAdapter) ((ListView) activity.findViewById(R.id.detail_list)).getAdapter();
    }

    private MediaPlayerDelegate player() {
        return activity.mediaPlayerDelegate;
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Moves the looper clock on to ms of playback, letting server replies in. */
    private void playTo(int ms) throws Exception {
        // Loops on the playback time the full-screen plugin tracks: each pass moves the clock 500
        // ms, and the 30 ms real sleep lets replies from other threads post back before the next
        // pass.
        while (NewPluginFullScreenPlay.currentPlayTime < ms) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
    }

    private static void step() { // with a frame: the choreographer is paused
        // Because seed() paused the choreographer, a frame is drawn only as the clock moves; 20 ms
        // is one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private String types() {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Space-separated view types of every row, for example "5 2 1 5" for four rows.
            types.append(i > 0 ? " " : "").append(adapter.getItemViewType(i));
        }
        return types.toString();
    }

    private View row(int position) {
        // Asks the adapter for the row at position with no view to recycle and no parent; the view
        // returned is what the test inspects.
        return adapter.getView(position, null, null);
    }

    @Test
    public void showsPlaysRecordsAndAsksNext() throws Exception {
        login();
        open();
        // The title is the first home card's, since open() clicked that card.
        assertEquals("街头篮球高手过人集锦", text(R.id.detail_player_name));
        // 3 seeded + 5 added, and the text that textDanmu sent when it ran first
        assertEquals(String.valueOf(MainPageActivity.homeCardInfos.get(0).total_comment), text(R.id.detail_player_comment_num));
        // Playback starts on the looper some time after setup, so it is waited for.
        assertTrue(AppHost.idleUntil(() -> player().isPlaying(), 10000));
        assertEquals("XMTUwMDAwMDAx", player().nowVid);
        NewPluginFullScreenPlay plugin = (NewPluginFullScreenPlay) activity.getmPluginFullScreenPlay();
        // mNextVideoId is filled once the next video in home order is known; the second card's id
        // is expected.
        assertTrue(AppHost.idleUntil(() -> "XMTUwMDAwMDAy".equals(plugin.mNextVideoId), 10000));
        String history = "/watched/list?pid=p&pg=1&uid=" + Youku.userid;
        // Polls the server's watched list for this user until it includes the video played, which
        // shows the screen recorded the watch.
        assertTrue(AppHost.idleUntil(() -> call(history, "GET").contains("XMTUwMDAwMDAx"), 10000));
    }

    private static boolean playing(List<MediaPlayer> players, String url) {
        return players.stream().anyMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource(url).equals(shadowOf(p).getDataSource()));
    }

    @Test
    public void danmuListPlaysAlongTheVideo() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected, so playing() can find the one
        // started on a given source.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
        // MediaInfo gives each URL a duration and a preparation delay: 2 s for the audio, 3 s for
        // the clip, and no delay for either, so ShadowMediaPlayer can prepare them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        login();
        open();
        // The first minute's four rows: another's text at 3 s, my audio at 5 s, another's clip at
        // 9 s and another's text at 15.5 s, hence types 5 2 1 5.
        assertTrue(AppHost.idleUntil(() -> adapter.getCount() == 4, 10000));
        assertEquals("5 2 1 5", types()); // video 0/1, audio 2/3, text 4/5: mine/another's
        // the clip row's surface comes up, as on screen
        SurfaceView surface = row(2).findViewById(R.id.detail_video_surfaceview);
        // Copies the callbacks before calling them, since a callback may change the holder's list;
        // calling surfaceCreated by hand gives the clip row a surface to play on.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(surface.getHolder());
        }
        playTo(6000); // the text at 3 s was shown, then my audio
        // The playing number matches the position of the row reached: 1 for the audio at 5 s, then
        // 2 for the clip at 9 s, then 3 for the text at 15.5 s.
        assertEquals(1, adapter.getPlayingNum());
        ImageView anim = row(1).findViewById(R.id.detail_audio_anim);
        assertTrue(anim.getDrawable() instanceof AnimationDrawable);
        assertTrue(playing(players, audio));
        playTo(8500);
        // By 8.5 s the 2 s audio that started near 5 s has ended, so its row no longer shows the
        // animation.
        assertFalse(anim.getDrawable() instanceof AnimationDrawable);
        playTo(10000);
        assertEquals(2, adapter.getPlayingNum());
        // The clip row's play button is hidden while the clip plays.
        assertEquals(View.GONE, row(2).findViewById(R.id.detail_video_play_img).getVisibility());
        assertTrue(playing(players, clip));
        playTo(17000);
        assertEquals(3, adapter.getPlayingNum());
        // nothing left in this minute: the next one is loaded
        assertTrue(AppHost.idleUntil(() -> adapter.getCount() == 4, 10000));
        // The next minute's rows: my clip at 61 s (0), another's audio at 62 s (3), my text at 63
        // s (4) and another's text at 72 s (5).
        assertEquals("0 3 4 5", types());
        // Row 3 is another's text at 72 s, one of the texts already on the server before seeding.
        assertEquals("后面那个扣篮呢", text(row(3), R.id.detail_textdanmu_textview));
    }

    @Test
    public void textDanmu() throws Exception {
        // Logged out and before playback, none of the three send buttons starts a screen; each
        // only shows a toast.
        open();
        for (int id : new int[] {R.id.layout_vedio, R.id.layout_audio, R.id.layout_share}) {
            activity.findViewById(id).performClick();
            step();
            // getNextStartedActivity consumes the intent it returns, so null means this click
            // started nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals("视频播放前不可以吐槽啊亲", ShadowToast.getTextOfLatestToast());
        // Once playback has reached 1 s, each button sends the logged-out user to LoginActivity
        // instead.
        playTo(1000);
        for (int id : new int[] {R.id.layout_vedio, R.id.layout_audio, R.id.layout_share}) {
            activity.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        login();
        // Logged in, the text button shows the input and pauses the video.
        activity.findViewById(R.id.layout_share).performClick();
        EditText input = activity.findViewById(R.id.detail_edittext_danmu_view);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertFalse(player().isPlaying());
        // Sending with the input empty only shows a toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        step();
        assertEquals("还没发送吐槽文字哦~~~", ShadowToast.getTextOfLatestToast());
        // The playing number before the send; the new text is expected in the row right after it.
        int playing = adapter.getPlayingNum();
        input.setText("好球");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        step();
        YoukuPlayerView playerView = activity.findViewById(R.id.detail_activity_youkuplayview);
        // The text appears in the player's danmaku layer at once, before the server has stored it.
        assertTrue(playerView.danmakuView.getTexts().contains("好球"));
        String list = "/tucao/video/list?pid=p&vid=XMTUwMDAwMDAx&tnode=0&duraion=60000&uid=" + Youku.userid;
        // Polls the first minute's list until the text is stored with c_type 3 and is_mine set for
        // this user.
        assertTrue(AppHost.idleUntil(() -> call(list, "GET").matches(".*\"content\":\"好球\",\"c_type\":3,.*\"is_mine\":true.*"), 10000));
        assertEquals("好球", text(row(playing + 1), R.id.detail_textdanmu_textview));
        assertEquals("我", text(row(playing + 1), R.id.detail_textdanmu_item_name));
        // A send clears the input and resumes playback.
        assertEquals("", input.getText().toString());
        assertTrue(player().isPlaying());
    }

    private void rotate(String qualifier) {
        // New qualifiers change the application's configuration; configurationChange hands it to
        // the activity as a rotation would, and step() lets layout and a frame run.
        RuntimeEnvironment.setQualifiers(qualifier);
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        step();
    }

    @Test
    public void fullScreen() throws Exception {
        open();
        assertTrue(AppHost.idleUntil(() -> player().isPlaying(), 10000));
        NewPluginFullScreenPlay plugin = (NewPluginFullScreenPlay) activity.getmPluginFullScreenPlay();
        assertTrue(AppHost.idleUntil(() -> "XMTUwMDAwMDAy".equals(plugin.mNextVideoId), 10000));
        assertTrue(AppHost.idleUntil(() -> adapter.getCount() >= 4, 10000)); // 5 after textDanmu
        playTo(7000);
        // In the small player this button switches to full screen; in full screen the same id
        // plays the next video.
        activity.findViewById(R.id.plugin_fullscreen_bottom_full_small).performClick();
        assertTrue(player().isFullScreen);
        rotate("+land");
        assertEquals(View.GONE, activity.findViewById(R.id.detail_footer_tab).getVisibility());
        // In landscape the player frame must fill the whole content height.
        assertEquals(activity.findViewById(android.R.id.content).getHeight(),
                activity.findViewById(R.id.detail_activity_framelayout).getHeight());
        TextView danmuButton = activity.findViewById(R.id.plugin_fullscreen_bottom_operate_danmu_textview);
        assertEquals(View.VISIBLE, danmuButton.getVisibility());
        // play / pause
        View playPause = activity.findViewById(R.id.plugin_fullscreen_bottom_view_play_pause_imageview);
        playPause.performClick();
        assertFalse(player().isPlaying());
        playPause.performClick();
        assertTrue(player().isPlaying());
        // The first video's total time as the plugin formats it.
        assertEquals("03:05", text(R.id.plugin_fullscreen_bottom_total_time));
        // the clip danmu at 9 s shows over the player
        playTo(10500);
        View clipLayout = activity.findViewById(R.id.detail_activity_danmu_video_layout);
        assertEquals(View.VISIBLE, clipLayout.getVisibility());
        danmuButton.performClick();
        // The danmu button hides the clip overlay and closes the danmaku layer; a second click
        // shows both again.
        assertEquals(View.INVISIBLE, clipLayout.getVisibility());
        assertTrue(activity.isDanmakuClosed());
        danmuButton.performClick();
        assertEquals(View.VISIBLE, clipLayout.getVisibility());
        assertFalse(activity.isDanmakuClosed());
        // seek
        SeekBar seekBar = activity.findViewById(R.id.plugin_fullscreen_bottom_view_seekBar);
        seekBar.setProgress(60000);
        // setProgress alone does not seek; the listener's stop-tracking call does, with the
        // progress, 60000, as the target in ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        playTo(61000);
        assertTrue(NewPluginFullScreenPlay.currentPlayTime < 63000);
        // The current-time label must match the plugin's time formatted by PlayerUtil.
        assertEquals(PlayerUtil.getFormatTime(NewPluginFullScreenPlay.currentPlayTime), text(R.id.plugin_fullscreen_bottom_current_time));
        // next
        View next = activity.findViewById(R.id.plugin_fullscreen_bottom_full_small);
        next.performClick();
        // The second video's title replaces the first once its data is in, and the share title
        // follows it.
        assertTrue(AppHost.idleUntil(() -> text(R.id.detail_player_name).equals("猫咪第一次见到黄瓜"), 10000));
        assertEquals("XMTUwMDAwMDAy", player().nowVid);
        assertEquals("猫咪第一次见到黄瓜", ShareManager.getInstance(activity).getShare_titleStr());
        // The second video's first minute holds two rows; row 0 is a text already on the server.
        assertTrue(AppHost.idleUntil(() -> adapter.getCount() == 2, 10000));
        assertEquals("0", text(R.id.detail_player_comment_num)); // no one watched it
        assertEquals("哈哈哈哈哈", text(row(0), R.id.detail_textdanmu_textview));
        // on through the home order to the last video, then no more
        for (String vid : new String[] {"XMTUwMDAwMDAz", "XMTUwMDAwMDA0", "XMTUwMDAwMDA1", "XMTUwMDAwMDA2"}) {
            // Each click waits until mNextVideoId names the expected video, so the click plays
            // that one.
            assertTrue(AppHost.idleUntil(() -> vid.equals(plugin.mNextVideoId), 10000));
            next.performClick();
            assertEquals(vid, player().nowVid);
        }
        // Past the last video a click keeps it and shows a toast; the click is repeated inside the
        // wait until the toast appears.
        assertTrue(AppHost.idleUntil(() -> {
            next.performClick();
            return "没有更多视频了".equals(ShadowToast.getTextOfLatestToast());
        }, 10000));
        assertEquals("XMTUwMDAwMDA2", player().nowVid);
        // back to small screen, the danmu hidden
        danmuButton.performClick();
        activity.findViewById(R.id.plugin_fullscreen_top_back).performClick();
        assertFalse(player().isFullScreen);
        // Back in portrait the footer tabs return and the full-screen danmu button is gone.
        rotate("+port");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_footer_tab).getVisibility());
        assertEquals(View.GONE, danmuButton.getVisibility());
        // the danmu button left the danmaku layer closed: a text sent now opens it
        assertTrue(activity.isDanmakuClosed());
        login();
        playTo(1000);
        activity.findViewById(R.id.layout_share).performClick();
        EditText input = activity.findViewById(R.id.detail_edittext_danmu_view);
        input.setText("好球");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Sending a text reopens the danmaku layer that the danmu button closed.
        assertFalse(activity.isDanmakuClosed());
        // the list of this video, shorter than the first one's, takes the sent text and plays on
        playTo(2000);
        assertTrue(player().isPlaying());
    }
}
