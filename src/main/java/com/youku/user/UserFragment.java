/*
 * Shows the signed-in user's watch and comment counts, avatar and name, plus a list of watched
 * videos, or a signed-out empty state instead. onCreateView reads the stored isLogined flag and
 * either starts the profile request or resets the views to signed-out defaults. Both network
 * callbacks parse JSON and post their result through sendHandlerMessage to mHanlder, which is the
 * only place the fetched data reaches the views. A successful profile message is what starts the
 * watched-list request, so the two requests always run in that order. The header and the login
 * text open a login screen or a sign-out dialog, and two images open a web game page and an APK
 * link.
 */
package com.youku.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.youku.headline.R;
import com.youku.headline.WebViewActivity;
import com.youku.headline.Youku;
import com.youku.headline.adapter.UserSpaceListViewAdapter;
import com.youku.home.entity.UserSpaceInfo;
import com.youku.home.entity.UserSpaceVideoInfo;
import com.youku.http.URLContainer;
import com.youku.login.LoginActivity;
import com.youku.service.YoukuService;
import com.youku.service.login.ILogin;
import com.youku.utils.Logger;
import com.youku.utils.PareJsonUtil;
import com.youku.utils.YoukuUtil;
import com.youku.widget.CircleImageView;
import com.youku.widget.LoginOutDialog;
import com.youku.widget.YoukuLoading;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends Fragment {
	private final String TAG = UserFragment.class.getSimpleName();
	private RelativeLayout user_top_layout;
	
	private TextView user_top_see_count_textview;
	private TextView user_top_up_count_textview;
	private TextView user_top_send_danmu_count_textview;
	private TextView login;
	private ImageView user_top_avatar_imageview;
	private ImageView user_space_center_playgame;
	private ImageView user_space_center_download_apk;
	/**
	 * Message codes for mHanlder, one success and one failure code per request; sendHandlerMessage
	 * tags each posted result with one of them.
	 */
	private final int REQUEST_USERINFO_SUCCESS_MESSAGE = 1101010;
	private final int REQUEST_USERINFO_FAIL_MESSAGE = 1101011;
	private final int REQUEST_WATCHED_VIDEO_SUCCESS_MESSAGE = 1101012;
	private final int REQUEST_WATCHED_VIDEO_FAIL_MESSAGE = 1101013;
	private UserSpaceInfo mUserSpaceInfo;
	private ImageView user_bottom_nocontent_img;
	private UserSpaceListViewAdapter mUserSpaceListViewAdapter;
	/**
	 * Backing list for the adapter; parnWatchedVideoJsonResult replaces it with a new list per
	 * response, and the signed-out and empty paths clear it.
	 */
	private ArrayList<UserSpaceVideoInfo> mUserSpaceVideoInfoArrayList = new ArrayList<UserSpaceVideoInfo>();
	private ListView user_bottom_relex_listview;
	/**
	 * Request code passed to startActivityForResult when the login screen is opened.
	 */
	public static final int ACTIVITY_RESULT_CODE = 12;
	private String uidStr = "";
	private final String download_apk_url = "https://download.example/app/android/qssk_beta.apk";
	private final String playgame_url = "http://games.example/home/game/appid/APP_ID/gameid/GAME_ID/";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_space, null);
		initView(view);
		
		// The flag decides the first state: signed in starts the profile request, which later
		// chains the watched-list request, otherwise the views get signed-out defaults.
		boolean isloginedBoolean = Youku.getPreferenceBoolean("isLogined");
		if(isloginedBoolean){
			getMyUserInfoList();
		}else{
			loginOutRefreshAllUI();
		}
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The login click listener reads context, which stays null until this point; clicks can
		// only arrive once the view is on screen.
		context = getActivity();
	}

	Context context;
	
	private void initView(View view){
		user_top_layout = (RelativeLayout) view.findViewById(R.id.user_top_layout);
		user_top_avatar_imageview = (CircleImageView) view.findViewById(R.id.user_top_avatar_imageview);
		
		user_top_see_count_textview = (TextView) view.findViewById(R.id.user_top_see_count_textview);
	    user_top_up_count_textview = (TextView) view.findViewById(R.id.user_top_up_count_textview);
		
		user_space_center_playgame = (ImageView) view.findViewById(R.id.user_space_center_playgame);
		user_space_center_download_apk = (ImageView) view.findViewById(R.id.user_space_center_download_apk);
		user_bottom_nocontent_img = (ImageView) view.findViewById(R.id.user_bottom_nocontent_img);
		
		user_top_send_danmu_count_textview = (TextView) view.findViewById(R.id.user_top_send_danmu_count_textview);
		
		login = (TextView) view.findViewById(R.id.login_page);
		
		user_bottom_relex_listview = (ListView) view.findViewById(R.id.user_bottom_relex_listview);
			
		// Listeners are wired only after every view lookup above, because setOnclickEvent
		// dereferences these fields.
		setOnclickEvent();
		
		
		// The adapter starts empty and is attached to the list only when the watched-list success
		// message arrives.
		mUserSpaceListViewAdapter = new UserSpaceListViewAdapter(getActivity());
	}
	
	private void initData(){
		uidStr = Youku.getPreference("userid");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs the result; no view is refreshed and no request is repeated here.
		Logger.d(TAG, "==uid==" + Youku.userid);
		Logger.d(TAG, "===requestCode===" + requestCode + "===resultCode===" + resultCode +"==data==" + data);
		Logger.d(TAG,"==userName==" + Youku.userName);
	}
	
	private void setOnclickEvent(){
		// Tapping anywhere in the header behaves exactly like tapping the login text.
		user_top_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login.performClick();
			}
		});
		
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read at click time, so the same view acts as sign-out when signed in
				// and as sign-in otherwise.
				if(Youku.getPreferenceBoolean("isLogined")){
					LoginOutDialog mLoginOutDialog = new LoginOutDialog(getActivity());
					mLoginOutDialog.showFreeFlowDialog("", "", "", new LoginOutDialog.FreeFlowClickListener() {
						
						@Override
						public void doClickEvent() {
							// Logs out through the login service, then resets the views locally
							// without any new request.
							YoukuService.getService(ILogin.class, true).logout();
							loginOutRefreshAllUI();
						}

						@Override
						public void cancelClickEvent() {
							
						}
					});
				}else{
					Intent intent = new Intent(context,LoginActivity.class);
					// Started from the host activity, so the result is delivered to the activity's
					// onActivityResult with request code ACTIVITY_RESULT_CODE.
					getActivity().startActivityForResult(intent, ACTIVITY_RESULT_CODE);
				}
			}
		});
		
		user_space_center_playgame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewActivity.lanuchWebViewActivity(getActivity(), playgame_url);
			}
		});
		
		user_space_center_download_apk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is handed to whichever app handles ACTION_VIEW rather than downloaded
				// inside this screen.
				Uri uri = Uri.parse(download_apk_url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Signed-out defaults: zeroed counters, the sign-in label, the default avatar, and the
	 * placeholder shown with the list hidden and its data cleared.
	 */
	private void loginOutRefreshAllUI(){
		user_top_see_count_textview.setText("0");
		user_top_send_danmu_count_textview.setText("0");
		login.setText("登录/注册");
		user_top_avatar_imageview.setImageResource(R.drawable.user_top_avatar_icon);
		setHasContentViewStyle(true);
		user_bottom_nocontent_img.setVisibility(View.VISIBLE);
		mUserSpaceVideoInfoArrayList.clear();
		user_bottom_relex_listview.setVisibility(View.GONE);
	}
	
	/**
	 * true shows the placeholder, hides the list and clears the backing list; false shows the list
	 * and hides the placeholder.
	 */
	private void setHasContentViewStyle(boolean isEmpty){
		if(isEmpty){
			user_bottom_nocontent_img.setVisibility(View.VISIBLE);
			mUserSpaceVideoInfoArrayList.clear();
			user_bottom_relex_listview.setVisibility(View.GONE);
		}else{
			user_bottom_nocontent_img.setVisibility(View.GONE);
			user_bottom_relex_listview.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	/**
	 * Wraps a result in a Message so the view work runs in mHanlder.handleMessage rather than
	 * inside the network callback.
	 */
	private void sendHandlerMessage(Object objMessage,int msgWhat){
		Message mMessage = new Message();
		mMessage.obj = objMessage;
		mMessage.what = msgWhat;
		mHanlder.sendMessage(mMessage);
	}
	
	/**
	 * Created in a field initializer, so it is bound to the Looper of the thread that constructs
	 * the fragment.
	 */
	private Handler mHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_USERINFO_SUCCESS_MESSAGE: //获取个人信息成功
				// msg.obj is a UserSpaceInfo here because parnJsonResult is the only sender of
				// this code; showing it and then requesting the watched list chains the second
				// request.
				mUserSpaceInfo = (UserSpaceInfo) msg.obj;
				showUserSpaceInfoView(mUserSpaceInfo);
				getMyWatchedVideoList();
				break;
				
			case REQUEST_USERINFO_FAIL_MESSAGE: //获取个人信息失败
				// The failure payload, whether an empty string, a JSONException or a fail reason,
				// is ignored; only a toast is shown.
				YoukuUtil.showTips("获取个人信息失败，请稍后重试!");
				break;
				
			case REQUEST_WATCHED_VIDEO_SUCCESS_MESSAGE: //获取观看列表成功
				// For example, an empty result array arrives as an empty list and takes the
				// empty-style branch below; a list of two videos shows the list.
				mUserSpaceVideoInfoArrayList = (ArrayList<UserSpaceVideoInfo>) msg.obj;
				mUserSpaceListViewAdapter.setUserSpaceVideoInfoList(mUserSpaceVideoInfoArrayList);
				if(mUserSpaceVideoInfoArrayList != null && mUserSpaceVideoInfoArrayList.size() > 0){
					setHasContentViewStyle(false);
				}else{
					setHasContentViewStyle(true);
				}
				
				// The adapter is set on every success message, so each refresh rebinds it before
				// notifying.
				user_bottom_relex_listview.setAdapter(mUserSpaceListViewAdapter);
				mUserSpaceListViewAdapter.notifyDataSetChanged();
				break;
				
			case REQUEST_WATCHED_VIDEO_FAIL_MESSAGE: //获取观看失败
				// On failure the placeholder replaces any list shown before.
				setHasContentViewStyle(true);
				YoukuUtil.showTips("获取观看列表失败，请稍后重试!");
				break;

			default:
				break;
			}
		}
	};
	private void showUserSpaceInfoView(UserSpaceInfo userSpaceInfo){
		// A null info leaves the views untouched; counts become text by concatenation, so 42 is
		// shown as "42".
		if(userSpaceInfo != null){
			Logger.d(TAG, "==user_top_see_count_textview====" + user_top_see_count_textview);
			Logger.d(TAG, "==userSpaceInfo.total_watched_int====" + user_top_see_count_textview);
			user_top_see_count_textview.setText(userSpaceInfo.total_watched_int + "");
			user_top_send_danmu_count_textview.setText(userSpaceInfo.total_comment_int + "");
			login.setText(userSpaceInfo.name_str);
			YoukuUtil.loadImage(userSpaceInfo.big_str, user_top_avatar_imageview);
		}
	}
	/**
	 * 请求个人接口
	 */
	public void getMyUserInfoList(){
		// Shows a loading indicator that both callbacks dismiss; the watched-list request that
		// follows shows none.
		YoukuLoading.show(getActivity());
		IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class, true);  
		// Keyed by the userid preference read at call time, not by uidStr.
		String url = URLContainer.getMyUserInfo("YOUR_CLIENT_ID", Youku.getPreference("userid"));
		com.baseproject.utils.Logger.d(TAG,"======userfragment=====url=======" + url);
		HttpIntent httpIntent = new HttpIntent(url, false, false);
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack(){

			@Override
			public void onSuccess(IHttpRequest request) {
				YoukuLoading.dismiss();
				String result = request.getDataString();
				com.baseproject.utils.Logger.d(TAG,"=========userfragment=============" + result);
				// An empty body sends no message at all, so the views keep their current state.
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject jsonObject = new JSONObject(result);
						// {"status":"success","result":{...}} is parsed; any other or missing
						// status posts the failure code, while a success whose result is absent or
						// not an object posts nothing.
						if(jsonObject.has("status") && "success".equals(jsonObject.optString("status"))){//status为 success表示请求成功
							if(jsonObject.has("result") && jsonObject.optJSONObject("result") != null){//当前是否有result
								parnJsonResult(jsonObject);
							}
						}else{
							sendHandlerMessage("", REQUEST_USERINFO_FAIL_MESSAGE);
						}
					} catch (JSONException e) {
						// The exception becomes msg.obj, though the handler does not read it for
						// failures.
						sendHandlerMessage(e, REQUEST_USERINFO_FAIL_MESSAGE);
						e.printStackTrace();
					}
				}
				
				com.baseproject.utils.Logger.d(TAG,"====userfragment success===datastring===" + result);
			}

			@Override
			public void onFailed(String failReason) {
				YoukuLoading.dismiss();
				sendHandlerMessage(failReason, REQUEST_USERINFO_FAIL_MESSAGE);
				Log.i(TAG, "userfragment result fail: " + failReason);
			}
			
		});
	}
	
	/**
	 * 解释json,对数据进行处理
	 * @param jsonObjectParam
	 */
	private void parnJsonResult(JSONObject jsonObjectParam){
		// Not null here, because the caller checked optJSONObject("result") before calling.
		JSONObject resultJsonObject = jsonObjectParam.optJSONObject("result");
		// The field changes only when the handler receives the success message.
		UserSpaceInfo userSpaceInfo = new UserSpaceInfo();
		userSpaceInfo.total_watched_int = PareJsonUtil.pareJsonInteger(resultJsonObject, "total_watched");
		userSpaceInfo.total_comment_int = PareJsonUtil.pareJsonInteger(resultJsonObject, "total_comment");
		// The two counts come straight from result; every field below comes from the nested
		// user_info object.
		JSONObject userInfoJsonObject = PareJsonUtil.pareJsonObject(resultJsonObject, "user_info");
		userSpaceInfo.verfied_int = PareJsonUtil.pareJsonInteger(userInfoJsonObject, "verified");
		userSpaceInfo.user_type_int = PareJsonUtil.pareJsonInteger(userInfoJsonObject, "user_type");
		userSpaceInfo.uid_str = PareJsonUtil.pareJsonStr(userInfoJsonObject, "uid");
		userSpaceInfo.big_str = PareJsonUtil.pareJsonStr(userInfoJsonObject, "big");
		userSpaceInfo.description_str = PareJsonUtil.pareJsonStr(userInfoJsonObject, "description");
		userSpaceInfo.large_str = PareJsonUtil.pareJsonStr(userInfoJsonObject, "large");
		userSpaceInfo.middle_str = PareJsonUtil.pareJsonStr(userInfoJsonObject, "middle");
		userSpaceInfo.followers_count_str = PareJsonUtil.pareJsonStr(userInfoJsonObject, "followers_count");
		userSpaceInfo.small_str = PareJsonUtil.pareJsonStr(userInfoJsonObject, "small");
		userSpaceInfo.name_str = PareJsonUtil.pareJsonStr(userInfoJsonObject, "name");
		userSpaceInfo.vip_boolean = PareJsonUtil.pareJsonBoolean(userInfoJsonObject, "vip");
		// The profile is posted to the handler rather than applied here, and that message also
		// triggers the watched-list request.
		sendHandlerMessage(userSpaceInfo, REQUEST_USERINFO_SUCCESS_MESSAGE);
	}
	
	/**
	 * 解释获取观看列表接口
	 * @param jsonObjectParam
	 */
	private ArrayList<UserSpaceVideoInfo> parnWatchedVideoJsonResult(JSONObject jsonObjectParam){
		JSONArray resultJsonArray = null;
		// Only a non-empty "result" array is read. An empty array gives an empty list.
		if(jsonObjectParam.has("result") && jsonObjectParam.optJSONArray("result") != null && jsonObjectParam.optJSONArray("result").length() > 0){
			resultJsonArray = jsonObjectParam.optJSONArray("result");
		}
		// Each response builds a fresh list, so the list already handed to the adapter is not
		// appended to.
		mUserSpaceVideoInfoArrayList = new ArrayList<UserSpaceVideoInfo>();
		if(resultJsonArray != null && resultJsonArray.length() > 0){
			// Elements are read in array order; one whose read throws JSONException is skipped
			// while the rest are still added, so the list can be shorter than the array.
			for(int i = 0; i < resultJsonArray.length();i++){
				UserSpaceVideoInfo mUserSpaceVideoInfo = new UserSpaceVideoInfo();
				try {
					JSONObject jsonObject = (JSONObject) resultJsonArray.get(i);
					mUserSpaceVideoInfo.username_str = PareJsonUtil.pareJsonStr(jsonObject, "username");
					mUserSpaceVideoInfo.title_str = PareJsonUtil.pareJsonStr(jsonObject, "title");
					mUserSpaceVideoInfo.img_str = PareJsonUtil.pareJsonStr(jsonObject, "img");
					mUserSpaceVideoInfo.img_hd_str = PareJsonUtil.pareJsonStr(jsonObject, "img_hd");
					mUserSpaceVideoInfo.videoid_str = PareJsonUtil.pareJsonStr(jsonObject, "videoid");
					// duration is the only numeric field of a video and is read as a double.
					mUserSpaceVideoInfo.duration_double = PareJsonUtil.pareJsonDouble(jsonObject, "duration");
					mUserSpaceVideoInfo.desc_str = PareJsonUtil.pareJsonStr(jsonObject, "desc");
					mUserSpaceVideoInfoArrayList.add(mUserSpaceVideoInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The same list is stored in the field and returned, and the caller posts it as the
		// success payload.
		return mUserSpaceVideoInfoArrayList;
	}
	
	/**
	 * 获取观看列表接口
	 */
	private void getMyWatchedVideoList(){
		IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class, true);  
		// Like the profile request, keyed by the userid preference read at call time.
		String url = URLContainer.getWatchedVideoListUrl("YOUR_CLIENT_ID","1", Youku.getPreference("userid"));
		com.baseproject.utils.Logger.d(TAG,"======userfragment==getMyWatchedVideoList===url=======" + url);
		HttpIntent httpIntent = new HttpIntent(url, false, false);
		httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack(){

			@Override
			public void onSuccess(IHttpRequest request) {
				String result = request.getDataString();
				com.baseproject.utils.Logger.d(TAG,"=========userfragment====getMyWatchedVideoList=========" + result);
				// As in the profile request, an empty body posts nothing.
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject jsonObject = new JSONObject(result);
						if(jsonObject.has("status") && "success".equals(jsonObject.optString("status"))){//status为 success表示请求成功
							// Here result must be an array; a success response whose result is
							// missing or an object posts no message, so the list keeps its earlier
							// state.
							if(jsonObject.has("result") && jsonObject.optJSONArray("result") != null){//当前是否有result
								ArrayList<UserSpaceVideoInfo> msgObj = parnWatchedVideoJsonResult(jsonObject);
								sendHandlerMessage(msgObj, REQUEST_WATCHED_VIDEO_SUCCESS_MESSAGE);
							}
						}else{
							sendHandlerMessage("", REQUEST_WATCHED_VIDEO_FAIL_MESSAGE);
						}
					} catch (JSONException e) {
						sendHandlerMessage(e, REQUEST_WATCHED_VIDEO_FAIL_MESSAGE);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailed(String failReason) {
				// No loading indicator was shown for this request, so there is nothing to dismiss.
				sendHandlerMessage(failReason, REQUEST_WATCHED_VIDEO_FAIL_MESSAGE);
				Log.i(TAG, "userfragment getMyWatchedVideoList result fail: " + failReason);
			}
			
		});
		
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	};
}
