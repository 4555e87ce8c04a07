/*
 * Supplies the five pages in fixed order: left blank, home, play, user, right blank. Their
 * fragments are built once in the constructor, reusing any fragment the FragmentManager already
 * holds under the tag that FragmentPagerAdapter gives each page. This way a recreated activity
 * gets its restored fragments back rather than duplicates. getItemId gives each position a fixed
 * id that both forms that tag and is used by the base class to find fragments. The static
 * DESTROY_MY_YOUKU flag makes the next build of the home page first tear down its current
 * fragment.
 */
package com.youku.headline;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.youku.home.HomeFragment;
import com.youku.play.PlayFragment;
import com.youku.user.UserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Adapter
 */
public class MainPageAdapter extends FragmentPagerAdapter {
    public interface StateChangedCallback {
        public void StateChanged(int state);
    }

    public static final String SHARED_PREFERENCES_NAME = "YouKuGuessSwitch";
    public static final String H5_SUBSCRIBTION_URL_KEY = "subscribe_url";

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentActivity context;
    /**
     * Must be the pager's view id, which InitData passes in, or the built tags will not match
     * those the base class uses.
     */
    private int pageViewId;

    /**
     * A one-shot flag, cleared by the first home-page instantiateItem after it is set.
     */
    public static boolean DESTROY_MY_YOUKU = false;

    public MainPageAdapter(FragmentActivity activity, int pageViewId) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.pageViewId = pageViewId;

        // Safe to call from the constructor, because getItemId depends only on the position, not
        // on the fragments list.
        EmptyFragment leftEmptyFragment = newFragment(EmptyFragment.class,
                POSITION_LEFT_EMPTY_ITEM);
        EmptyFragment rightEmptyFragment = newFragment(EmptyFragment.class,
                POSITION_RIGHT_EMPTY_ITEM);
        HomeFragment homeMainFragment = newFragment(HomeFragment.class,
                POSITION_HOME_PAGE_ITEM);

        PlayFragment playFragment = newFragment(PlayFragment.class,
                POSITION_PLAY_ITEM);

        UserFragment userCenterFragment = newFragment(UserFragment.class,
                POSITION_USER_CENTER_ITEM);
        // The add order must match the POSITION constants, because getItem indexes this list by
        // position.
        fragments.add(leftEmptyFragment);
        fragments.add(homeMainFragment);
        fragments.add(playFragment);
        fragments.add(userCenterFragment);
        fragments.add(rightEmptyFragment);
    }

    // 优先复用FragmentManager中已存在的Fragment
    private <T extends Fragment> T newFragment(Class<T> claz, int position) {
        String tag = this.getFragmentTag(position);
        FragmentManager fm = context.getSupportFragmentManager();
        // cast accepts null but throws ClassCastException if the tag holds a fragment of another
        // type; a new fragment is created only when none is found.
        T fragment = claz.cast(fm.findFragmentByTag(tag));
        if (fragment == null) {
            fragment = claz.cast(Fragment.instantiate(context, claz.getName()));
        }
        return fragment;
    }

    private String getFragmentTag(int position) {
        long id = this.getItemId(position);
        // For a pager id of 5 and position 1, the id is 4 and the tag is "android:switcher:5:4".
        return "android:switcher:" + pageViewId + ":" + id;
    }

    public static final int POSITION_LEFT_EMPTY_ITEM = 0;
    public static final int POSITION_HOME_PAGE_ITEM = 1;
    public static final int POSITION_PLAY_ITEM = 2;
    public static final int POSITION_USER_CENTER_ITEM = 3;
    public static final int POSITION_RIGHT_EMPTY_ITEM = 4;

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 4, such as -1 or 5, return null.
        return position > -1 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (DESTROY_MY_YOUKU) {
            if (position == POSITION_HOME_PAGE_ITEM) {
                DESTROY_MY_YOUKU = false;
                // Queues a detach of the current home fragment before the base call below queues
                // its attach again under the same tag.
                super.destroyItem(container, position,
                        fragments.get(POSITION_HOME_PAGE_ITEM));
            }
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The base returns POSITION_UNCHANGED, so notifyDataSetChanged never replaces a page.
        return super.getItemPosition(object);
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the five constants all share id 0.
        long id = 0;
        if (position == POSITION_LEFT_EMPTY_ITEM) {
            id = 1;
        } else if (position == POSITION_USER_CENTER_ITEM) {
            id = 2;
        } else if (position == POSITION_HOME_PAGE_ITEM) {
            id = 4;
        } else if (position == POSITION_RIGHT_EMPTY_ITEM) {
            id = 32;
        } else if (position == POSITION_PLAY_ITEM) {
            id = 64;
        }
        return id;
    }
}
