/*
 * Runs the app's start through AppStart.start against the server that AppHost.point sets up. It
 * then checks three things the Application set up: the shared context, the image loader and the
 * analytics channel. Finally it checks that the three tab labels and the first two home cards'
 * titles and comment counts are among the visible texts.
 */
package com.youku.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.analytics.AnalyticsAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's start (AppStart): the Application set up whole, the launcher screen with the home list. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs before Robolectric creates the Application for the test, so URLContainer's hosts
     * already name the server when the app starts.
     */
    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    @Test
    public void startShowsTabsAndHomeCards() throws Exception {
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(AppStart.start(), texts);
        assertSame(RuntimeEnvironment.getApplication(), Youku.context);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("Toutiaojun", AnalyticsAgent.channel);
        // texts.toString() as the message prints every visible text when one is missing;
        // containsAll ignores order and any extra texts.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "播放", "我的",
                "街头篮球高手过人集锦", "共有3人吐槽", "猫咪第一次见到黄瓜", "共有2人吐槽")));
    }
}
