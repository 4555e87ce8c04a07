/*
 * Starts the app through AppStart, finds the home list, and checks what the first and fourth cards
 * show and which screens their image, share and game controls start. It then checks that a pull to
 * refresh picks up a comment posted in the meantime. card, text, pull and post are static, so
 * HomePageActivityTest and HomeListParseTest reuse them on their own screens. Every wait goes
 * through AppHost.idleUntil with a 10000 ms limit.
 */
package com.youku.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.youku.detail.DetailShareActivity;
import com.youku.headline.AppHost;
import com.youku.headline.AppStart;
import com.youku.headline.MainPageActivity;
import com.youku.headline.R;
import com.youku.headline.WebViewActivity;
import com.youku.headline.detail.NewDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/** The home tab's list, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainPageActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    @Before
    public void start() throws Exception {
        // Each test gets a fresh launch, so the list and its item count reflect only what that
        // test does.
        activity = AppStart.launch();
        list = activity.findViewById(R.id.home_main_recyclerview);
    }

    /** The card at position, scrolled into view. */
    static View card(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        // The holder may not be bound right after the scroll, so the main looper is idled until it
        // is. If it never appears, the next line throws a NullPointerException rather than failing
        // an assertion.
        AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Drags a finger down the screen's middle, as a pull to refresh does, then ends swipe's spinner
     * animation, on whose end SwipeRefreshLayout calls its OnRefreshListener (Robolectric runs view
     * animations without calling that end).
     */
    static void pull(View screen, SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The moves are spaced 10 ms and 15 px apart, so twenty steps take the finger from y 100
        // to 400 in 200 ms. The up event at 210 ms ends at that same y.
        float x = screen.getWidth() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 20; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 100 + i * 15, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, 400, 0));
        // The field is private to SwipeRefreshLayout, so it is read by reflection.
        // getDeclaredField throws NoSuchFieldException if no field has that name.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(swipe)).onAnimationEnd(null);
    }

    static void post(String path) throws Exception {
        // The server base comes from the "server" system property, so that property must be set
        // before this runs. Any status other than 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server") + path).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void cardsOpenDetailShareAndGame() throws Exception {
        // The server's list gives six cards. The first is a plain video card, so its game icon is
        // hidden.
        assertEquals(6, list.getAdapter().getItemCount());
        View first = card(list, 0);
        assertEquals("街头篮球高手过人集锦", text(first, R.id.home_vedio_name));
        assertEquals("共有3人吐槽", text(first, R.id.home_total_comment));
        assertEquals(View.GONE, first.findViewById(R.id.home_item_game_icon).getVisibility());
        first.findViewById(R.id.home_item_common_img).performClick();
        // getNextStartedActivity consumes the intent, so each click is followed by exactly one
        // read of the started screen.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("XMTUwMDAwMDAx", detail.getStringExtra("home_vedio_id"));
        assertEquals("街头篮球高手过人集锦", detail.getStringExtra("home_video_title"));
        assertEquals(3, detail.getIntExtra("home_video_danmu_total_num", -1));
        first.findViewById(R.id.home_item_share_img).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("XMTUwMDAwMDAx", share.getStringExtra("home_vedio_id"));

        // Position 3 is a game card: its corner icon is visible, and its game icon opens a web
        // view on the game's url.
        View game = card(list, 3);
        assertEquals("消除小怪兽 试玩", text(game, R.id.home_vedio_name));
        assertEquals(View.VISIBLE, game.findViewById(R.id.home_item_left_top_icon).getVisibility());
        game.findViewById(R.id.home_item_game_icon).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://game.example/xiaoguaishou", web.getStringExtra("url"));
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        // A comment is added to the second video on the server before the pull. The count shown
        // afterwards can therefore only come from the reloaded list.
        post("/comment/send?pid=p&vid=XMTUwMDAwMDAy&timetag=1000&duration=62&content=hi&c_type=3");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.home_main_swipe_layout);
        pull(activity.getWindow().getDecorView(), swipe);
        // Polls until the refreshed text appears in the second child view. After that the spinner
        // must have stopped and the count must still be six, so the reload replaces the cards
        // rather than appending to them.
        assertTrue(AppHost.idleUntil(() -> "共有3人吐槽".equals(text(list.getChildAt(1), R.id.home_total_comment)), 10000));
        assertEquals(false, swipe.isRefreshing());
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
