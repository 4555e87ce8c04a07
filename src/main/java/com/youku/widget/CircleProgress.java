/*
 * Shows a circular countdown: a grey disc, an orange wedge that sweeps as progress grows, an inner
 * disc that turns the wedge into a ring, and a number in the middle. startProgress starts a
 * handler that steps the sweep every 41 ms until a full turn and then tells the listener.
 * stopUpdate and reset rewind both the sweep and the number.
 */
package com.youku.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.youku.headline.R;

public class CircleProgress extends View {
	private int mRoundSize;
	private int mTextSize = 100;
	private int mProgress = 0;
	private int mTextProgress = 5;
	private RecordListener listener;

	public CircleProgress(Context context) {
		super(context);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
		// The text size defaults to 100; a ring thickness of 0 means derived from the width.
		mTextSize = a.getInteger(R.styleable.CircleProgress_circleTextSize, 100);
		mRoundSize = a.getInteger(R.styleable.CircleProgress_roundSize, 0);
		a.recycle();
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int centerX = (width/2);
		int roundSize;
		// A ring thickness of zero means one tenth of the radius, so a 400 px wide view gets a 20
		// px ring.
		if ((mRoundSize == 0))
			roundSize = (width / 2) / 10;
		else
			roundSize = mRoundSize;
		RectF outF = new RectF(0, 0, width, height);
		Paint outPaint = new Paint();
		outPaint.setColor(Color.parseColor("#eaeaea"));
		outPaint.setAntiAlias(true);
		canvas.drawArc(outF, 0, 360, true, outPaint);

		Paint ovalPaint = new Paint();
		ovalPaint.setColor(Color.parseColor("#f65e22"));
		ovalPaint.setAntiAlias(true);
		// The negative sweep grows counter-clockwise from the three o'clock position.
		canvas.drawArc(outF, 0, -mProgress, true, ovalPaint);

		Paint inPaint = new Paint();
		inPaint.setColor(Color.parseColor("#f3f3f3"));
		inPaint.setAntiAlias(true);
		RectF inF = new RectF(roundSize, roundSize, width - roundSize, height - roundSize);
		canvas.drawArc(inF, 0, 360, true, inPaint);

		Paint textPaint = new Paint();
		textPaint.setTextSize(mTextSize);
		textPaint.setAntiAlias(true);
		float textWidth = textPaint.measureText(String.valueOf(mTextProgress));
		// The baseline is centerX plus half the text width, so the vertical position follows the
		// width and text size, not the height.
		canvas.drawText(String.valueOf(mTextProgress), (float) centerX - textWidth/2, (float) centerX + textWidth/2, textPaint);
	}

	public void startProgress() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * 停止更新进度
	 */
	public void stopUpdate() {
		reset();
		handler.removeMessages(0);
	}

	public void reset() {
		mProgress = 0;
		mTextProgress = 5;
		invalidate();
	}

	/**
	 * Advances the arc by 3 degrees every 41 ms; the countdown number drops by one every 72 degrees.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 120 steps of 3° reach exactly 360, about 4.9 s in all. The number drops at 72, 144,
			// 216, 288 and 360, so it goes from 5 to 0 on the last step, which also stops the loop
			// and fires onEnd.
			mProgress += 3;
			if (mProgress % 72 == 0) {
				mTextProgress--;
			}
			invalidate();
			if (mProgress != 360)
				handler.sendEmptyMessageDelayed(0, 41);
			else {
				if (listener != null)
					listener.onEnd();
				removeMessages(0);
			}
		}
	};

	public interface RecordListener {
		public void onEnd();
	}
}
