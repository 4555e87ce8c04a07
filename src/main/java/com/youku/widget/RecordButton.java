/*
 * A compound button with an image and a label that records while held, but only when the isRecord
 * attribute is set. A press starts recording through the listener. Releasing stops the recording
 * if it lasted long enough; otherwise it is cancelled. It is also cancelled when the finger last
 * moved well outside the button or the gesture was taken away. After a stop, touches are refused
 * with a tip while isCanUse stays false.
 */
package com.youku.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.headline.R;
import com.youku.utils.YoukuUtil;

public class RecordButton extends LinearLayout {
	private ImageView image;
	private TextView textView;
	private Context context;
	private boolean isRecord;
	private boolean isBigImg;
	private boolean isRecording;
	private RecordListener listener;

	/**
	 * Cleared when a recording is stopped. While it is false, every touch is consumed and only
	 * shows a tip.
	 */
	private boolean isCanUse = true;
	/**
	 * Set on press, and only when a listener exists; release measures the hold from this time.
	 */
	private long startTime;

	private TextView topText;

	public RecordButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecordButton);
			// Both must be read before init(), which depends on them.
			isRecord = a.getBoolean(R.styleable.RecordButton_isRecord, false);
			isBigImg = a.getBoolean(R.styleable.RecordButton_isBigImg, false);
			a.recycle();
		}
		init();
	}

	public void setTopText(TextView top) {
		topText = top;
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.record_button_layout, this);
		image = (ImageView) findViewById(R.id.record_button_img);
		textView = (TextView) findViewById(R.id.record_button_text);
		if (isRecord) {
			// Without isRecord no touch listener is attached, and none of the recording logic
			// runs.
			setOnTouchListener(touchListener);
		}
		if (isBigImg) {
			ViewGroup.LayoutParams params = image.getLayoutParams();
			params.width = params.width * 2;
			params.height = params.height * 2;
			image.setLayoutParams(params);
		}
	}

	public void setImageRes(int id) {
		image.setImageResource(id);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setTextRes(int id) {
		textView.setText(id);
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	boolean isNeedCancel = false;

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (!isCanUse) {
				YoukuUtil.showTips("弹幕发送中，请稍候");
				return true;
			}
			// The raw action is compared, so pointer actions from a second finger match no case
			// and are only consumed.
			int action = event.getAction();
			int y = (int) event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				isRecording = true;
				isNeedCancel = false;
				if (listener != null) {
					startTime = System.currentTimeMillis();
					listener.startRecord();
				}
				textView.setText("松开结束");
				break;
			case MotionEvent.ACTION_CANCEL:
				// A parent took the gesture over: the recording is cancelled as on a slide away.
				isNeedCancel = true;
			case MotionEvent.ACTION_UP:
				long curr = System.currentTimeMillis();
				long breakTime = curr - startTime;
				if (listener != null && isRecording) {
					// Holds the value from this gesture's last MOVE (ACTION_DOWN clears it), or
					// true after ACTION_CANCEL.
					if (isNeedCancel) {
						listener.cancelRecord();
						YoukuUtil.showTips(R.string.detail_record_cancel);
					} else {
						// A hold under 3100 ms is cancelled as too short. Releasing 2500 ms after
						// the press cancels; releasing after 3200 ms stops the recording and locks
						// the button.
						if (breakTime < 3100) {
							listener.cancelRecord();
							YoukuUtil.showTips(R.string.detail_record_too_short);
						} else {
							isCanUse = false;
							listener.stopRecord();
						}
					}
				}
				textView.setText("按住开始");
				isRecording = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// moving the finger well outside the button marks the recording for cancellation
				if (y < -50 || y > getHeight() + 50) {
					isNeedCancel = true;
					if (topText != null) {
						topText.setText("松开取消");
					}
				} else {
					isNeedCancel = false;
					if (topText != null)
						topText.setText("手指上滑，取消发送");
				}
				break;
			}
			// Consuming every event keeps the following MOVE and UP events coming to this
			// listener.
			return true;
		}

	};

	public interface RecordListener {
		public void startRecord();

		public void stopRecord();

		public void cancelRecord();
	}

}
