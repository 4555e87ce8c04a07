/*
 * Binds one HomeCardInfo to a home list row. initViewHolder looks up the child views once.
 * initData then sizes the image to the screen width, fills the text and icons, and attaches click
 * handlers that start the detail, share or web screens with the card's data. initData uses the
 * views without checking, so it assumes initViewHolder has already run on this holder. Because a
 * holder is reused for different cards, each branch sets the visibility of the game icon and the
 * top-left image, and a visible game icon always gets its listener set or cleared.
 */
package com.youku.home.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.detail.DetailShareActivity;
import com.youku.headline.R;
import com.youku.headline.detail.NewDetailActivity;
import com.youku.headline.WebViewActivity;
import com.youku.home.entity.HomeCardInfo;
import com.youku.utils.YoukuUtil;
import com.youku.widget.CircleImageView;

public class CommonItemHolder extends HomeItemViewHolder{
    private ImageView mImage;
    private CircleImageView mGameImg;
    private TextView mVedioName;
    private TextView mCommentTxt,mCommentNum;
    private ImageView mTopLeftImg,mShareImg;
    /**
     * This value is copied into the static NewDetailActivity.videoFrom on each image click, before
     * the detail screen starts.
     */
    private final String videoFromType="home";
    
    public CommonItemHolder(View view) {
        super(view);
    }
    
    @Override
    public void initViewHolder() {
        mImage = (ImageView) mView.findViewById(R.id.home_item_common_img);
        mVedioName = (TextView) mView.findViewById(R.id.home_vedio_name);
        mGameImg = (CircleImageView) mView.findViewById(R.id.home_item_game_icon);
        mCommentTxt = (TextView) mView.findViewById(R.id.home_total_comment);
        mTopLeftImg = (ImageView) mView.findViewById(R.id.home_item_left_top_icon);
        mShareImg = (ImageView) mView.findViewById(R.id.home_item_share_img);
    }

    @Override
    public void initData(final HomeCardInfo info, final Context context,int position) {
        // Widens the image's existing layout params to the full display width in pixels; the
        // height stays as the layout gave it.
        ViewGroup.LayoutParams params= mImage.getLayoutParams();
        DisplayMetrics display =context.getResources().getDisplayMetrics();
        params.width = display.widthPixels;
        mImage.setLayoutParams(params);
        YoukuUtil.loadImage(info.image,mImage,0);
        mImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The assignment comes before startActivity because this is a static field, not an
                // intent extra, so it has to hold the value by the time the screen starts.
                NewDetailActivity.videoFrom=videoFromType;
                Intent intent = new Intent(context, NewDetailActivity.class);
                // The detail screen gets the card's id, title, duration, comment count,
                // description and image URL as extras; the duration is passed as the card's raw
                // string.
                intent.putExtra("home_vedio_id", info.vid);
                intent.putExtra("home_video_title", info.title);
                intent.putExtra("home_video_duration_tag", info.duration);
                intent.putExtra("home_video_danmu_total_num", info.total_comment);
                intent.putExtra("home_video_desc", info.desc);
                intent.putExtra("home_video_image_url", info.image);
                context.startActivity(intent);
            }
            
        });
        
        mShareImg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The share screen receives the same id, title, description and image extras as
                // the detail screen, but no duration or count.
                Intent i=new Intent(context, DetailShareActivity.class);
                i.putExtra("home_vedio_id", info.vid);
                i.putExtra("home_video_title", info.title);
                i.putExtra("home_video_desc", info.desc);
                i.putExtra("home_video_image_url", info.image);
                context.startActivity(i);
            }
            
        });
        
        mVedioName.setText(info.title);
        // Builds the count line by concatenation; for example, a total_comment of 12 gives
        // "共有12人吐槽", with no number formatting.
        mCommentTxt.setText("共有"+info.total_comment+"人吐槽");
        // Only a video_type of 1 shows the top-left image; the game icon also needs a non-empty
        // game_img.
        if (info.video_type == 1) {
            if (!TextUtils.isEmpty(info.game_img)) {
                mGameImg.setVisibility(View.VISIBLE);
                YoukuUtil.loadImage(info.game_img, mGameImg);
                // With no game_url the listener is cleared; otherwise a recycled holder would
                // still open the previous card's game page.
                if(!TextUtils.isEmpty(info.game_url)){
                    mGameImg.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context , WebViewActivity.class);
                            intent.putExtra("url", info.game_url);
                            context.startActivity(intent);
                        }
                    });
                }else{
                    mGameImg.setOnClickListener(null);
                }
            }else{
                // Hiding the icon here and in the else branch below keeps a reused holder from
                // showing an older card's game icon.
                mGameImg.setVisibility(View.GONE);
            }
            mTopLeftImg.setVisibility(View.VISIBLE);
        }else{
            mGameImg.setVisibility(View.GONE);
            mTopLeftImg.setVisibility(View.GONE);
        }
        
    }

    
}
