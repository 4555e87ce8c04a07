/*
 * ImageView that spins in place. startAnimation runs an endless one-second linear rotation about
 * the view's centre, and stopAnimation clears it. When no drawable is set, onDraw strokes a white
 * 270° arc inset by half the stroke width, so the whole line stays inside the bounds.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 加载中的转圈控件（布局 loading 中的 newLoading）。startAnimation() 开始绕中心旋转，
 * stopAnimation() 停止。没有设置图片时画一段圆弧。
 */
public class Loading extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    public Loading(Context context) {
        super(context);
        init();
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Loading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        // 4 dp converted to pixels; at density 2 the stroke is 8 px.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void startAnimation() {
        // Pivoting at half of the view's own width and height turns it about its centre.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stopAnimation() {
        clearAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            // A stroke is centred on its path. For example, an 8 px stroke on a 100 px view gives
            // the oval 4..96.
            float inset = mPaint.getStrokeWidth() / 2;
            mArcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // The sweep starts at 0° (the right-hand side) and runs 270° clockwise. useCenter
            // false draws no radius lines.
            canvas.drawArc(mArcRect, 0, 270, false, mPaint);
        }
    }
}
