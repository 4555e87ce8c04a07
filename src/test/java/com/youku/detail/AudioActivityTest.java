/*
 * Drives AudioActivity, the held-button voice danmu recorder, through Robolectric against the
 * app's server, and supplies static helpers that CameraActivityTest imports. The usual path logs
 * in and opens NewDetailActivity playing VID, clicks a tab to get the intent it starts for a
 * result, and builds the recorder from that intent. It then holds the record button with a
 * real-time wait and compares the clip path broadcast locally with what the server lists for VID.
 * A test that changes URLContainer.YOUKU_DOMAIN calls AppHost.point() again in its finally block.
 */
package com.youku.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.sun.net.httpserver.HttpServer;
import com.youku.headline.AppHost;
import com.youku.headline.R;
import com.youku.headline.Youku;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.headline.share.ShareActivity;
import com.youku.http.URLContainer;
import com.youku.service.YoukuService;
import com.youku.service.login.ILogin;
import com.youku.service.login.LoginException;
import com.youku.service.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/** Also the danmu send screens' start, for the video and share sheet tests. */
@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
    /**
     * Video id used by every helper here; serverDanmu queries the danmu list of this id, and
     * CameraActivityTest imports it too.
     */
    public static final String VID = "XMTUwMDAwMDAy";

    /**
     * Runs once before any test of the class, ahead of the server calls the helpers make.
     */
    @BeforeClass
    public static void point() throws Exception {
        AppHost.point();
    }

    /** Registers, logs in through LoginManager and opens the video as the home list does, playing. */
    public static NewDetailActivity playingDetail() throws Exception {
        // The same number requests the code, looks it up through AppHost.registerCode and
        // registers, so the three calls must match.
        String mobile = "13800001111";
        // One-element array so the anonymous callback can count; a successful register makes it 1
        // and a successful login makes it 2.
        int[] done = {0};
        ILogin.ICallBack callBack = new ILogin.ICallBack() {
            public void onSuccess() { done[0]++; }

            // Any register or login failure fails the test at once with the error info.
            public void onFailed(LoginException e) { throw new AssertionError(e.getErrorInfo()); }
        };
        // Asks for a verification code for the number; the code is read back by polling
        // AppHost.registerCode on the next line.
        YoukuService.getService(IHttpRequest.class, true)
                .request(new HttpIntent(URLContainer.getMobileCodeUrl(mobile), "POST", false, false), null);
        // idleUntil gives up after 10000 ms; its result is asserted, so a code that never arrives
        // fails here rather than in register.
        assertTrue(AppHost.idleUntil(() -> AppHost.registerCode(mobile) != null, 10000));
        LoginManager.getInstance().register(mobile, "pwd123", AppHost.registerCode(mobile), callBack);
        assertTrue(AppHost.idleUntil(() -> done[0] == 1, 10000));
        // Login waits for the register count to reach 1, because logging in before the account
        // exists would fail.
        LoginManager.getInstance().login(mobile, "pwd123", callBack);
        assertTrue(AppHost.idleUntil(() -> done[0] == 2, 10000));
        // The extras carry the keys the home list passes, including the "home_vedio_id" spelling
        // the activity reads.
        Intent intent = new Intent(Youku.context, NewDetailActivity.class).putExtra("home_vedio_id", VID)
                .putExtra("home_video_title", "猫咪第一次见到黄瓜").putExtra("home_video_duration_tag", "62")
                .putExtra("home_video_danmu_total_num", 2).putExtra("home_video_desc", "吓得跳起来了")
                .putExtra("home_video_image_url", URLContainer.YOUKU_DOMAIN + "/images/video2.png");
        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
        // Waits until the play time passes 1000 ms, so the detail screen is actually playing
        // before a danmu is recorded.
        assertTrue(AppHost.idleUntil(() -> NewDetailActivity.getVideoTimeTag() > 1000, 10000));
        return detail;
    }

    /** Clicks the detail screen's tab and returns the intent it started for a result. */
    public static Intent startedFor(NewDetailActivity detail, int tab) {
        detail.findViewById(tab).performClick();
        // The tab starts its screen for a result; returning that intent lets the caller build the
        // screen and later feed the result back.
        return shadowOf(detail).getNextStartedActivityForResult().intent;
    }

    /** Presses the button, moves the finger to y, holds it for ms of real time and lets go. */
    public static void hold(View button, int y, long ms) throws Exception {
        // The press lands at (10,10); the tests pass y 10 to stay on the button and -200 to slide
        // off, which they expect to cancel.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        // Recording length is judged by wall-clock time, so the hold waits on
        // System.currentTimeMillis while idling the looper; the extra 5000 ms keeps the timeout
        // from cutting the wait short.
        long end = System.currentTimeMillis() + ms;
        AppHost.idleUntil(() -> System.currentTimeMillis() > end, ms + 5000);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        // Runs the main-thread work posted by the release, so callers see its toasts and
        // broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps the local clip path of the action's broadcasts in the returned holder. */
    public static String[] clipOf(String action) {
        // Stays null until a matching broadcast arrives; the receiver keeps writing the path of
        // every later broadcast into the same slot.
        String[] path = {null};
        LocalBroadcastManager.getInstance(Youku.context).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                path[0] = intent.getStringExtra("home_danmu_local_path_tag");
            }
        }, new IntentFilter(action));
        return path;
    }

    /** The content of the server's last danmu of VID of type cType. */
    public static String serverDanmu(int cType) throws Exception {
        // Fetches VID's danmu list at tnode 0 and reads its "results" array.
        JSONArray list = new JSONObject(new String(read(URLContainer.YOUKU_DOMAIN + "/tucao/video/list?vid="
                + VID + "&tnode=0"), "UTF-8")).getJSONArray("results");
        String content = null;
        for (int i = 0; i < list.length(); i++) {
            // A match overwrites the previous value, so the last match wins: for types 2, 1, 2 and
            // cType 2 the third entry's content is returned, and null if nothing matches.
            content = list.getJSONObject(i).getInt("c_type") == cType ? list.getJSONObject(i).getString("content") : content;
        }
        return content;
    }

    /**
     * Reads the whole response body; used both for the danmu list and to download a clip for byte
     * comparison.
     */
    public static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * With a null intent the recorder opens on VID alone, with no detail screen behind it.
     */
    private static AudioActivity open(Intent intent) {
        return Robolectric.buildActivity(AudioActivity.class, intent == null ? new Intent(Youku.context,
                AudioActivity.class).putExtra("home_vedio_id", VID) : intent).setup().get();
    }

    @Test
    public void heldRecordIsUploadedListedAndShared() throws Exception {
        NewDetailActivity detail = playingDetail();
        ListView list = detail.findViewById(R.id.detail_list);
        // Row count before sending, so the send must add exactly one row.
        int listed = list.getAdapter().getCount();
        String[] clip = clipOf("home_audio_send_action");
        Intent intent = startedFor(detail, R.id.layout_audio);
        AudioActivity audio = open(intent);
        hold(audio.findViewById(R.id.audio_button), 10, 3300);
        assertTrue(AppHost.idleUntil(audio::isFinishing, 10000));
        assertEquals("吐槽已发", ShadowToast.getTextOfLatestToast());
        assertEquals(listed + 1, list.getAdapter().getCount());
        byte[] mp3 = Files.readAllBytes(Paths.get(clip[0]));
        assertTrue(mp3.length > 1000);
        // The server keeps the voice danmu's clip URL as its content, and the bytes it serves must
        // equal the local mp3.
        assertArrayEquals(mp3, read(serverDanmu(2)));
        Intent result = shadowOf(audio).getResultIntent();
        assertEquals(100, shadowOf(audio).getResultCode());
        assertTrue(result.getBooleanExtra("home_danmu_send_bool_tag", false));
        // Feeding result code 100 with the send flag back to the detail screen makes it open
        // ShareActivity.
        shadowOf(detail).receiveResult(intent, 100, result);
        assertEquals(ShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        AudioActivity again = open(intent);
        again.findViewById(R.id.camera_button).performClick();
        Intent camera = shadowOf(again).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(VID, camera.getStringExtra("home_vedio_id"));
        // A third recorder is opened only for this click; the check is on the detail screen, whose
        // text danmu input must become visible.
        open(intent).findViewById(R.id.textdanmu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_edittext_danmu_view).getVisibility());
    }

    @Test
    public void recordButtonCancelsShortOrSlidOffPressesAndIsBusyAfterASend() throws Exception {
        AudioActivity audio = open(null);
        View button = audio.findViewById(R.id.audio_button);
        // A 1000 ms hold is too short to keep.
        hold(button, 10, 1000);
        assertTrue(ShadowToast.showedToast(audio.getString(R.string.detail_record_too_short)));
        // Sliding 200 px above the button before release cancels even a long recording.
        hold(button, -200, 3300);
        assertTrue(ShadowToast.showedToast(audio.getString(R.string.detail_record_cancel)));
        // Neither a short nor a cancelled press closes the screen.
        assertFalse(AppHost.idleUntil(audio::isFinishing, 500));
        hold(button, 10, 3300);
        // The 3300 ms hold above started a send, so a fresh press during upload only shows the
        // busy toast.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("弹幕发送中，请稍候"));
        assertTrue(AppHost.idleUntil(audio::isFinishing, 10000));
    }

    @Test
    public void failedUploadIsTriedThreeTimesThenGivenUp() throws Exception {
        // Atomic because the handler runs on the HTTP server's threads while the test reads the
        // count.
        AtomicInteger tries = new AtomicInteger();
        // Port 0 lets the system choose a free port.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> {
            // The body is read before replying; each request is counted and answered 500 with no
            // body.
            ex.getRequestBody().readAllBytes();
            tries.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        down.start();
        // Points every app request at the failing server, so the upload can only fail.
        URLContainer.YOUKU_DOMAIN = "http://127.0.0.1:" + down.getAddress().getPort();
        try {
            AudioActivity audio = open(null);
            hold(audio.findViewById(R.id.audio_button), 10, 3300);
            assertTrue(AppHost.idleUntil(audio::isFinishing, 10000));
            // The upload is tried exactly three times before the screen gives up and closes.
            assertEquals(3, tries.get());
            assertEquals("网络不好，再试试", ShadowToast.getTextOfLatestToast());
        } finally {
            down.stop(0);
            AppHost.point();
        }
    }
}
