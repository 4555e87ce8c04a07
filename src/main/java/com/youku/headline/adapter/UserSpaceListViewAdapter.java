/*
 * Binds a list of user-space video entries to list rows and opens the detail screen when a row is
 * tapped. The list comes in through setUserSpaceVideoInfoList, and getCount and getItem report
 * nothing until it is set and non-empty. getView inflates a row once, caches its child views in a
 * ViewHolder kept as the view tag, and then rebinds the title, duration and image on every call.
 * Each bind attaches a new click listener that captures that row's entry and passes its id,
 * description, title and image url as intent extras.
 */
package com.youku.headline.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.headline.R;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.home.entity.UserSpaceVideoInfo;
import com.youku.utils.YoukuUtil;

import java.util.ArrayList;

public class UserSpaceListViewAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater mLayoutInflater;//界面填充器
    /**
     * Set only by setUserSpaceVideoInfoList; while it is null, getCount returns 0.
     */
    public ArrayList<UserSpaceVideoInfo> mUserSpaceVideoInfoList;

    public UserSpaceListViewAdapter(Context _context) {
        mContext = _context;
        //实例化界面填充器LayoutInflater
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list reference, not a copy, and does not call notifyDataSetChanged
     * itself.
     */
    public void setUserSpaceVideoInfoList(ArrayList<UserSpaceVideoInfo> userSpaceVideoInfoList){
        mUserSpaceVideoInfoList = userSpaceVideoInfoList;
    }

    @Override
    public int getCount() {
        int nSize = 0;
        // A null list and an empty list both give 0; a list of 3 entries gives 3.
        if(mUserSpaceVideoInfoList != null && mUserSpaceVideoInfoList.size() > 0){
            nSize = mUserSpaceVideoInfoList.size();
        }
        return nSize;
    }

    @Override
    public Object getItem(int position) {
        UserSpaceVideoInfo userSpaceVideoInfo = null;
        // Returns null for a null or empty list, but on a non-empty list an out-of-range position
        // still throws from ArrayList.get.
        if(mUserSpaceVideoInfoList != null && mUserSpaceVideoInfoList.size() > 0){
            userSpaceVideoInfo = mUserSpaceVideoInfoList.get(position);
        }
        return userSpaceVideoInfo;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Final so the click listener below can capture this row's entry.
        final UserSpaceVideoInfo mUserSpaceVideoInfo = mUserSpaceVideoInfoList.get(position);

        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once; recycled rows reuse the holder from the tag.
        if (null == convertView) {
            // 获得一个convertView实例
            convertView = mLayoutInflater.inflate(R.layout.fragment_user_space_video_listview_item, null);
            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.user_info_listview_item_image_icon);
            holder.title = (TextView) convertView.findViewById(R.id.user_info_listview_item_title);
            holder.timelength = (TextView) convertView.findViewById(R.id.user_info_listview_item_time);
            holder.user_bottom_listview_item_up = (TextView) convertView.findViewById(R.id.user_bottom_listview_item_up);
            holder.user_bottom_listview_item_share = (TextView) convertView.findViewById(R.id.user_bottom_listview_item_share);
            holder.user_bottom_listview_item_danmu_comment = (TextView) convertView.findViewById(R.id.user_bottom_listview_item_danmu_comment);

            // Storing the holder in the tag lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mUserSpaceVideoInfo.title_str);
        // The duration is formatted with YoukuUtil.formatTimeForHistory and prefixed with a label.
        holder.timelength.setText("时长:" + YoukuUtil.formatTimeForHistory(mUserSpaceVideoInfo.duration_double));// item时长
        YoukuUtil.loadImage(mUserSpaceVideoInfo.img_hd_str, holder.imgIcon);// item显示图

        // These three fields are cleared on every bind, so a recycled row never keeps the previous
        // entry's text.
        holder.user_bottom_listview_item_up.setText("");
        holder.user_bottom_listview_item_share.setText("");
        holder.user_bottom_listview_item_danmu_comment.setText("");

        // The new listener replaces the one from the last bind, so a recycled row opens the entry
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (null != mUserSpaceVideoInfo) {
                    // Sets a static field on NewDetailActivity, which all launches share.
                    NewDetailActivity.videoFrom = "home";
                    intent.putExtra("home_vedio_id", mUserSpaceVideoInfo.videoid_str);
                    intent.putExtra("home_video_desc", mUserSpaceVideoInfo.desc_str);
                    intent.putExtra("home_video_title", mUserSpaceVideoInfo.title_str);
                    intent.putExtra("home_video_image_url", mUserSpaceVideoInfo.img_hd_str);
                }
                // The extras are added only for a non-null entry, but the activity is started from
                // the adapter's context either way.
                intent.setClass(mContext, NewDetailActivity.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views, filled once when the row is inflated.
     */
    public final class ViewHolder {
        public ImageView imgIcon;
        public TextView title;
        public TextView timelength;

        public TextView user_bottom_listview_item_up;
        public TextView user_bottom_listview_item_share;
        public TextView user_bottom_listview_item_danmu_comment;
    }
}
