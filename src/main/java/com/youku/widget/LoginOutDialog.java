/*
 * A confirmation dialog with a message and two buttons, shown through showFreeFlowDialog. That
 * method stores the three texts and the listener, then calls show. The views exist only after
 * onCreate, so each setter keeps its text in a field and writes it to the view only once that view
 * has been found. initView applies the stored texts right after the layout is inflated.
 */
package com.youku.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.youku.headline.R;

public class LoginOutDialog extends Dialog implements View.OnClickListener {



	private TextView free_flow_dialog_txt = null;
	private TextView layout_free_flow_dialog_cancel = null;
	private TextView layout_free_flow_dialog_goplay = null;
	private String showText;
	private String doneText = null;
	private String cancelText;
	private Context mContext;
	private FreeFlowClickListener confirmBtnListener;

	public LoginOutDialog(Context context) {
		super(context, R.style.loginOutDialog);
		this.mContext = context;
	}

	public LoginOutDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public void showFreeFlowDialog(String showTxt, String doneTxt, String cancelTxt, FreeFlowClickListener listener) {
		setShowText(showTxt);
		setDoneShowText(doneTxt);
		setCancelShowText(cancelTxt);
		setConfirmBtnListener(listener);
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_out_dialog);
		initView();
	}

	private void initView() {
		free_flow_dialog_txt = (TextView) findViewById(R.id.free_flow_dialog_txt);
		layout_free_flow_dialog_cancel = (TextView) findViewById(R.id.free_flow_dialog_txt_cancel);
		layout_free_flow_dialog_goplay = (TextView) findViewById(R.id.free_flow_dialog_txt_goplay);
		layout_free_flow_dialog_cancel.setOnClickListener(this);
		layout_free_flow_dialog_goplay.setOnClickListener(this);
		// An empty or null message leaves the layout's own text in place. The same holds for both
		// button labels.
		if (!TextUtils.isEmpty(showText)) {
			free_flow_dialog_txt.setText(showText);
		}
		// Going through the setters again writes any texts given before creation, now that the
		// views are found.
		setDoneShowText(doneText);
		setCancelShowText(cancelText);
	}



	@Override
	public void onClick(View v) {
		// Each button dismisses the dialog before notifying the listener. Without a listener, a
		// click only closes the dialog.
		switch (v.getId()) {
		case R.id.free_flow_dialog_txt_cancel:
			dismiss();
			if (confirmBtnListener != null) {
				confirmBtnListener.doClickEvent();
			}
			break;
		case R.id.free_flow_dialog_txt_goplay:
			dismiss();
			if (confirmBtnListener != null) {
				confirmBtnListener.cancelClickEvent();
			}
			break;
		default:
			break;
		}
	}

	public void setShowText(String showText) {
		this.showText = showText;
		if (!TextUtils.isEmpty(showText) && free_flow_dialog_txt != null) {
			free_flow_dialog_txt.setText(showText);
		}
	}

	public void setDoneShowText(String textTxt) {
		this.doneText = textTxt;
		// Before onCreate this view field is still null, so the text is only kept for initView.
		if (!TextUtils.isEmpty(textTxt) && layout_free_flow_dialog_cancel != null) {
			layout_free_flow_dialog_cancel.setText(textTxt);
		}
	}

	public void setCancelShowText(String textTxt) {
		this.cancelText = textTxt;
		if (!TextUtils.isEmpty(textTxt) && layout_free_flow_dialog_goplay != null) {
			layout_free_flow_dialog_goplay.setText(textTxt);
		}
	}

	public void setConfirmBtnListener(FreeFlowClickListener listener) {
		this.confirmBtnListener = listener;
	}

	public interface FreeFlowClickListener {
		void doClickEvent();

		void cancelClickEvent();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is not handed to the default key handling; every other key is.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// the back key must not close this dialog
	@Override
	public void onBackPressed() {
	}

}
