/*
 * Leaves a gap of mHeight pixels after every item except the adapter's last: below the item in
 * vertical lists, to its right otherwise. getItemOffsets reserves that gap, and onDraw paints the
 * divider into it at the same place, with isLastItem deciding both. Until setDivider is called,
 * the height is 0, so no gap appears and nothing is drawn.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：在相邻两项之间留出 height 像素并画上 divider。
 * orientation 为 LinearLayoutManager.VERTICAL 或 HORIZONTAL。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    /**
     * With a null divider and a positive height, the gaps stay but onDraw paints nothing.
     */
    private Drawable mDivider;
    private int mHeight;

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    public void setDivider(Drawable divider, int height) {
        mDivider = divider;
        mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets no offset, so the list has no trailing gap.
        if (isLastItem(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || mHeight <= 0) {
            return;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Starts below the bottom margin and follows translationY, so the divider moves
                // with animated items. For example, bottom 300 and margin 8 put the divider at 308
                // to 308 + mHeight.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // Spans the parent's width inside its padding.
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mHeight);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + mHeight, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    private boolean isLastItem(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter, no item counts as last.
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }
}
