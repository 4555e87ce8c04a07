/*
 * Opens screens directly with Robolectric and checks where they lead. A home card bound to a game,
 * and the user page's game entry, each start WebViewActivity, and the URL its WebView last loaded
 * is compared. WeChat's entry activity must finish once an intent from WeChat reaches it, whether
 * at creation or later through a new intent. Five further activities must resolve from the
 * manifest and stay open after setup.
 */
package com.youku.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory.LocalWXAPI;
import com.youku.headline.wxapi.WXEntryActivity;
import com.youku.home.entity.HomeCardInfo;
import com.youku.home.holder.CommonItemHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The web screen, WeChat's entry screen and the remaining screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    /**
     * Builds WebViewActivity from the intent a click recorded and takes the first child of its
     * content frame as the WebView, so that layout must keep the WebView there; the shadow reports
     * the last URL loaded.
     */
    private static String pageOpenedBy(Intent intent) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void gameCardAndUserTabOpenTheirPages() throws Exception {
        // A bare Activity hosts the inflated card, so the intent its click starts can be read from
        // this activity's shadow without the main screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        View card = LayoutInflater.from(home).inflate(R.layout.home_item_view_common, null);
        CommonItemHolder holder = new CommonItemHolder(card);
        holder.initViewHolder();
        HomeCardInfo info = new HomeCardInfo();
        info.vid = "XMTUwMDAwMDA0";
        info.video_type = 1;
        info.game_img = AppHost.server() + "/images/game.png";
        info.game_url = "http://game.example/xiaoguaishou";
        holder.initData(info, home, 0);
        card.findViewById(R.id.home_item_game_icon).performClick();
        // The game icon's click must open exactly game_url in the web screen.
        assertEquals(info.game_url, pageOpenedBy(shadowOf(home).getNextStartedActivity()));

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.findViewById(R.id.layout_user).performClick();
        // The user page's views exist only after the tab click has been handled on the looper, so
        // the game entry is waited for before it is clicked.
        AppHost.idleUntil(() -> main.findViewById(R.id.user_space_center_playgame) != null, 10000);
        main.findViewById(R.id.user_space_center_playgame).performClick();
        assertEquals("http://games.example/home/game/appid/APP_ID/gameid/GAME_ID/",
                pageOpenedBy(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void weixinEntryClosesAfterWeChatsRequestOrAnswer() {
        // An intent carrying WeChat's command type from the start makes the entry finish during
        // setup.
        Intent request = new Intent().putExtra(LocalWXAPI.COMMAND_TYPE, ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, request).setup().get().isFinishing());

        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        // Created with no extras, the entry stays open.
        assertFalse("nothing from WeChat yet", entry.get().isFinishing());
        // A send-message answer, here with error code -2, arrives later through onNewIntent and
        // still finishes the entry.
        entry.newIntent(new Intent().putExtra(LocalWXAPI.COMMAND_TYPE, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                .putExtra(LocalWXAPI.ERR_CODE, -2));
        assertTrue(entry.get().isFinishing());
    }

    @Test
    public void remainingScreensOpen() {
        for (Class<? extends Activity> screen : Arrays.asList(com.youku.play.PlayCarousActivity.class,
                com.youku.user.MySpaceActivity.class, com.youku.user.PlayHistoryActivity.class,
                com.youku.user.TucaoDanmuHistoryActivity.class, com.youku.detail.DanmuActivity.class)) {
            Intent intent = new Intent(Youku.context, screen);
            // A null resolve means the activity is not declared in the manifest Robolectric reads;
            // each screen must also come through create, start and resume without finishing.
            assertNotNull(screen + " registered", Youku.context.getPackageManager().resolveActivity(intent, 0));
            assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
        }
    }
}
