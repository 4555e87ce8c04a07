package com.youku.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.youku.headline.AppHost;
import com.youku.home.entity.DetailDanmuInfo;
import com.youku.play.plugin.NewPluginFullScreenPlay;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The danmu queue's rules: choosing the next danmu, local inserts, the time check. */
@RunWith(RobolectricTestRunner.class)
public class DanmuUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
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

    private static DetailDanmuInfo danmu(int timeTag, boolean played) {
        DetailDanmuInfo info = new DetailDanmuInfo();
        info.time_tag_int = timeTag;
        info.isPlayed = played;
        info.type = 5;
        return info;
    }

    private void list(DetailDanmuInfo... infos) {
        util.mResultList = new ArrayList<>(Arrays.asList(infos));
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void optimalDanmu() {
        // the last unplayed one of the 3 s before goes at once
        list(danmu(6000, false), danmu(8000, false), danmu(9000, false), danmu(9500, true), danmu(12500, false));
        util.getOptimalDanmu(10000);
        idle(0);
        assertEquals(Arrays.asList(2), sent);
        // else the nearest unplayed one after, when its time comes
        sent.clear();
        list(danmu(6000, false), danmu(10000, false), danmu(11000, true), danmu(14000, false), danmu(12500, false));
        util.getOptimalDanmu(10000);
        idle(2499);
        assertEquals(Arrays.asList(), sent);
        idle(1);
        assertEquals(Arrays.asList(4), sent);
        // else none
        sent.clear();
        list(danmu(6000, false), danmu(10000, false), danmu(11000, true));
        util.getOptimalDanmu(10000);
        idle(60000);
        assertEquals(Arrays.asList(), sent);
    }

    @Test
    public void insertLocalDanmuGoesAfterThePosition() {
        DetailDanmuInfo a = danmu(0, false), b = danmu(0, false), c = danmu(0, false), d = danmu(0, false);
        util.insertLocalDanmu(5, a);
        assertEquals(Arrays.asList(a), util.mResultList);
        util.insertLocalDanmu(0, b);
        util.insertLocalDanmu(0, c);
        assertEquals(Arrays.asList(a, c, b), util.mResultList);
        util.insertLocalDanmu(3, d);
        util.insertLocalDanmu(-1, d);
        assertEquals(Arrays.asList(a, c, b), util.mResultList);
    }

    @Test
    public void playDanmuByPositionChecksTheTime() {
        CommentAdapter adapter = new CommentAdapter(context);
        adapter.setListView(new ListView(context));
        adapter.setDanmuUtil(util);
        adapter.setDataList(Arrays.asList(danmu(30000, false), danmu(7000, false), danmu(13000, false),
                danmu(13001, false), danmu(20000, true)), false);
        NewPluginFullScreenPlay.currentPlayTime = 10000;
        adapter.playDanmuByPosition(3);
        adapter.playDanmuByPosition(9);
        assertEquals(0, adapter.getPlayingNum());
        adapter.playDanmuByPosition(1);
        assertEquals(1, adapter.getPlayingNum());
        adapter.playDanmuByPosition(2);
        assertEquals(2, adapter.getPlayingNum());
        adapter.playDanmuByPosition(4);
        assertEquals(4, adapter.getPlayingNum());
    }
}
