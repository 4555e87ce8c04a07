package com.youku.headline.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.headline.AppHost;
import com.youku.headline.AppStart;
import com.youku.headline.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewDetailActivityTest {

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.youku.headline.MainPageActivity main = Robolectric.buildActivity(com.youku.headline.MainPageActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.home_item_common_img) != null, 10000));
        View card = screen.findViewById(R.id.home_item_common_img);
        card.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        System.out.println("intent " + intent + " " + intent.getExtras());
        ActivityController<NewDetailActivity> c = Robolectric.buildActivity(NewDetailActivity.class, intent).setup();
        NewDetailActivity a = c.get();
        AppHost.idleUntil(() -> a.mediaPlayerDelegate.isPlaying(), 10000);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            ListView list = a.findViewById(R.id.detail_list);
            List<String> t = new ArrayList<>();
            AppHost.visibleTexts(list, t);
            System.out.println("t=" + NewDetailActivity.getVideoTimeTag() + " rows=" + list.getChildCount() + " " + t);
        }
        List<String> t = new ArrayList<>();
        AppHost.visibleTexts(a.getWindow().getDecorView(), t);
        System.out.println(t + " toast=" + ShadowToast.getTextOfLatestToast());
    }
}
