/*
 * Opens HomePageActivity on its own and waits for its list to fill with six cards. It then posts a
 * comment to the first video and pulls to refresh, expecting that card's count to rise by one
 * while the spinner stops and the number of cards stays at six. card, text, post and pull come
 * from HomeFragmentTest.
 */
package com.youku.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.headline.AppHost;
import com.youku.headline.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stand-alone home list screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    @Test
    public void loadsTheListAndRefreshes() throws Exception {
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.home_main_recyclerview);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.home_main_swipe_layout);
        // The list loads asynchronously, so the main looper is idled for up to 10000 ms until the
        // adapter holds six items.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 6, 10000));
        View first = HomeFragmentTest.card(list, 0);
        assertEquals("街头篮球高手过人集锦", HomeFragmentTest.text(first, R.id.home_vedio_name));
        assertEquals("共有3人吐槽", HomeFragmentTest.text(first, R.id.home_total_comment));

        HomeFragmentTest.post("/comment/send?pid=p&vid=XMTUwMDAwMDAx&timetag=1000&duration=185&content=hi&c_type=3");
        HomeFragmentTest.pull(activity.getWindow().getDecorView(), swipe);
        // The count moves from 3 to 4 only once the reloaded list reaches the adapter, which
        // proves the pull asked the server again.
        assertTrue(AppHost.idleUntil(() -> "共有4人吐槽".equals(
                HomeFragmentTest.text(list.getChildAt(0), R.id.home_total_comment)), 10000));
        assertFalse(swipe.isRefreshing());
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
