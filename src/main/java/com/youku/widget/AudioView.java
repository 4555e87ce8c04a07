/*
 * Draws a filled light disc, centred horizontally, whose radius grows in ten steps from a
 * density-scaled minimum to half the screen width. Callers pick the step with setRadius. onDraw
 * clamps the radius to the view. When the disc is taller than the view, onDraw builds the visible
 * part from a rectangle and wedges, and the view's bounds cut off the rest.
 */
package com.youku.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.base.utils.Logger;
import com.youku.headline.Youku;

public class AudioView extends View {
    private int mRadius;
    private int mRadiusRate;
    private Paint mPaint;
    private int mMinRadius;
    private int mMaxRadius;

    public AudioView(Context context) {
        super(context);
        init();
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#feeae1"));
        mPaint.setAntiAlias(true);
        mMaxRadius = Youku.WIDTH / 2;
        mMinRadius = (int) (55 * Youku.DENSITY);
        mRadius = mMinRadius;
        Logger.d("toutiaojun", "audio view init max:" + mMaxRadius + " min：" + mMinRadius);
    }

    /**
     * @param rate 10个可取
     */
    public void setRadius(int rate) {
        // The radius moves linearly between the limits. With a 110 minimum and a 540 maximum, rate
        // 5 gives 110 + 43 × 5 = 325. Only the field changes, so the new size appears on the next
        // draw.
        mRadius = mMinRadius + (int) ((float) (mMaxRadius - mMinRadius) / 10f * rate);
        Logger.d("toutiaojun", "audio view set radius rate:" + rate + " radius：" + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The clamped value is stored back into mRadius, so a later draw on a wider view keeps the
        // smaller radius until setRadius is called again.
        mRadius = mRadius > width / 2 ? width / 2 : mRadius;
        if (mRadius > height / 2) {
            // circle is cut off by the view's top and bottom edges
            double rectW = Math.sqrt(Math.pow(mRadius, 2) - Math.pow(height / 2, 2));
            float left = (float) (width / 2 - rectW);
            float right = (float) (width / 2 + rectW);
            RectF rect = new RectF(left, 0, right, height);
            canvas.drawRect(rect, mPaint);
            float leftRound = width / 2 - mRadius;
            float top = -(float) (mRadius - height / 2);
            float rightRound = width - leftRound;
            float bottom = mRadius + height / 2;
            RectF arcR = new RectF(leftRound, top, rightRound, bottom);
            // This is the half-angle where the circle meets the top and bottom edges. Height 100
            // and radius 60 give asin(50/60) ≈ 56°, so the strip reaches sqrt(60² − 50²) ≈ 33 px
            // on each side of the centre. The wedges fill the rounded ends, and the canvas clips
            // what sticks out.
            double sin = (double) (height / 2) / mRadius;
            double temp = Math.asin(sin);
            int degree = (int) (180.0d * temp / Math.PI);
            canvas.drawArc(arcR, 0, degree, true, mPaint);
            canvas.drawArc(arcR, 0, -degree, true, mPaint);
            canvas.drawArc(arcR, 180 - degree, degree + 180, true, mPaint);
        } else {
            float left = width / 2 - mRadius;
            float right = width / 2 + mRadius;
            RectF outF = new RectF(left, 0, right, height);
            canvas.drawRect(outF, mPaint);
        }
    }
}
