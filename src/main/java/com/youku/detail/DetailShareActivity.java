/*
 * Shows share choices for a video whose id, title, description and image URL come in the starting
 * intent. onCreate gets the share manager and hands it the intent data, then inflates the layout
 * and wires the clicks. The two weixin icons call the manager's weixin share, one with false and
 * one with true. The cancel button and the root view each close the activity.
 */
package com.youku.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.youku.headline.R;
import com.youku.headline.share.ShareManager;
import com.youku.widget.PopupWindowHelper;

/***
 * This class is used to show some different share icons
 * for the share info passed in the starting intent
 *
 */
public class DetailShareActivity extends Activity{


    private String mVid = "";
    private PopupWindowHelper popupWindowHelper;
    private View WeiboIcon;
    private View WeixinFriendIcon;
    private View weixinIcon;
    private View cancelSharePopu;
    private View popView;
    private ShareManager mShareManager;
    private String mTitle;
    private String mDesc;
    private String mImageURl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareManager = ShareManager.getInstance(this);
        // Must come after mShareManager is assigned, because initData calls prepareShareInfo on
        // it.
        initData();
        popView = LayoutInflater.from(this).inflate(R.layout.activity_detail_share, null);
        setContentView(popView);
        cancelSharePopu = popView.findViewById(R.id.share_to_sns_cancle_button);
        weixinIcon = popView.findViewById(R.id.share_to_sns_wexin_icon);
        WeixinFriendIcon = popView.findViewById(R.id.share_to_sns_wexin_friendship_icon);
        setShareOnclick();

        View rootView = popView.findViewById(R.id.detail_share_activity_root);
        // A click on the root view closes the screen the same way the cancel button does.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailShareActivity.this.finish();
                DetailShareActivity.this.overridePendingTransition(-1, -1);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra leaves the field null, and it is passed to prepareShareInfo as it is.
        mVid = intent.getStringExtra("home_vedio_id");
        mTitle = intent.getStringExtra("home_video_title");
        mDesc = intent.getStringExtra("home_video_desc");
        mImageURl = intent.getStringExtra("home_video_image_url");
        mShareManager.prepareShareInfo(mTitle, mDesc, mImageURl, mVid);
    }

    private void setShareOnclick() {
        cancelSharePopu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(-1,-1);
            }
        });
        weixinIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This icon and the one below share the info prepared in initData and differ only
                // in the boolean passed.
                mShareManager.shareToWeixin(false);
            }
        });
        WeixinFriendIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShareManager.shareToWeixin(true);
            }
        });
    }
}
