/*
 * Asks GetDanmakuUrlService for one minute's comments of a video, first from the content server
 * and then from a path that answers 404. It checks that the callback receives either the minute's
 * JSON or a failure. Every callback appends to got, so idleUntil waits for the list to reach each
 * step's expected size.
 */
package com.youku.player.danmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.youku.headline.AppHost;
import com.youku.http.URLContainer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetDanmakuUrlServiceTest {

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    @Test
    public void fetchesTheMinutesDanmakuOrFails() throws Exception {
        final List<String> got = new ArrayList<>();
        IDanmakuInfoCallBack callBack = new IDanmakuInfoCallBack() {
            @Override
            public void onSuccess(String danmakuInfo, boolean showDanmaku, boolean iidFlag) {
                got.add(danmakuInfo);
            }

            @Override
            public void onFailed() {
                got.add("failed");
            }
        };
        GetDanmakuUrlService service = new GetDanmakuUrlService();
        service.getDanmakuUrl("XMTUwMDAwMDAx", 1, 1, callBack);
        assertTrue(AppHost.idleUntil(() -> got.size() == 1, 10000));
        // The success text is a JSON object whose "results" array holds that minute's comments;
        // here the array has one entry.
        JSONObject minute = new JSONObject(got.get(0));
        assertEquals(1, minute.getJSONArray("results").length());
        assertEquals("后面那个扣篮呢", minute.getJSONArray("results").getJSONObject(0).getString("content"));

        URLContainer.YOUKU_DOMAIN = AppHost.server() + "/files/none"; // a path the server answers 404
        service.getDanmakuUrl("XMTUwMDAwMDAx", 0, 1, callBack);
        assertTrue(AppHost.idleUntil(() -> got.size() == 2, 10000));
        // The first answer is still in got, so the failure arrives as the second entry.
        assertEquals("failed", got.get(1));
    }
}
