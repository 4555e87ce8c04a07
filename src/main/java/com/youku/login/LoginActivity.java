/*
 * Collects a phone number and password, checks them, and passes them to the ILogin service. On
 * success it sends a local "login_success_action" broadcast, shows a tip and closes itself. On
 * failure it only shows a tip. The header's right button opens RegisterActivity, and the delete
 * icon clears the phone field. A popup window is built in initView and is sized and shown below
 * the phone row only when the handler receives a message.
 */
package com.youku.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.headline.R;
import com.youku.service.YoukuService;
import com.youku.service.login.ILogin;
import com.youku.service.login.LoginException;
import com.youku.utils.YoukuUtil;

public class LoginActivity extends Activity implements View.OnClickListener{
	
	public static String pidDef = "your_pid_here";
	private TextView mRightBtn;
	private EditText mPhoneNum;
	private EditText mPassword;
	private TextView mPasswdForgetTxt;
	private TextView mLoginAction;
	private ImageView mDelImg;
	private RelativeLayout mPhoneRL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initView();
	}

	private void initView(){
		mRightBtn = (TextView)findViewById(R.id.home_header_right_btn);
		mRightBtn.setText("注册");
		mRightBtn.setOnClickListener(this);
		mPhoneNum = (EditText)findViewById(R.id.login_phone_num);
		mPassword = (EditText)findViewById(R.id.login_password_code);
		mPasswdForgetTxt = (TextView)findViewById(R.id.login_password_get_txt);
		mLoginAction = (TextView)findViewById(R.id.login_action_txt);
		mDelImg = (ImageView)findViewById(R.id.login_phone_del_img);
		mPhoneRL = (RelativeLayout)findViewById(R.id.login_phone_rl);
		mPasswdForgetTxt.setOnClickListener(this);
		mLoginAction.setOnClickListener(this);
		mDelImg.setOnClickListener(this);
		mLoginAction.setBackgroundResource(R.drawable.login_login_btn_bg);
		// The popup gets only its content view here; its size is set later in the handler, just
		// before it is shown.
		mPwWrongView = new PopupWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.password_wrong_view, null);
		mPwWrongView.setContentView(view);
	}
	
	/**
	 * The checks run in order (network, then user name, then password), so only the first failing
	 * one shows a tip; for example, being offline with both fields empty shows only the no-network
	 * tip.
	 */
	private void login(){
		if(!YoukuUtil.hasInternet()){
			YoukuUtil.showTips(R.string.tips_no_network);
		}else {
			String user_name = mPhoneNum.getText().toString();
			String pass_word = mPassword.getText().toString();
			if(user_name == null || "".equals(user_name)){
				YoukuUtil.showTips(R.string.enter_user_name);
			}else if(pass_word == null || "".equals(pass_word)){
				YoukuUtil.showTips(R.string.regist_user_pwd1_tip_empty);
			}else{
				// Nothing is checked after this call; the callback below alone decides the visible
				// outcome.
				ILogin mLogin = YoukuService.getService(ILogin.class, true);
				mLogin.login(user_name, pass_word, new ILogin.ICallBack() {
					
					@Override
					public void onSuccess() {
							// Any receiver registered with LocalBroadcastManager for this action
							// string is told of the login; the broadcast goes out before finish()
							// closes the screen.
							Intent intent = new Intent("login_success_action");
							LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
							YoukuUtil.showTips("登录成功");
							finish();
					}
					@Override
					public void onFailed(LoginException e) {
						YoukuUtil.showTips("登录失败，请稍后重试");
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id, and an id with no case here falls through with no
		// effect.
		switch (v.getId()) {
		case R.id.home_header_right_btn:
			Intent intent = new Intent(this,RegisterActivity.class);
			this.startActivity(intent);
			break;
		case R.id.login_action_txt:
			login();
			break;
		case R.id.login_phone_del_img:
			mPhoneNum.setText("");
			break;
		}
	}
	
	PopupWindow mPwWrongView;
	/**
	 * Any message, whatever its content, sizes the popup to 350 by 200 pixels and anchors it under
	 * mPhoneRL, so initView must have run first.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mPwWrongView.setHeight(200);
			mPwWrongView.setWidth(350);
			mPwWrongView.showAsDropDown(mPhoneRL);
		}
	};
}
