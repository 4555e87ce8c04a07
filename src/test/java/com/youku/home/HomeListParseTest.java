package com.youku.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.youku.headline.AppHost;
import com.youku.headline.MainPageActivity;
import com.youku.headline.R;
import com.youku.http.URLContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home list's parse in the app's start (MainPageActivity and its HomeFragment) and in
 * HomePageActivity, on replies the stand-in server never gives, served by a small server here.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListParseTest {

    private static HttpServer server;
    private static volatile String reply;
    private static volatile boolean startLast;
    private static final AtomicInteger served = new AtomicInteger();
    private static Activity last;

    @BeforeClass
    public static void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/home/list", ex -> {
            // With startLast, the start's own request is answered after the home tab's, as a slower
            // path may do.
            for (int i = 0; startLast && ex.getRequestURI().getQuery().contains("YOUR_HOME_LIST_ID")
                    && served.get() == 0 && i < 500; i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
            byte[] body = reply.getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            served.incrementAndGet();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        URLContainer.YOUKU_DOMAIN = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /** Starts the app on json and returns the texts of the home cards shown. */
    private static List<String> startOn(String json) throws Exception {
        reply = json;
        served.set(0);
        MainPageActivity.homeCardInfos.clear();
        MainPageActivity.isHomeDataReturn = false;
        // The start asks twice, unless its own list is in before the home tab asks.
        return shown(Robolectric.buildActivity(MainPageActivity.class).setup().get(), 2);
    }

    /** Opens HomePageActivity on json and returns the texts of the cards shown. */
    private static List<String> openOn(String json) throws Exception {
        reply = json;
        served.set(0);
        MainPageActivity.isHomeDataReturn = false;
        return shown(Robolectric.buildActivity(HomePageActivity.class).setup().get(), 1);
    }

    /** Pulls the screen shown last to refresh on json and returns the texts of the cards shown. */
    private static List<String> refreshOn(String json) throws Exception {
        reply = json;
        served.set(0);
        HomeFragmentTest.pull(last.getWindow().getDecorView(), last.findViewById(R.id.home_main_swipe_layout));
        return shown(last, 1);
    }

    /** How many cards the list shown last holds. */
    private static int count() {
        return ((RecyclerView) last.findViewById(R.id.home_main_recyclerview)).getAdapter().getItemCount();
    }

    private static List<String> shown(Activity activity, int requests) throws Exception {
        last = activity;
        SwipeRefreshLayout swipe = activity.findViewById(R.id.home_main_swipe_layout);
        assertTrue(AppHost.idleUntil(() -> (served.get() == requests || MainPageActivity.isHomeDataReturn)
                && !swipe.isRefreshing(), 10000));
        AppHost.idleUntil(() -> false, 200);
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(activity.findViewById(R.id.home_main_recyclerview), texts);
        return texts;
    }

    @Test
    public void missingKeysLeaveTheCardsDefaults() throws Exception {
        String json = "{\"status\":\"success\",\"result\":[{\"vid\":\"v1\"},{\"title\":\"只有标题\",\"total_comment\":5}]}";
        List<String> cards = Arrays.asList("共有0人吐槽", "只有标题", "共有5人吐槽");
        assertEquals(cards, startOn(json));
        assertEquals("v1", MainPageActivity.homeCardInfos.get(0).vid);
        assertNull(MainPageActivity.homeCardInfos.get(0).title);
        assertEquals(cards, openOn(json));
        assertEquals(Collections.emptyList(), startOn("{\"status\":\"success\"}"));
        assertFalse(MainPageActivity.isHomeDataReturn);
    }

    @Test
    public void aStatusOtherThanSuccessShowsNoCards() throws Exception {
        String json = "{\"status\":\"failed\",\"desc\":\"出错了\",\"result\":[{\"vid\":\"v1\",\"title\":\"甲\"}]}";
        assertEquals(Collections.emptyList(), startOn(json));
        assertTrue(MainPageActivity.homeCardInfos.isEmpty());
        assertFalse(MainPageActivity.isHomeDataReturn);
        assertEquals(Collections.emptyList(), openOn(json));
    }

    @Test
    public void eachAnswerReplacesTheWholeList() throws Exception {
        String good = "{\"status\":\"success\",\"result\":[{\"vid\":\"v1\",\"title\":\"甲\"},{\"vid\":\"v2\",\"title\":\"乙\"}]}";
        String bad = "{\"status\":\"success\",\"result\":[{\"vid\":\"v3\",\"title\":\"丙\"},5]}";
        List<String> cards = Arrays.asList("甲", "共有0人吐槽", "乙", "共有0人吐槽");
        startLast = true;
        startOn(good);
        startLast = false;
        assertEquals(2, count());
        assertEquals(cards, refreshOn(good));
        // A refresh whose answer breaks midway leaves the cards shown as they were.
        assertEquals(cards, refreshOn(bad));
        assertEquals(2, count());
        assertEquals(cards, openOn(good));
        assertEquals(cards, refreshOn(bad));
        assertEquals(2, count());
    }

    @Test
    public void aBadElementMidwayShowsNoCards() throws Exception {
        String json = "{\"status\":\"success\",\"result\":[{\"vid\":\"v1\",\"title\":\"甲\"},5,{\"vid\":\"v3\"}]}";
        assertEquals(Collections.emptyList(), startOn(json));
        assertTrue(MainPageActivity.homeCardInfos.isEmpty());
        assertFalse(MainPageActivity.isHomeDataReturn);
        assertEquals(Collections.emptyList(), openOn(json));
    }
}
