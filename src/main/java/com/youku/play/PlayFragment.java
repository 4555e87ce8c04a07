/*
 * Hosts the play page as a fragment whose whole view is an empty layout: onCreateView hands off to
 * initView, which inflates that layout and keeps its root in parentView before returning it. The
 * lifecycle overrides only pass through to the superclass, so no player, carousel or gesture
 * handling is set up here.
 */
package com.youku.play;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.headline.R;
import com.youku.home.entity.CarouselVideoInfo;
import com.youku.player.base.YoukuPlayer;

import java.util.ArrayList;

/**
 * [Description]
 * 播放页的Fragment
 *
 */
public class PlayFragment extends Fragment {

    private final String TAG = PlayFragment.class.getSimpleName();
    private final int REQUEST_DATA_SUCCESS_MESSAGE = 1000010;
    private final int REQUEST_DATA_FAIL_MESSAGE = 1000011;
    private View parentView;
    private YoukuPlayer mYoukuPlayer;
    private TextView textViewClickToDetaiPlay;
    /**
     * Static, so one value is shared by every instance and can be read or set without a fragment.
     */
    public static boolean isPlayCarousel = false;
    private String ua;
    private ArrayList<CarouselVideoInfo> carouselVideoInfoArrayList;
    private TextView carousel_videoplay_title;
    private RelativeLayout carousel_navigation_layout;
    private ImageView carousel_comment_imageview;
    private TextView carousel_comment_info_textview;
    private YoukuPlayer youkuPlayer;
    private RelativeLayout carousel_videoplay_view_layout;
    private int initPositon = 0;
    private AnimatorSet mAnimatorSet;
    private final String keyIsShowCarouselNavigation = "IsShowCarouselNavigation";
    private GestureDetector mGestureDetector = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = initView();
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Inflating with a null root leaves the layout unattached and ignores its root layout params,
     * because the fragment manager adds the returned view to the container.
     */
    private View initView() {
        parentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_empty, null);
        return parentView;
    }

}
