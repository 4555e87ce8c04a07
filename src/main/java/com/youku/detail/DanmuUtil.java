/*
 * Fetches danmu for one video a window of about a minute at a time and schedules each item to go
 * out as a local broadcast when playback reaches it. The constructor starts the first fetch, and
 * each successful fetch replaces the held list and passes it to the adapter if one is set. The
 * player calls getOptimalDanmu with its current time. That posts a handler message for a list
 * position, delayed until that item is due, or for -1, which makes the handler fetch the next or a
 * new window. Every message uses the same what code, so clean() cancels all pending ones.
 */
package com.youku.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.youku.headline.Youku;
import com.youku.home.entity.DetailDanmuInfo;
import com.youku.http.URLContainer;
import com.youku.service.YoukuService;
import com.youku.utils.Constant;
import com.youku.utils.Logger;
import com.youku.utils.PareJsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *  Used to get danmu list from a video
 *  call clean() to drop pending messages when it is no longer needed
 *
 */
public class DanmuUtil {


    private String mVid;
    private int mVideoDuration;
    /**
     * Start, in milliseconds, of the window last requested from the server.
     */
    private int mTimeBegin = 0;
    /**
     * Set on each successful response to mTimeBegin + 60000 when the server reports more data, or
     * to the video duration otherwise; it stays 0 until the first success.
     */
    private int mTimeEnd = 0;
    /**
     * Last time passed to getOptimalDanmu; the handler compares it with the window bounds to
     * choose what to fetch.
     */
    private int mTimeRequest = 0;
    /**
     * Keeps its previous value when a response has no has_next key.
     */
    private boolean mHasNext;
    private Context mContext;
    private CommentAdapter mCommentAdapter;

    /**
     * Replaced as a whole by each successful parse, and positions carried in handler messages
     * index into it.
     */
    ArrayList<DetailDanmuInfo> mResultList = new ArrayList<DetailDanmuInfo>();

    /**
     * 构造函数
     *
     * @param context       上下文
     * @param vid           视频ID
     * @param videoDuration 视频总长度
     */
    public DanmuUtil(Context context, String vid, int videoDuration) {
        // A timeTag of 0 makes the first request start at the beginning of the video.
        init(context, vid, videoDuration, 0);
    }

    /**
     * 构造函数
     *
     * @param context       上下文
     * @param vid           视频ID
     * @param videoDuration 视频总长度
     * @param timeTag       弹幕timetag 毫秒，第一次请求从timetag开始请求
     */
    public DanmuUtil(Context context, String vid, int videoDuration, int timeTag) {
        init(context, vid, videoDuration, timeTag);
    }

    private void init(Context context, String vid, int videoDuration, int time) {
        mContext = context;
        mVid = vid;
        mVideoDuration = videoDuration;
        mTimeBegin = time;
        // Field initializers, mHandler included, run before any constructor body, so the handler
        // exists before this first fetch can post messages.
        getDanmuListByTime(mTimeBegin);
    }

    /**
     * Inserts a locally sent item right after the one at position, so it comes next in list order.
     * An empty list takes the item whatever position is. An out-of-range position adds nothing,
     * but the adapter is still refreshed.
     */
    public void insertLocalDanmu(int position, DetailDanmuInfo info) {
        if (mResultList.size() == 0)
            mResultList.add(info);
        else if (position >= 0 && position < mResultList.size()) {
            mResultList.add(position + 1, info);
            Logger.d("toutiaojun", "util add send damu to list");
        }
        if (mCommentAdapter != null) {
            mCommentAdapter.setDataList(mResultList, true);
        }
    }


    /**
     * 请设置弹幕播放显示的adapter
     *
     * @param adapter
     */
    public void setCommentAdapter(CommentAdapter adapter) {
        mCommentAdapter = adapter;
    }


    /**
     * Picks the next item to show for playback time timetag. An unplayed item that started in the
     * last three seconds is sent at once. Otherwise the earliest unplayed item after timetag is
     * sent with a delay equal to the gap. With neither, -1 asks the handler to load more.
     */
    public void getOptimalDanmu(int timetag) {
        mTimeRequest = timetag;
        Logger.d("toutiaojun", "util get danmu time" + mTimeRequest);
        int afterTag = Integer.MAX_VALUE;
        int afterPosition = Integer.MAX_VALUE;
        int len = mResultList.size();
        // Scanning from the end means that when several unplayed items fall in the three-second
        // window, the one with the highest index is sent.
        for (int index = len - 1; index >= 0; index--) {
            DetailDanmuInfo info = mResultList.get(index);
            int infoTag = info.time_tag_int;
            // With timetag 10000, an item tagged 7500 satisfies 7000 < 7500 < 10000 and goes out
            // immediately; an item tagged exactly 10000 fits neither this test nor the later one.
            if (infoTag > (timetag - 3000) && infoTag < timetag) {
                if (!info.isPlayed) {
                    Logger.d("toutiaojun", "util optimal: before : position " + index);
                    sendMessage(index, 0);
                    return;
                }
            }
            // With timetag 10000 and unplayed items at 12000 and 15000, afterTag ends at 12000, so
            // that item is posted with a 2000 ms delay.
            if (infoTag > timetag && infoTag < afterTag) {
                if (!info.isPlayed) {
                    afterTag = infoTag;
                    afterPosition = index;
                }
            }
        }
        if (afterTag < Integer.MAX_VALUE) {
            sendMessage(afterPosition, afterTag - timetag);
            Logger.d("toutiaojun", "util optimal after: position = " + afterPosition + " delay = " + (afterTag - timetag));
        } else {
            sendMessage(-1, 0);
            Logger.d("toutiaojun", "util optimal: none -1");
        }
    }

    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that creates this
     * object.
     */
    Handler mHandler = new Handler() {
        // position -1 means the list has to be (re)loaded
        public void handleMessage(android.os.Message msg) {
            int position = msg.arg1;
            if (position == -1) {
                // The request lies strictly inside the current window, which is not the last one,
                // so the list is used up and the next minute is fetched. For example, begin 0, end
                // 60000, request 30000 moves begin to 60000.
                if (mTimeRequest > mTimeBegin && mTimeRequest < mTimeEnd && mTimeEnd != mVideoDuration) {
                    mTimeBegin = mTimeBegin + 1000 * 60;
                    getDanmuListByTime(mTimeBegin);
                    Logger.d("toutiaojun", "util get request1: begin = " + mTimeBegin + " end = " + mTimeEnd + " request = " + mTimeRequest);
                } else if (mTimeRequest >= mTimeBegin && mTimeRequest <= mTimeEnd) {
                    Logger.d("toutiaojun", "util get request3: begin = " + mTimeBegin + " end = " + mTimeEnd + " request = " + mTimeRequest);
                } else {
                    // The request is outside the window, for example after a seek, so the window
                    // moves to the request time and is fetched from there.
                    mTimeBegin = mTimeRequest;
                    getDanmuListByTime(mTimeRequest);
                    Logger.d("toutiaojun", "util get request2: begin = " + mTimeBegin + " end = " + mTimeEnd + " request = " + mTimeRequest);
                }
            } else {
                Intent intent = new Intent("home_detail_danmu_get_action");
                // A position past the list end still broadcasts the action, but with no danmu
                // extras.
                if (position < mResultList.size()) {
                    DetailDanmuInfo info = mResultList.get(position);
                    intent.putExtra("home_danmu_tag", info);
                    intent.putExtra("home_danmu_position_tag", position);
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                Logger.d("toutiaojun", "util send" + position);
            }
        }
    };


    /**
     * Requests the danmu page that starts at timeTag; the outcome comes back through the callback
     * below.
     */
    private void getDanmuListByTime(int timeTag) {
        IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class, true);
        String url = URLContainer.getDanmuList("YOUR_APP_KEY", mVid, timeTag, mVideoDuration, Youku.userid);
        Logger.d("toutiaojun", "util  danmu url " + url);
        HttpIntent httpIntent = new HttpIntent(url, false);
        httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {
            @Override
            public void onSuccess(IHttpRequest request) {
                String result = request.getDataString();
                Logger.d("toutiaojun", "get list return success");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("status") && ("success".equals(jsonObject.optString("status")))) {
                            if (jsonObject.has("has_next")) {
                                mHasNext = jsonObject.getBoolean("has_next");
                            }
                            // For example, begin 60000 with has_next true gives end 120000; with
                            // has_next false the window runs to the video duration.
                            mTimeEnd = mHasNext ? mTimeBegin + (60000) : mVideoDuration;
                            if (jsonObject.has("results") && jsonObject.optJSONArray("results") != null) {
                                mResultList = parseDanmuList(jsonObject.optJSONArray("results"));
                                // An empty parse leaves an empty list, and the adapter keeps its
                                // earlier data. The next window is asked for at once only when the
                                // server reports more.
                                if (mResultList == null || mResultList.size() == 0) {
                                    if (mResultList == null) {
                                        mResultList = new ArrayList<DetailDanmuInfo>();
                                    }
                                    if (mHasNext) {
                                        sendMessage(-1, 0);
                                    }
                                } else {
                                    if (mCommentAdapter != null) {
                                        mCommentAdapter.setDataList(mResultList, false);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response is only printed, and unlike onFailed no retry
                        // message is posted, so loading resumes on the next getOptimalDanmu call
                        // that finds nothing.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailed(String failReason) {
                Logger.d("toutiaojun", "get list return fail " + failReason + " get continue");
                // Posting -1 lets the handler decide again from mTimeRequest whether and where to
                // refetch.
                sendMessage(-1, 0);
            }
        });
    }

    /**
     * Returns null for a null or empty array; otherwise it returns one DetailDanmuInfo per
     * element, in array order.
     */
    private ArrayList<DetailDanmuInfo> parseDanmuList(JSONArray jsonArray) {
        ArrayList<DetailDanmuInfo> list = null;

        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList<DetailDanmuInfo>();
            int countDanmu = jsonArray.length();
            for (int i = 0; i < countDanmu; i++) {
                JSONObject danmuJsonObject = jsonArray.optJSONObject(i);
                DetailDanmuInfo mDetailDanmuInfo = new DetailDanmuInfo();

                mDetailDanmuInfo.content_str = PareJsonUtil.pareJsonStr(
                        danmuJsonObject, "content");
                mDetailDanmuInfo.c_type_int = PareJsonUtil.pareJsonInteger(
                        danmuJsonObject, "c_type");
                if (danmuJsonObject.has("video")
                        && PareJsonUtil.pareJsonObject(danmuJsonObject, "video") != null) {
                    mDetailDanmuInfo.video_img_hd_str = PareJsonUtil
                            .pareJsonStr(
                                    PareJsonUtil.pareJsonObject(
                                            danmuJsonObject, "video"), "img_hd");
                }
                if (danmuJsonObject.has("user_info")
                        && danmuJsonObject.optJSONObject("user_info") != null) {
                    JSONObject userObject = danmuJsonObject
                            .optJSONObject("user_info");

                    if (userObject.has("avatar")) {
                        mDetailDanmuInfo.user_info.small_str = userObject
                                .optString("avatar");
                    }
                    if (userObject.has("username")) {
                        mDetailDanmuInfo.user_info.name_str = userObject
                                .optString("username");
                    }
                }
                if (danmuJsonObject.has("is_mine")) {
                    mDetailDanmuInfo.is_mine = danmuJsonObject
                            .optBoolean("is_mine");
                }

                // c_type 1, 2 or 3 combined with is_mine picks one of six display types; any other
                // c_type leaves type at its default.
                if (mDetailDanmuInfo.c_type_int == 1 && mDetailDanmuInfo.is_mine) { // 用户自己编辑的评论
                    mDetailDanmuInfo.type = Constant.DANMU_VEDIO_ME;
                } else if (mDetailDanmuInfo.c_type_int == 1
                        && !mDetailDanmuInfo.is_mine) { // 其他用户编辑的评论
                    mDetailDanmuInfo.type = Constant.DANMU_VEDIO_OTHER;
                } else if (mDetailDanmuInfo.c_type_int == 2
                        && mDetailDanmuInfo.is_mine) { // 用户自己进行的表情操作
                    mDetailDanmuInfo.type = Constant.DANMU_AUDIO_ME;
                } else if (mDetailDanmuInfo.c_type_int == 2
                        && !mDetailDanmuInfo.is_mine) { // 其他用户的表情操作
                    mDetailDanmuInfo.type = Constant.DANMU_AUDIO_OTHER;
                } else if (mDetailDanmuInfo.c_type_int == 3
                        && mDetailDanmuInfo.is_mine) { // 用户自己下载类的操作
                    mDetailDanmuInfo.type = Constant.DANMU_TEXTDANMU_ME;
                } else if (mDetailDanmuInfo.c_type_int == 3
                        && !mDetailDanmuInfo.is_mine) { // 其他用户下载类的操作
                    mDetailDanmuInfo.type = Constant.DANMU_TEXTDANMU_OTHER;
                }

                if (danmuJsonObject.has("duration")) {
                    mDetailDanmuInfo.duration = danmuJsonObject
                            .optInt("duration");
                }
                if (danmuJsonObject.has("time_tag")) {
                    // time_tag is the millisecond position that getOptimalDanmu compares with the
                    // playback time; without it the field keeps its default.
                    mDetailDanmuInfo.time_tag_int = danmuJsonObject
                            .optInt("time_tag");
                }
                list.add(mDetailDanmuInfo);

            }
        }
        return list;
    }

    /**
     * Posts to mHandler after delay milliseconds; arg1 carries a list position or -1 for a reload.
     */
    private void sendMessage(int position, long delay) {
        Message msg = new Message();
        msg.what = 1000;
        msg.arg1 = position;
        mHandler.sendMessageDelayed(msg, delay);
    }

    public void clean() {
        // Removes every pending message, since all are posted with what 1000.
        mHandler.removeMessages(1000);
    }

}
