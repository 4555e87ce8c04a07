/*
 * An abstract base for home list holders that keeps the item view in mView. The constructor never
 * calls initViewHolder, so callers must call it before initData.
 */
package com.youku.home.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.home.entity.HomeCardInfo;

public abstract class HomeItemViewHolder extends RecyclerView.ViewHolder {

    protected View mView;
    public HomeItemViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }
    
    public abstract void initViewHolder();
    
    public abstract void initData(HomeCardInfo info,Context context,int position);

}
