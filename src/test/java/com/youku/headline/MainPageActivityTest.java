/*
 * Launches the main screen afresh before each test through AppStart.launch. Each test then moves
 * it by clicking the three tabs, setting the pager directly or calling switchTab. After every step
 * it checks the current page, the one lit tab, the ToolBar and the carousel. The tests expect the
 * pager never to stay on page 0 or page 4. Back is checked from a zeroed
 * YoukuUtil.LAST_EXIT_INTENT_TIME, so the first press is always taken as a first one.
 */
package com.youku.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.youku.utils.YoukuUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tab bar, its five-page pager and back, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    private MainPageActivity activity;
    private View home, play, user;

    @BeforeClass
    public static void pointAtServer() throws Exception {
        AppHost.point();
    }

    @Before
    public void start() throws Exception {
        activity = AppStart.launch();
        home = activity.findViewById(R.id.layout_home);
        play = activity.findViewById(R.id.layout_play);
        user = activity.findViewById(R.id.layout_user);
    }

    /**
     * Once the pager has settled: the page shown, the one lit (selected and disabled) tab, the
     * ToolBar and the carousel.
     */
    private void assertShown(int page, View tab, boolean toolBar, boolean carousel) {
        // A second of looper time with frames drawn lets the pager's scroll finish; the states
        // below are read only once it has settled.
        AppHost.frames(home, 1000);
        assertEquals(page, MainPageActivity.viewpager.getCurrentItem());
        for (View t : new View[] {home, play, user}) {
            assertEquals(t == tab, t.isSelected());
            assertEquals(t != tab, t.isEnabled());
        }
        assertEquals(toolBar, activity.findViewById(R.id.ToolBar).getVisibility() == View.VISIBLE);
        assertEquals(carousel, activity.findViewById(R.id.main_page_fragement_carousel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tabsSwitchPagesAndEdgePagesBounceBack() throws Exception {
        assertShown(1, home, true, false);
        play.performClick();
        assertShown(2, play, false, true);
        user.performClick();
        assertShown(3, user, false, false);
        home.performClick();
        assertShown(1, home, true, false);

        // Page 4 lies past the user page and is expected to bounce back to page 3, the user tab
        // lit; page 0 likewise returns to page 1 with home.
        MainPageActivity.viewpager.setCurrentItem(4);
        assertShown(3, user, false, false);
        MainPageActivity.viewpager.setCurrentItem(0);
        assertShown(1, home, true, false);
    }

    @Test
    public void switchTabKeepsThePagerOffTheEmptyPages() throws Exception {
        activity.switchTab(4);
        assertShown(3, user, false, false);
        activity.switchTab(0);
        assertShown(1, home, true, false);
        // With -1 as second argument the pager lands on page 1 while the user tab is lit, unlike
        // the one-argument calls; an index past the end, 7, ends on page 3.
        activity.switchTab(3, -1);
        assertShown(1, user, false, false);
        activity.switchTab(7);
        assertShown(3, user, false, false);
    }

    @Test
    public void backLeavesOnlyOnASecondPress() throws Exception {
        // Zeroed so no earlier press is on record: the first back press only shows the toast and
        // keeps the activity, the second finishes it.
        YoukuUtil.LAST_EXIT_INTENT_TIME = 0;
        activity.onBackPressed();
        AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null, 1000);
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
