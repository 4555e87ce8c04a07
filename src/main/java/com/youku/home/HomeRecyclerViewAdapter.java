/*
 * Backs the home list with one common card layout: onCreateViewHolder inflates it, and
 * onBindViewHolder hands the card at that position, the parent's context and the position to the
 * holder. The list is set from outside and may be null, in which case the count is zero and
 * nothing is bound.
 */
package com.youku.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.headline.R;
import com.youku.home.entity.HomeCardInfo;
import com.youku.home.holder.CommonItemHolder;
import com.youku.home.holder.HomeItemViewHolder;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeItemViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    private Context mContext = null;
    /**
     * Returned by getItemViewType for positions outside the list.
     */
    private static final int IGNORE_ITEM_VIEW_TYPE = -1;
    private LinkedList<HomeCardInfo> homeCardInfos = null;
    private Handler mHandler;
    private Activity mActivity;
    private HomeCardInfo mGameCardInfo;
    private AtomicInteger mInitedViewHolder = new AtomicInteger(0);

    View mView;

    public void setHomeCardInfos(LinkedList<HomeCardInfo> homeCardInfos) {
        this.homeCardInfos = homeCardInfos;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Dropping the list makes getItemCount 0, but the view redraws only after the caller notifies
     * the adapter.
     */
    public void clear() {
        if (homeCardInfos != null) {
            homeCardInfos = null;
        }
    }

    @Override
    public HomeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for onBindViewHolder, which passes it to each holder.
        mContext = parent.getContext();
        mView = LayoutInflater.from(mContext).inflate(R.layout.home_item_view_common, null);
        CommonItemHolder holder = new CommonItemHolder(mView);
        holder.initViewHolder();
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeItemViewHolder holder, int position) {
        // Runs only for positions below getItemCount, which is 0 while the list is null.
        holder.initData(homeCardInfos.get(position), mContext, position);
    }

    @Override
    public int getItemCount() {
        return homeCardInfos == null ? 0 : homeCardInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (homeCardInfos == null || homeCardInfos.size() <= position) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        // Each position is its own view type (position 3 gives type 3), so a holder is reused only
        // for the same position; onCreateViewHolder ignores the type and inflates the same layout.
        return position;
    }

    private HomeItemViewHolder initViewHolder(int mainHpItemType) {
    	HomeItemViewHolder holder = null;
        mInitedViewHolder.getAndIncrement();
        return holder;
    }

}
