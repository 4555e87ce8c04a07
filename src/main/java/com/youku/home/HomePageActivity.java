/*
 * Shows the home card list. On creation it turns on the pull-to-refresh spinner and requests the
 * cards, and each pull asks again. A flag lets only one request run at a time: it is set before
 * sending and cleared in both the success and failure callbacks. On success the JSON cards are
 * parsed into a new list and a message is posted to mHandler, which, unless the activity is
 * destroyed, stops the spinner and puts the list into a freshly made adapter. A parse error posts
 * a failure message that shows a tip, and image loading is paused during a drag and resumed when
 * scrolling goes idle.
 */
package com.youku.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.base.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.headline.MainPageActivity;
import com.youku.headline.R;
import com.youku.home.entity.HomeCardInfo;
import com.youku.http.URLContainer;
import com.youku.service.YoukuService;
import com.youku.utils.YoukuUtil;
import com.youku.widget.CompatSwipeRefreshLayout;
import com.youku.widget.DividerItemDecoration;
import com.youku.widget.YoukuLoading;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageActivity extends Activity {
    private static final String TAG = "HomeFragment";
    /**
     * Set just before a request is sent and cleared when it succeeds or fails, so a pull during a
     * running request sends nothing more.
     */
    private boolean isRequestHomePageData = false;

    /**
     * What-codes for mHandler; the success code may carry a Boolean in obj, the fail code an
     * optional reason string.
     */
    public final static int REQUEST_HOMEPAGEDATA_SUCCESS = 1038;
    public final static int REQUEST_HOMEPAGEDATA_FAIL = 1039;
    public static final int HOME_SET_REFRESHING = 2003;

    private CompatSwipeRefreshLayout mSwipeRefreshLayout = null;
    private RecyclerView mHomeMainRecycelerView = null;// 头条主页列表

    private HomeRecyclerViewAdapter mRecyclerViewAdapter;
    private LinearLayoutManager mRecyclerViewLayoutManager;// 头条主页列表布局管理器
    public static LinkedList<HomeCardInfo> infos = new LinkedList<HomeCardInfo>();// 首页数据源
    /**
     * Cards from the latest successful response; the callback replaces the whole list instead of
     * editing it, and updateHomeUI reads it.
     */
    public LinkedList<HomeCardInfo> homeCardInfosList = new LinkedList<HomeCardInfo>();// 首页数据源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mRootView = LayoutInflater.from(this).inflate(R.layout.home_main_fragment, null);
        setContentView(mRootView);
        // Order matters: the views must exist before the first request, whose callbacks stop the
        // spinner, and the spinner is switched on by a posted message that runs after onCreate has
        // returned.
        initView(mRootView);
        initData();
        setRefreshing();
    }

    private void initData() {
        Logger.d(TAG, "initData().isHomeDataReturn:" + MainPageActivity.isHomeDataReturn);
        doRequestHomePageData();
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (CompatSwipeRefreshLayout) view.findViewById(R.id.home_main_swipe_layout);
        mHomeMainRecycelerView = (RecyclerView) view.findViewById(R.id.home_main_recyclerview);
        mHomeMainRecycelerView.setHasFixedSize(true);
        ((android.support.v7.widget.SimpleItemAnimator) mHomeMainRecycelerView.getItemAnimator()).setSupportsChangeAnimations(false);// 去掉item更新时的闪烁问题
        mRecyclerViewLayoutManager = new LinearLayoutManager(this);

        // A pull calls the same guarded request, so pulling while a request runs only leaves the
        // spinner showing until that request ends.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRequestHomePageData();
            }
        });

        // The adapter starts with no list, so the screen stays empty until the first successful
        // response.
        setMainRecyelerAdapter();
        mHomeMainRecycelerView.setLayoutManager(mRecyclerViewLayoutManager);
        mHomeMainRecycelerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag pauses image loading and SETTLING leaves it paused, so a fling loads no
                // images until the list stops at IDLE.
                switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    Logger.d(TAG, "onScrollStateChanged.SCROLL_STATE_DRAGGING");
                    // 滑动状态为已经开始滑动，暂停图片加载
                    try {
                        // Any error from the image loader is only printed, so it does not break
                        // scroll handling.
                        ImageLoader.getInstance().pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case RecyclerView.SCROLL_STATE_SETTLING:
                    Logger.d(TAG, "onScrollStateChanged.SCROLL_STATE_SETTLING");
                    // 滑动状态为手指离开后的惯性滑动
                    break;

                case RecyclerView.SCROLL_STATE_IDLE:
                    Logger.d(TAG, "onScrollStateChanged.SCROLL_STATE_IDLE");
                    // 滑动状态为空闲， 滑动结束，恢复图片加载
                    try {
                        ImageLoader.getInstance().resume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // A transparent divider, so the decoration only adds the spacing.
        Drawable divider = new ColorDrawable(Color.TRANSPARENT);
        // Vertical gap in pixels between cards, taken from a dimension resource.
        int spacing = getResources().getDimensionPixelSize(R.dimen.activity_myyouku_gridview_verticalspacing);
        DividerItemDecoration d = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        d.setDivider(divider, spacing);
        mHomeMainRecycelerView.addItemDecoration(d);
    }

    /**
     * 请求服务端数据
     */
    private void doRequestHomePageData() {
        // Returns at once while a request is in flight.
        if (!isRequestHomePageData) {
            // Without a network only a tip is shown; the request is still sent.
            if (!YoukuUtil.hasInternet()) {
                YoukuUtil.showTips(R.string.tips_no_network);
            }
            requestHomePageData();
        }
    }

    private void requestHomePageData() {
        // Set before sending so the guard already holds if the callback comes back at once.
        isRequestHomePageData = true;
        IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class, true);
        String url = URLContainer.getHomeList("YOUR_CLIENT_ID", 1);
        HttpIntent httpIntent = new HttpIntent(url, false, false);
        httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {

            @Override
            public void onSuccess(IHttpRequest request) {
                // A canceled request skips parsing but still falls through to stop the spinner and
                // clear the flag.
                if (!request.isCancel()) {
                    String jsonStr = request.getDataString();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);

                        // Any other status, or none, posts no message, so the spinner just stops
                        // below and the old cards stay.
                        if (jsonObject.has("status") && "success".equals(jsonObject.opt("status"))) {// status为success,解析字段
                            // Parsed into a new list, which replaces the shown one only once all of
                            // it is read; an empty or missing "result" gives an empty screen.
                            LinkedList<HomeCardInfo> cards = new LinkedList<HomeCardInfo>();
                            if (jsonObject.has("result")) {
                                // Throws if "result" is not an array, which lands in the catch and
                                // keeps the old list.
                                JSONArray result = jsonObject.getJSONArray("result");
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject obj = result.getJSONObject(i);
                                    HomeCardInfo info = new HomeCardInfo();
                                    // Each field is copied only if its key exists, so missing keys
                                    // keep HomeCardInfo's defaults; optInt gives 0 for a value it
                                    // cannot read as a number.
                                    if (obj.has("cats")) {
                                        info.cats = obj.optString("cats");
                                    }
                                    if (obj.has("desc")) {
                                        info.desc = obj.optString("desc");
                                    }
                                    if (obj.has("duration")) {
                                        info.duration = obj.optString("duration");
                                    }
                                    if (obj.has("video_img")) {
                                        info.image = obj.optString("video_img");
                                    }
                                    if (obj.has("created_at")) {
                                        info.pubdate = obj.optString("created_at");
                                    }
                                    if (obj.has("tags")) {
                                        info.tags = obj.optString("tags");
                                    }
                                    if (obj.has("title")) {
                                        info.title = obj.optString("title");
                                    }
                                    if (obj.has("total_comment")) {
                                        info.total_comment = obj.optInt("total_comment");
                                    }
                                    if (obj.has("userid")) {
                                        info.userid = obj.optString("userid");
                                    }
                                    if (obj.has("vid")) {
                                        info.vid = obj.optString("vid");
                                    }
                                    if (obj.has("game_img")) {
                                    	info.game_img = obj.optString("game_img");
                                    }
                                    if (obj.has("game_url")) {
                                    	info.game_url = obj.optString("game_url");
                                    }
                                    if (obj.has("video_type")) {
                                    	info.video_type = obj.optInt("video_type");
                                    }
                                    cards.add(info);
                                }
                            }
                            homeCardInfosList = cards;
                            // Sent with no obj, so the handler reads isClickHomeGoTop as false.
                            mHandler.sendEmptyMessage(REQUEST_HOMEPAGEDATA_SUCCESS);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error leaves the shown list as it was.
                        mHandler.sendEmptyMessage(REQUEST_HOMEPAGEDATA_FAIL);
                    }

                }
                // Runs after every outcome of onSuccess, including canceled and non-success
                // replies.
                onRefreshComplete();
                // Cleared last, so a new pull is allowed only once this callback has finished.
                isRequestHomePageData = false;
            }

            @Override
            public void onFailed(String reason) {
                // A failed request keeps the shown cards and shows no tip; it only logs, stops the
                // spinner and clears the guard.
                com.youku.utils.Logger.e("toutiaojun", "notice result fail: " + reason);
                onRefreshComplete();
                isRequestHomePageData = false;
            }
        });
    }

    /**
     * 设置头条主页adpter
     */
    private void setMainRecyelerAdapter() {
        // Builds a new adapter on each call, wired to this activity and mHandler; the previous
        // adapter and its list are dropped.
        mRecyclerViewAdapter = new HomeRecyclerViewAdapter();
        mRecyclerViewAdapter.setActivity(this);
        mRecyclerViewAdapter.setHandler(mHandler);
        mHomeMainRecycelerView.setAdapter(mRecyclerViewAdapter);
    }

    /**
     * 设置刷新
     */
    private void setRefreshing() {
        if (mSwipeRefreshLayout != null) {
            // Posted rather than called directly, so the spinner is switched on by the handler,
            // which skips it once the activity is destroyed.
            mHandler.sendEmptyMessage(HOME_SET_REFRESHING);
        }
    }

    /**
     * 刷新完成
     */
    private void onRefreshComplete() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        YoukuLoading.dismiss();
        onRefreshComplete();
        // Drops queued messages so they are not handled after destruction; the isDestroyed() check
        // in handleMessage covers any posted later.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * HandleMessage
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after destruction are ignored.
            if (!isDestroyed()) {
                switch (msg.what) {

                case HOME_SET_REFRESHING:
                    mSwipeRefreshLayout.setRefreshing(true);
                    break;

                case REQUEST_HOMEPAGEDATA_SUCCESS:
                    // obj goes through String.valueOf, so Boolean.TRUE gives true, while null or
                    // any other object gives false; for example, sendEmptyMessage leaves obj null,
                    // which becomes "null" and then false.
                    boolean isClickHomeGoTop = Boolean.valueOf(String.valueOf(msg.obj));
                    Logger.d(TAG, "mHandler.REQUEST_HOMEPAGEDATA_SUCCESS.isClickHomeGoTop:" + isClickHomeGoTop);
                    onRefreshComplete();
                    updateHomeUI(isClickHomeGoTop);
                    break;

                case REQUEST_HOMEPAGEDATA_FAIL:
                    Logger.d(TAG, "mHandler.REQUEST_HOMEPAGEDATA_FAIL");
                    onRefreshComplete();
                    // A null obj, as sent from the parse-error path, shows the default failure
                    // string.
                    notifyDataFailed(msg.obj == null ? getString(R.string.tips_home_data_fail) : String.valueOf(msg.obj));
                    break;

                default:
                    break;
                }
            }

        }
    };

    /**
     * updateHomeUI 更新首页ui
     */
    private void updateHomeUI(boolean isClickHomeGoTop) {
        Logger.d(TAG,
                "updateHomeUI().isClickHomeGoTop:" + isClickHomeGoTop + ",homeCardInfos:"
                        + MainPageActivity.homeCardInfos);
        if (homeCardInfosList != null) {
            // Replaces the adapter, then hands it the current list and redraws every row;
            // isClickHomeGoTop is only logged here.
            setMainRecyelerAdapter();
            mRecyclerViewAdapter.setHomeCardInfos(homeCardInfosList);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新首页ui
     */
    private void updateHomeUI(LinkedList<HomeCardInfo> infos) {
        // Reuses the current adapter instead of making a new one.
        mRecyclerViewAdapter.setHomeCardInfos(infos);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 请求数据成功
     *
     */
    public void notifyDataSuccess(boolean isClickHomeGoTop) {
        Logger.d(TAG, "notifyDataSuccess().isClickHomeGoTop:" + isClickHomeGoTop);
        // Passes the Boolean as obj so the handler reads it back as true or false.
        mHandler.obtainMessage(REQUEST_HOMEPAGEDATA_SUCCESS, isClickHomeGoTop).sendToTarget();
        YoukuLoading.dismiss();
    }

    /**
     * 请求数据失败
     *
     */
    public void notifyDataFailed(String failReason) {
        Logger.d(TAG, "notifyDataFailed().failReason" + failReason);
        // Shows the reason as a tip and hides the loading view; the handler calls this for the
        // fail code.
        YoukuUtil.showTips(failReason);
        YoukuLoading.dismiss();
    }

}
