/*
 * Hosts a five-page pager (left blank, home, play, user, right blank) whose touch swiping is
 * turned off, so a bottom tab bar and the pager callbacks move between pages through switchTab.
 * Creation sets up the views and the carousel player view, builds the adapter, and then requests
 * the home list. Parsed cards replace the static homeCardInfos list and are announced to the home
 * fragment through the static homeFragmentHandler. Once the player reports it is ready, one
 * small-screen plugin is built and shared with the carousel plugin. Orientation and carousel
 * visibility follow the active tab: home and user stay portrait, while the play tab allows
 * rotation and moves the player between full and small screen.
 */
package com.youku.headline;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.mma.mobile.tracking.api.Countly;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.base.utils.Logger;
import com.youku.home.HomeFragment;
import com.youku.home.entity.HomeCardInfo;
import com.youku.http.URLContainer;
import com.youku.play.PlayCarousPlugin;
import com.youku.play.PlayFragment;
import com.youku.play.plugin.NewPluginSmallScreenPlay;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.service.YoukuService;
import com.youku.user.UserFragment;
import com.youku.utils.YoukuUtil;
import com.youku.widget.CustomViewPager;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainPageActivity extends YoukuBasePlayerActivity {

    /**
     * Tab chosen at start-up; InitData passes it to switchTab for highlighting while the pager
     * itself is sent to the home position.
     */
    private int selectTab = MainPageAdapter.POSITION_HOME_PAGE_ITEM;
    /**
     * Changed only when the pager reports the settling state; onConfigurationChanged and
     * onActivityResult read it to decide what to do.
     */
    private int currentTab = MainPageAdapter.POSITION_HOME_PAGE_ITEM;
    private View layout_YoukuHome, layout_YouKuPlay, layout_YoukuUser, ToolBar;
    private MainPageAdapter homeadapter;
    public static CustomViewPager viewpager;
    /**
     * Replaced as a whole by getHomeList's callback rather than filled in place, so a reader
     * holding the old list never sees it change.
     */
    public static LinkedList<HomeCardInfo> homeCardInfos = new LinkedList<HomeCardInfo>();
    /**
     * Set outside this class; while it is null, home-list results and parse failures are not
     * announced to anyone.
     */
    public static Handler homeFragmentHandler;
    public static boolean isHomeDataReturn = false;

    private FrameLayout main_page_fragement_carousel;

    /**
     * Cleared when the pager scrolls at the left blank page and set again on every page selection;
     * it gates the user-info reload when the pager comes to rest.
     */
    private boolean isNeedScrollRefresh = true;

    private View title;
    private YoukuPlayerView mYoukuPlayerView;
    private YoukuPlayer youkuPlayer;
    private String ua;

    private GestureDetector mBuildGestureExt;

    private MediaPlayerDelegate mediaPlayerDelegate;
    private NewPluginSmallScreenPlay mNewPluginSmallScreenPlay;
    private PlayCarousPlugin mPlayCarousPlugin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_homepage);
        InitView();
        InitData();
        excuteHomePageData();
    }

    private void InitView() {
        // Assigned to the static field first, since InitData and the listener reach the pager only
        // through it.
        viewpager = (CustomViewPager) findViewById(R.id.homepager);
        /** 轮播区域 */
        main_page_fragement_carousel = (FrameLayout) findViewById(R.id.main_page_fragement_carousel);
        // Built before the player view initializes, because onInitializationSuccess hands the
        // small-screen plugin to it without a null check.
        mPlayCarousPlugin = new PlayCarousPlugin(main_page_fragement_carousel, this);
        mYoukuPlayerView = (YoukuPlayerView) main_page_fragement_carousel.findViewById(R.id.carousel_videoplay_view);
        // Gives, for example, "Youku;5.1;Android;<release>;<model>" and must be set before
        // initYoukuPlayer, which passes it to the player view.
        ua = "Youku;" + "5.1" + ";Android;" + Build.VERSION.RELEASE + ";"
                + Build.MODEL;
        initYoukuPlayer();
        title = findViewById(R.id.title);
        layout_YoukuHome = findViewById(R.id.layout_home);
        layout_YouKuPlay = findViewById(R.id.layout_play);
        layout_YoukuUser = findViewById(R.id.layout_user);
        ToolBar = findViewById(R.id.ToolBar);
        setOnGestureLisnter();

    }

    private void initYoukuPlayer() {
        if (mYoukuPlayerView != null) {
            // Runs only when the layout holds the player view; when initialization succeeds, the
            // player is delivered through onInitializationSuccess below.
            mYoukuPlayerView.initialize(this, 10001,
                    "YOUR_CLIENT_ID", "5.1", ua, false,
                    Long.valueOf(0), "YOUR_CLIENT_SECRET");

        }

        // 初始化countly
        if (Countly.sharedInstance().getSdk() == null) {
            // The getSdk null check skips this block when the shared instance already has an SDK,
            // for example when the activity is created again in the same process.
            Countly.LOG = false;
            Countly.sharedInstance().init(this.getApplicationContext(), "http://203.0.113.10:81/sdkconfig.xml");
            Countly.sharedInstance().setTrackLocation(true, this.getApplicationContext());
            Countly.SENDIMMEDIATELY = true;
        }
    }

    private void InitData() {

        // The pager needs its adapter before switchTab, because switchTab reads getCount and calls
        // setCurrentItem.
        if (homeadapter == null)
            homeadapter = new MainPageAdapter(this, viewpager.getId());


        OnHomePageEventListener pageEventListener = new OnHomePageEventListener();
        viewpager.setAdapter(homeadapter);
        PlayFragment playfragment = (PlayFragment) homeadapter.getItem(MainPageAdapter.POSITION_PLAY_ITEM);
        // Highlights the starting tab and moves the pager to position 1, so the left blank page 0
        // is never shown at start.
        switchTab(selectTab, MainPageAdapter.POSITION_HOME_PAGE_ITEM);

        // With five pages, a limit of 5 keeps every page's fragment view alive, so switching tabs
        // does not rebuild them.
        viewpager.setOffscreenPageLimit(5);
        // One listener object handles both page events and the three tab clicks.
        viewpager.addOnPageChangeListener(pageEventListener);
        Logger.d("my", "InitData select cur = " + viewpager.getCurrentItem());
        layout_YoukuHome.setOnClickListener(pageEventListener);
        layout_YouKuPlay.setOnClickListener(pageEventListener);
        layout_YoukuUser.setOnClickListener(pageEventListener);

        // 屏蔽ViewPager的触摸滑动
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops the pager from being swiped; pages change only
                // through setCurrentItem.
                return true;
            }
        });

    }

    /**
     * 播放器初始化成功回调
     */
    @Override
    public void onInitializationSuccess(YoukuPlayer player) {
        super.onInitializationSuccess(player);
        this.youkuPlayer = player;
        this.mediaPlayerDelegate = getMediaPlayerDelegate();
        // Registers this activity for screen-change and ad events, so onFullscreenListener and its
        // siblings are called from the player.
        youkuPlayer.getPlayerUiControl().setScreenChangeListener(this);
        this.youkuPlayer.getPlayerAdControl().setListener(this);
        // 轮播小屏播放器插件
        mNewPluginSmallScreenPlay = new NewPluginSmallScreenPlay(this, mediaPlayerDelegate);
        mPlayCarousPlugin.setNewPluginSmallScreenPlay(mNewPluginSmallScreenPlay);
        setmPluginFullScreenPlay(mNewPluginSmallScreenPlay);
        setmPluginSmallScreenPlay(mNewPluginSmallScreenPlay);

        addPlugins();

        // The carousel receives the player only after initialization, so any carousel playback
        // before this point has no player to use.
        if (mPlayCarousPlugin != null)
            mPlayCarousPlugin.setYoukuPlayer(youkuPlayer);


    }

    private void setPlayFragmentPlugin(YoukuPlayer youkudPlayer) {

        boolean onPlayPage = viewpager.getCurrentItem() == MainPageAdapter.POSITION_PLAY_ITEM;

        if (!onPlayPage) {
            PlayFragment playfragment = (PlayFragment) homeadapter.getItem(MainPageAdapter.POSITION_PLAY_ITEM);
        }


    }

    private void excuteHomePageData() {

        getHomeList();
    }

    public void getHomeList() {
        // The result arrives in the callback below; this method returns before any parsing
        // happens.
        IHttpRequest mHttpRequest = YoukuService.getService(IHttpRequest.class,
                true);
        String url = URLContainer.getHomeList(
                "YOUR_HOME_LIST_ID", 1);
        HttpIntent mHttpIntent = new HttpIntent(url, false, false);
        mHttpRequest.request(mHttpIntent, new IHttpRequest.IHttpRequestCallBack() {

            @Override
            public void onSuccess(IHttpRequest request) {
                // A cancelled request ends here without sending either a success or a failure
                // message.
                if (request.isCancel()){
                    return;
                }
                String datas = request.getDataString();
                try {
                    // A body that is not JSON throws here and ends in the catch block, which sends
                    // the failure message.
                    JSONObject object = new JSONObject(datas);
                    // Any status other than "success" ends silently, with no message to the home fragment.
                    if(object.has("status")){
                        Object status = object.opt("status");
                        // equals on an Object matches only the JSON string "success"; a non-string
                        // value such as true never matches.
                        if("success".equals(status)){

                            if(object.has("result")){
                                // getJSONArray throws when "result" is not an array, which sends
                                // the failure message and leaves the shared list unchanged.
                                JSONArray objects = object.getJSONArray("result");
                                // Read into a new list that replaces the shared static one once all
                                // of it is read, so a list the home tab loaded first is not added to.
                                LinkedList<HomeCardInfo> cards = new LinkedList<HomeCardInfo>();
                                for(int i = 0; i < objects.length(); i++){
                                    JSONObject json = objects.getJSONObject(i);
                                    HomeCardInfo homeCardInfo = new HomeCardInfo();
                                    // Each field is copied only when its key is present, so
                                    // missing keys keep HomeCardInfo's defaults. optString turns
                                    // other types into text, so a number 120 becomes "120", while
                                    // optInt yields 0 for a value such as "abc" but 5 for "5".
                                    if (json.has("cats")) {
                                        homeCardInfo.cats = json.optString("cats");
                                    }
                                    if (json.has("desc")) {
                                        homeCardInfo.desc = json.optString("desc");
                                    }
                                    if (json.has("duration")) {
                                        homeCardInfo.duration = json.optString("duration");
                                    }
                                    if (json.has("video_img")) {
                                        homeCardInfo.image = json.optString("video_img");
                                    }
                                    if (json.has("created_at")) {
                                        homeCardInfo.pubdate = json.optString("created_at");
                                    }
                                    if (json.has("tags")) {
                                        homeCardInfo.tags = json.optString("tags");
                                    }
                                    if (json.has("title")) {
                                        homeCardInfo.title = json.optString("title");
                                    }
                                    if (json.has("total_comment")) {
                                        homeCardInfo.total_comment = json.optInt("total_comment");
                                    }
                                    if (json.has("userid")) {
                                        homeCardInfo.userid = json.optString("userid");
                                    }
                                    if (json.has("vid")) {
                                        homeCardInfo.vid = json.optString("vid");
                                    }
                                    if (json.has("game_img")){
                                        homeCardInfo.game_img = json.optString("game_img");
                                    }
                                    if (json.has("game_url")){
                                        homeCardInfo.game_url = json.optString("game_url");
                                    }
                                    if (json.has("video_type")){
                                        homeCardInfo.video_type = json.optInt("video_type");
                                    }
                                    cards.add(homeCardInfo);
                                }
                                MainPageActivity.homeCardInfos = cards;
                                // The flag is set after the list is swapped, so a reader that sees
                                // true also sees the new list.
                                MainPageActivity.isHomeDataReturn = true;
                            }

                            // Success is sent even when "result" is missing, so the receiver
                            // cannot assume new cards.
                            if(MainPageActivity.homeFragmentHandler != null){
                                MainPageActivity.homeFragmentHandler.sendEmptyMessage(HomeFragment.REQUEST_HOMEPAGEDATA_SUCCESS);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached for any exception in the success path, including a failure while
                    // sending the success message.
                    e.printStackTrace();

                    if(MainPageActivity.homeFragmentHandler != null){
                        // The failure covers any parse error, including one in the middle of the
                        // array; the shared list stays as it was.
                        MainPageActivity.homeFragmentHandler.sendEmptyMessage(HomeFragment.REQUEST_HOMEPAGEDATA_FAIL);
                    }

                }

            }

            @Override
            public void onFailed(String msg) {

                // A network failure is only logged, so the home fragment gets no failure message
                // in this case.
                com.youku.utils.Logger.e("toutiaojun","notice result fail: " + msg);

            }
        });
    }


    public void switchTab(int tabResId) {

        // Tab constants and pager positions share values, so the same number both picks the
        // highlighted tab and moves the pager.
        switchTab(tabResId, tabResId);

    }

    public void switchTab(int tabResId, int viewpagerId) {

        // All tabs are first reset to unselected and enabled. The chosen tab is then selected and
        // disabled, so tapping it again raises no click.
        layout_YoukuHome.setSelected(false);
        layout_YouKuPlay.setSelected(false);
        layout_YoukuUser.setSelected(false);

        layout_YoukuHome.setEnabled(true);
        layout_YouKuPlay.setEnabled(true);
        layout_YoukuUser.setEnabled(true);

        View selectedTabView = null;

        // The blank edge pages map to the nearest real tab. The toolbar shows only for the home
        // group and is hidden on play and user.
        if (tabResId == MainPageAdapter.POSITION_LEFT_EMPTY_ITEM || tabResId == MainPageAdapter.POSITION_HOME_PAGE_ITEM) {
            selectedTabView = layout_YoukuHome;
            ToolBar.setVisibility(View.VISIBLE);
        } else if (tabResId == MainPageAdapter.POSITION_PLAY_ITEM) {
            selectedTabView = layout_YouKuPlay;
            ToolBar.setVisibility(View.GONE);
        } else if (tabResId == MainPageAdapter.POSITION_RIGHT_EMPTY_ITEM || tabResId == MainPageAdapter.POSITION_USER_CENTER_ITEM) {
            selectedTabView = layout_YoukuUser;
            ToolBar.setVisibility(View.GONE);
        }

        // A position outside the five constants leaves every tab unselected and the toolbar as it
        // was.
        if (selectedTabView != null) {
            selectedTabView.setSelected(true);
            selectedTabView.setEnabled(false);
        }
        // 页面限制在首尾两个空白页之间
        if (viewpagerId > -1) {

            if (viewpagerId < MainPageAdapter.POSITION_HOME_PAGE_ITEM) {
                viewpagerId = MainPageAdapter.POSITION_HOME_PAGE_ITEM;
            } else {
                // This keeps the pager inside positions 1 to 3: with five pages, 0 becomes 1 and 4
                // becomes 4 - 2 = 3.
                if (viewpagerId > homeadapter.getCount() - 2) {
                    viewpagerId = homeadapter.getCount() - 2;
                }
            }
            viewpager.setCurrentItem(viewpagerId);
        }

    }

    private void setOnGestureLisnter() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On home and user, a rotation just reasserts a portrait request. Only the play tab (or a
        // blank page) turns landscape into full-screen playback.
        if (currentTab == MainPageAdapter.POSITION_HOME_PAGE_ITEM || currentTab == MainPageAdapter.POSITION_USER_CENTER_ITEM) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                // The delegate exists only after onInitializationSuccess, so a rotation before
                // then leaves both the player and the title as they are.
                if (mediaPlayerDelegate != null) {
                    mediaPlayerDelegate.goFullScreen();
                    showFullScreenStateView(true);
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                if (mediaPlayerDelegate != null) {
                    mediaPlayerDelegate.goSmall();
                    showFullScreenStateView(false);
                }
            }

        }

    }

    @Override
    public void onFullscreenListener() {

    }

    @Override
    public void onSmallscreenListener() {

    }

    @Override
    public void setPadHorizontalLayout() {

    }

    private void showFullScreenStateView(boolean is) {
        if (is) {
            //横屏
            mPlayCarousPlugin.showFullScreenUI(true);
            title.setVisibility(View.GONE);
        } else {
            //竖屏
            mPlayCarousPlugin.showFullScreenUI(false);
            title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void goPlayVideo() {
        // Does nothing until onInitializationSuccess has stored the player.
        if (youkuPlayer != null)
            youkuPlayer.playVideo("XODMzOTcyNjg0", false, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only while currentTab is the user page. The user fragment's request
        // reloads user info if the user is logged in.
        boolean onUserPage = currentTab == MainPageAdapter.POSITION_USER_CENTER_ITEM;
        if (!onUserPage) {
        } else {
            if (requestCode == UserFragment.ACTIVITY_RESULT_CODE) {
                // The fragment is the instance held in the adapter's list, which is the one the
                // pager shows.
                UserFragment myyoukufragment = (UserFragment) homeadapter.getItem(MainPageAdapter.POSITION_USER_CENTER_ITEM);
                if (Youku.isLogined)
                    myyoukufragment.getMyUserInfoList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Killing the process after super.onDestroy ends all static state, including homeCardInfos
        // and the handler, so none of it carries into a later launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onBackPressed() {
        // Only when isConfirmedExit returns true does the activity finish. Otherwise the press
        // does nothing here, since super.onBackPressed is never called.
        if (YoukuUtil.isConfirmedExit()) {
            YoukuUtil.cancelTips();
            finish();
            Youku.exit();
        }
    }

    private class OnHomePageEventListener implements android.support.v4.view.ViewPager.OnPageChangeListener, View.OnClickListener {

        public OnHomePageEventListener() {

        }

        @Override
        public void onClick(View v) {
            // Each tab acts only when the pager is not already on its page, so repeated taps do
            // not restart or pause playback.
            switch (v.getId()) {
                case R.id.layout_home:
                    if (viewpager.getCurrentItem() != MainPageAdapter.POSITION_HOME_PAGE_ITEM) {
                        switchTab(MainPageAdapter.POSITION_HOME_PAGE_ITEM);
                        PlayFragment playfragment = (PlayFragment) homeadapter.getItem(MainPageAdapter.POSITION_PLAY_ITEM);
                        //关闭小屏插件
                        main_page_fragement_carousel.setVisibility(View.GONE);
                        if (mPlayCarousPlugin != null) {
                            mPlayCarousPlugin.pauseVideo();
                        }
                        // 切换回竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case R.id.layout_play:
                    if (viewpager.getCurrentItem() != MainPageAdapter.POSITION_PLAY_ITEM) {
                        switchTab(MainPageAdapter.POSITION_PLAY_ITEM);
                        PlayFragment playfragment = (PlayFragment) homeadapter.getItem(MainPageAdapter.POSITION_PLAY_ITEM);

                        //显示小屏播放插件
                        main_page_fragement_carousel.setVisibility(View.VISIBLE);
                        // Uses goPlayVideo while the plugin's isInitPlayVideo flag is set, and
                        // continuePlayVideo otherwise.
                        if (mPlayCarousPlugin.isInitPlayVideo)
                            mPlayCarousPlugin.goPlayVideo();
                        else
                            mPlayCarousPlugin.continuePlayVideo();

                        // USER orientation lets the device rotate by the user's setting. A turn to
                        // landscape then reaches onConfigurationChanged, which goes full screen.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                    break;
                case R.id.layout_user:
                    if (viewpager.getCurrentItem() != MainPageAdapter.POSITION_USER_CENTER_ITEM) {
                        switchTab(MainPageAdapter.POSITION_USER_CENTER_ITEM);

                        PlayFragment playfragment = (PlayFragment) homeadapter.getItem(MainPageAdapter.POSITION_PLAY_ITEM);
                        main_page_fragement_carousel.setVisibility(View.GONE);
                        if(mPlayCarousPlugin != null) {
                            mPlayCarousPlugin.pauseVideo();
                        }
                        // 切换回竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // getCurrentItem already holds the target page while settling. currentTab is updated
            // here, and switchTab with -1 only redraws the tab bar.
            if (state == android.support.v4.view.ViewPager.SCROLL_STATE_SETTLING) {
                int selecttab = viewpager.getCurrentItem();
                currentTab = selecttab;
                switchTab(selecttab, -1);
            }

            // Reloads user info once the pager rests on the user page, but only when logged in and
            // when the last move did not come from the left blank page.
            if (state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE && viewpager.getCurrentItem() == MainPageAdapter.POSITION_USER_CENTER_ITEM) {
                UserFragment userFragment = (UserFragment) homeadapter.getItem(MainPageAdapter.POSITION_USER_CENTER_ITEM);
                if (userFragment != null && isNeedScrollRefresh && Youku.isLogined)
                    userFragment.getMyUserInfoList();
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // A scroll reported at the left blank page bounces the pager to home and suppresses
            // the user refresh until the next page selection.
            if (position == MainPageAdapter.POSITION_LEFT_EMPTY_ITEM) {
                isNeedScrollRefresh = false;
                viewpager.setCurrentItem(MainPageAdapter.POSITION_HOME_PAGE_ITEM);
            }

        }

        @Override
        public void onPageSelected(int position) {
            isNeedScrollRefresh = true;
            // With five pages, selecting 4 moves the pager back to 3, and selecting 0 moves it to
            // 1, so the blank pages never stay shown.
            if (position >= homeadapter.getCount() - 1) {
                viewpager.setCurrentItem(homeadapter.getCount() - 2);
            }
            if (position == MainPageAdapter.POSITION_LEFT_EMPTY_ITEM) {
                viewpager.setCurrentItem(MainPageAdapter.POSITION_HOME_PAGE_ITEM);
            }
        }

    }


}
