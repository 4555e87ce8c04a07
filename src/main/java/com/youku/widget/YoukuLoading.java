/*
 * Keeps at most one showing loading dialog in a static field. show builds and shows a dialog
 * unless one is already showing or no context is given. dismiss and remove close the dialog and
 * clear the field.
 */
package com.youku.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.base.utils.Logger;
import com.youku.headline.R;

/**
 * 加载进度条
 */
public class YoukuLoading {

	private static LoadingDialog mLoadingDialog = null;

	public static void show(Context context) {
		if (isShowing() || context == null) {
			return;
		}
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
	}

	public static void dismiss() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			if (mLoadingDialog.getWindow() != null) {
				mLoadingDialog.dismiss();
			}
		}
		// The field is cleared even when nothing was showing, so a dialog that was created but
		// never shown is dropped as well.
		mLoadingDialog = null;
	}

	public static boolean isShowing() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			return true;
		}
		return false;
	}

	public static void remove() {
		dismiss();
	}


	private static class LoadingDialog extends Dialog {

		private Loading loading;
		
		public LoadingDialog(Context context) {
			super(context, R.style.LoadingDialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.loading);
			loading = (Loading) findViewById(R.id.newLoading);
			// Touches outside the dialog window pass through to the windows behind it.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		}

		@Override
		public void dismiss() {
			// A failing super.dismiss is only logged, so the animation is still stopped and the
			// shared field still cleared.
			try {
				super.dismiss();
			} catch (Exception e) {
				Logger.e("Youku", "YoukuLoading.LoadingDialog#dismiss()", e);
			}
			loading.stopAnimation();
			// Closed by the back key too: the shared field lets go of it, and of its activity.
			if (mLoadingDialog == this) {
				mLoadingDialog = null;
			}
		}

		@Override
		public void show() {
			super.show();
			loading.startAnimation();
		}
	}
}
