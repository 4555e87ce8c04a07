/*
 * Shows the home feed as a pull-to-refresh list. Once the activity is created, the fragment
 * registers its handler with MainPageActivity, turns on the spinner, and either reuses data that
 * has already returned or fetches the list over HTTP. The network callback parses the JSON into
 * HomeCardInfo objects, stores them in MainPageActivity.homeCardInfos and posts a success message
 * through the shared static handler. The handler then stops the spinner and rebuilds the adapter
 * from the stored list. A busy flag allows only one request at a time.
 */
package com.youku.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class HomeFragment extends Fragment {
	private static final String TAG = "HomeFragment";
	/**
	 * SwipeRefreshLayout，提供刷新
	 */
	private CompatSwipeRefreshLayout mSwipeRefreshLayout = null;
	/**
	 * 首页列表ReclaerView
	 */
	private RecyclerView mHomeMainRecycelerView = null;
	/**
	 * 首页列表ReclaerView的布局
	 */
	private LinearLayoutManager mRecyclerViewLayoutManager;
	/**
	 * 首页列表ReclaerView的Adapter
	 */
	private HomeRecyclerViewAdapter mRecyclerViewAdapter;
	/**
	 * True while a request is in flight. It is set in requestHomePageData and cleared in both
	 * callbacks, so doRequestHomePageData ignores a second pull until the first request finishes.
	 */
	private boolean isRequestHomePageData = false;
	public static LinkedList<HomeCardInfo> infos = new LinkedList<HomeCardInfo>();

	/**
	 * Fragment创建的时候执行
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * FragmentView创建的时候执行
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_main_fragment, null);
		// The same view is looked up again in initView, which runs from onViewCreated, so it is
		// set before onActivityCreated calls setRefreshing.
		mSwipeRefreshLayout = (CompatSwipeRefreshLayout) view
				.findViewById(R.id.home_main_swipe_layout);
		return view;
	}

	/**
	 * FragmentActivity创建完成的时候调用
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		MainPageActivity activity = (MainPageActivity) getActivity();
		// The handler is published in a static field because the network callback posts through
		// MainPageActivity.homeFragmentHandler rather than through this fragment directly.
		MainPageActivity.homeFragmentHandler = mHandler;
		// The spinner is turned on through a queued message, so it appears when the handler runs,
		// after initData below has started.
		setRefreshing();
		initData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.d(TAG, "onViewCreated:" + savedInstanceState);
		super.onViewCreated(view, savedInstanceState);
		initView(view);

	}

	/**
	 * 首页数据已返回时直接刷新UI，否则请求首页数据
	 */
	private void initData() {
		Logger.d(TAG, "initData().isHomeDataReturn:"
				+ MainPageActivity.isHomeDataReturn);
		// If data has already returned, a success message with obj false makes the handler reuse
		// homeCardInfos without any network call.
		if (MainPageActivity.isHomeDataReturn) {
			mHandler.obtainMessage(REQUEST_HOMEPAGEDATA_SUCCESS, false)
					.sendToTarget();
		} else {
			doRequestHomePageData();
		}
	}

	/**
	 * 初始化UI
	 */
	private void initView(View view) {
		mSwipeRefreshLayout = (CompatSwipeRefreshLayout) view
				.findViewById(R.id.home_main_swipe_layout);
		mHomeMainRecycelerView = (RecyclerView) view
				.findViewById(R.id.home_main_recyclerview);
		// With change animations turned off, rebinding rows after notifyDataSetChanged shows no
		// cross-fade.
		mHomeMainRecycelerView.setHasFixedSize(true);
		((android.support.v7.widget.SimpleItemAnimator) mHomeMainRecycelerView.getItemAnimator()).setSupportsChangeAnimations(
				false);
		mRecyclerViewLayoutManager = new LinearLayoutManager(getActivity());
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// The pull goes through the busy check, so pulling during an active
						// request starts no second request.
						doRequestHomePageData();
					}
				});

		// An empty adapter is attached first; updateHomeUI replaces it once data arrives.
		setMainRecyelerAdapter();

		mHomeMainRecycelerView.setLayoutManager(mRecyclerViewLayoutManager);
		mHomeMainRecycelerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				MainPageActivity activity = (MainPageActivity) getActivity();

			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Image loading pauses while the finger drags and resumes at idle. Settling does
				// nothing, so a fling stays paused until scrolling stops.
				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:// 0:停止了
					Logger.d(TAG, "onScrollStateChanged.SCROLL_STATE_IDLE");
					try {
						ImageLoader.getInstance().resume();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING:// 1:按住了拖动
					Logger.d(TAG, "onScrollStateChanged.SCROLL_STATE_DRAGGING");
					try {
						ImageLoader.getInstance().pause();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RecyclerView.SCROLL_STATE_SETTLING:// 2:停止了，正在滑动
					Logger.d(TAG, "onScrollStateChanged.SCROLL_STATE_SETTLING");
					break;
				}
			}
		});

		// A transparent divider with the dimen's pixel height serves as vertical spacing between
		// cards.
		Drawable d = new ColorDrawable(Color.TRANSPARENT);
		int height = getActivity()
				.getResources()
				.getDimensionPixelSize(
						R.dimen.activity_myyouku_gridview_verticalspacing);
		DividerItemDecoration item = new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL);
		item.setDivider(d, height);
		mHomeMainRecycelerView.addItemDecoration(item);
	}

	private void doRequestHomePageData() {
		// With no network a tip is shown, but the request is still sent, and its failure callback
		// clears the spinner and the busy flag.
		if (!isRequestHomePageData) {
			if (!YoukuUtil.hasInternet()) {
				// 没有有网络
				YoukuUtil.showTips(R.string.tips_no_network);
			}

			requestHomePageData();
		}
	}

	private void requestHomePageData() {
		// The flag is set before the call, so overlapping pulls are turned away until one of the
		// callbacks resets it.
		isRequestHomePageData = true;
		IHttpRequest httpRequest = YoukuService.getService(
				IHttpRequest.class, true);
		String url = URLContainer.getHomeList(
				"YOUR_YOUKU_PID", 1);
		HttpIntent httpIntent = new HttpIntent(url, false, false);
		httpRequest.request(httpIntent,
				new IHttpRequest.IHttpRequestCallBack() {
					@Override
					public void onSuccess(IHttpRequest request) {
						// A canceled request skips parsing, but control still falls through to
						// stop the spinner and clear the busy flag.
						if (!request.isCancel()) {
							String jsonStr = request.getDataString();
							try {
								JSONObject jsonObject = new JSONObject(jsonStr);
								// The shared list is replaced only when status is "success" and
								// all of "result" is read. Any other status posts no message at all.
								if (jsonObject.has("status")
										&& "success".equals(jsonObject
												.opt("status"))) {
									// The cards are collected in a fresh list and published only
									// after the loop. With no "result" key, an empty list is
									// published and the UI shows no cards.
									LinkedList<HomeCardInfo> cards = new LinkedList<HomeCardInfo>();
									if (jsonObject.has("result")) {
										JSONArray result = jsonObject
												.getJSONArray("result");
										// A non-object element throws and jumps to the catch
										// below, leaving the shared list as it was.
										for (int i = 0; i < result.length(); i++) {
											JSONObject object = result
													.getJSONObject(i);
											// Each field is copied only when its key exists, and a
											// missing key leaves the HomeCardInfo default. optInt
											// gives 12 for "12" but 0 for "abc", and optString
											// turns a present number into its text.
											HomeCardInfo homeCardInfo = new HomeCardInfo();
											if (object.has("cats")) {
												homeCardInfo.cats = object
														.optString("cats");
											}
											if (object.has("desc")) {
												homeCardInfo.desc = object
														.optString("desc");
											}
											if (object.has("duration")) {
												homeCardInfo.duration = object
														.optString("duration");
											}
											if (object.has("video_img")) {
												// video_img is stored as image and created_at as
												// pubdate; every other key maps to the field of the
												// same name.
												homeCardInfo.image = object
														.optString("video_img");
											}
											if (object.has("created_at")) {
												homeCardInfo.pubdate = object
														.optString("created_at");
											}
											if (object.has("tags")) {
												homeCardInfo.tags = object
														.optString("tags");
											}
											if (object.has("title")) {
												homeCardInfo.title = object
														.optString("title");
											}
											if (object.has("total_comment")) {
												homeCardInfo.total_comment = object
														.optInt("total_comment");
											}
											if (object.has("userid")) {
												homeCardInfo.userid = object
														.optString("userid");
											}
											if (object.has("vid")) {
												homeCardInfo.vid = object
														.optString("vid");
											}
											if (object.has("game_img")) {
												homeCardInfo.game_img = object
														.optString("game_img");
											}
											if (object.has("game_url")) {
												homeCardInfo.game_url = object
														.optString("game_url");
											}
											if (object.has("video_type")) {
												homeCardInfo.video_type = object
														.optInt("video_type");
											}
											cards.add(homeCardInfo);
										}
									}
									MainPageActivity.homeCardInfos = cards;
									// The message has a null obj, so the handler computes
									// String.valueOf(null) as "null" and Boolean.valueOf turns
									// that into false for isClickHomeGoTop.
									MainPageActivity.homeFragmentHandler
											.sendEmptyMessage(REQUEST_HOMEPAGEDATA_SUCCESS);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// A parse error posts FAIL with no obj, so the handler shows the
								// default tips_home_data_fail text.
								MainPageActivity.homeFragmentHandler
										.sendEmptyMessage(REQUEST_HOMEPAGEDATA_FAIL);
							}
						}
						// Reached after every outcome of the success callback, including a
						// non-success status that posts no message, so the spinner stops and the
						// busy flag clears.
						onRefreshComplete();
						isRequestHomePageData = false;
					}

					@Override
					public void onFailed(String failReason) {
						com.youku.utils.Logger.e("toutiaojun", "notice result fail: "
								+ failReason);
						// A network failure only logs and resets. No FAIL message is posted, so
						// the user sees no tip.
						onRefreshComplete();
						isRequestHomePageData = false;
					}
				});
	}

	/**
	 * 初始化首页列表的Adapter
	 */
	private void setMainRecyelerAdapter() {
		// Each call creates a new adapter, so the previous adapter and its list are dropped from
		// the view.
		mRecyclerViewAdapter = new HomeRecyclerViewAdapter();
		mRecyclerViewAdapter.setActivity(getActivity());
		mRecyclerViewAdapter.setHandler(mHandler);
		mHomeMainRecycelerView.setAdapter(mRecyclerViewAdapter);
	}

	/**
	 * SwipeRefreshLayout显示刷新动画
	 */
	private void setRefreshing() {
		// Before the layout exists this does nothing; otherwise the spinner starts only when the
		// handler processes the message.
		if (mSwipeRefreshLayout != null) {
			mHandler.sendEmptyMessage(HOME_SET_REFRESHING);
		}
	}

	/**
	 * SwipeRefreshLayout隐藏刷新动画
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
		// A null token removes every queued message and runnable, so no late SUCCESS or spinner
		// message runs after destroy.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * These message codes are used by mHandler and are posted from initData, from the network
	 * callback and from notifyDataSuccess.
	 */
	public static final int HOME_SET_REFRESHING = 2003;// 显示刷新动画;
	public static final int REQUEST_HOMEPAGEDATA_SUCCESS = 1038;// 请求首页数据成功
	public static final int REQUEST_HOMEPAGEDATA_FAIL = 1039;// 请求首页数据失败

	/**
	 * 用首页数据重建列表Adapter并刷新
	 */
	private void updateHomeUI(boolean isClickHomeGoTop) {
		Logger.d(TAG, "updateHomeUI().isClickHomeGoTop:" + isClickHomeGoTop
				+ ",homeCardInfos:" + MainPageActivity.homeCardInfos);
		// A null list means no data yet, and the current adapter stays. isClickHomeGoTop is only
		// logged here.
		if (MainPageActivity.homeCardInfos != null) {
			setMainRecyelerAdapter();
			mRecyclerViewAdapter
					.setHomeCardInfos(MainPageActivity.homeCardInfos);
			mRecyclerViewAdapter.notifyDataSetChanged();
		}

	}

	private void updateHomeUI(LinkedList<HomeCardInfo> infos) {

		mRecyclerViewAdapter.setHomeCardInfos(infos);
		mRecyclerViewAdapter.notifyDataSetChanged();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the fragment detaches are dropped, because the view
			// updates and getString below need an attached fragment.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case HOME_SET_REFRESHING:
				mSwipeRefreshLayout.setRefreshing(true);
				break;
			case REQUEST_HOMEPAGEDATA_SUCCESS:
				// msg.obj is null from the network path and a Boolean from initData or
				// notifyDataSuccess. The string round trip maps Boolean.TRUE to true and both null
				// and false to false.
				boolean isClickHomeGoTop = Boolean.valueOf(String
						.valueOf(msg.obj));
				Logger.d(TAG, "mHandler.REQUEST_HOMEPAGEDATA_SUCCESS"
						+ ".isClickHomeGoTop:" + isClickHomeGoTop);
				onRefreshComplete();
				updateHomeUI(isClickHomeGoTop);
				break;
			case REQUEST_HOMEPAGEDATA_FAIL:
				Logger.d(TAG, "mHandler.REQUEST_HOMEPAGEDATA_FAIL");
				onRefreshComplete();
				// A string obj is shown as it is; without one, the default failure text is used.
				notifyDataFailed(msg.obj == null ? getString(R.string.tips_home_data_fail)
						: String.valueOf(msg.obj));
				break;
			}
		}
	};

	/**
	 * 通知首页数据请求成功
	 */
	public void notifyDataSuccess(boolean isClickHomeGoTop) {
		Logger.d(TAG, "notifyDataSuccess().isClickHomeGoTop:"
				+ isClickHomeGoTop);
		// The update is posted through the handler, so it runs on the handler's thread and is
		// skipped if the fragment has detached by then.
		mHandler.obtainMessage(REQUEST_HOMEPAGEDATA_SUCCESS, isClickHomeGoTop)
				.sendToTarget();
		YoukuLoading.dismiss();
	}

	/**
	 * 通知首页数据请求失败
	 */
	public void notifyDataFailed(String failReason) {
		Logger.d(TAG, "notifyDataFailed().failReason" + failReason);
		// The reason is shown as a tip and YoukuLoading is dismissed; the list on screen stays as
		// it was.
		YoukuUtil.showTips(failReason);
		YoukuLoading.dismiss();

	}
}
