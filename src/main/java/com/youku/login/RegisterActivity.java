/*
 * Registration screen that reuses the login layout's view ids and restyles them in initView into a
 * phone, captcha and password form. Requesting a code checks for an 11-character phone number and
 * POSTs to a URL from URLContainer. A JSON status of "success" disables the code button and starts
 * a 60-second CountTimerTextView that relabels the button each second and re-enables it when it
 * ends. The register button repeats the phone check and passes phone, password and code to
 * ILogin.register, showing the result as a tip. The header button switches to LoginActivity and
 * closes this screen.
 */
package com.youku.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.youku.headline.R;
import com.youku.http.URLContainer;
import com.youku.service.YoukuService;
import com.youku.service.login.ILogin;
import com.youku.service.login.LoginException;
import com.youku.utils.YoukuUtil;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener{
	
	public static String pidDef = "your_pid_here";
	private TextView mRightBtn;
	private EditText mPhoneNum;
	private EditText mLoginCode;
	private EditText mPassword;
	private TextView mLoginCodeTxt;
	private TextView mLoginCodeAction;
	private TextView mPasswdForgetTxt;
	private TextView mLoginAction;
	private ImageView mDelImg;
	private RelativeLayout mCaptchaRL;
	private CountTimerTextView mCountTimerTextView;
	private TextView mRigisterTxt;
	private TextView mPhoneTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		initView();
	}

	/**
	 * The cancel block runs only when a timer exists and is counting; on a fresh onCreate the
	 * timer field is still null, so it is skipped.
	 */
	private void initView(){
		if (mCountTimerTextView!= null && isCountTimer) {
			mCountTimerTextView.cancel();
			mCountTimerTextView.onFinish();
			isCountTimer = false;
		}
		mRightBtn = (TextView)findViewById(R.id.home_header_right_btn);
		mRigisterTxt = (TextView)findViewById(R.id.login_or_register);
		mPhoneNum = (EditText)findViewById(R.id.login_phone_num);
		mLoginCodeTxt = (TextView)findViewById(R.id.login_captcha_text);
		mLoginCode = (EditText)findViewById(R.id.login_captcha_code);
		mLoginCodeAction = (TextView)findViewById(R.id.login_captcha_get_txt);
		mDelImg = (ImageView)findViewById(R.id.login_phone_del_img);
		mPassword = (EditText)findViewById(R.id.login_password_code);
		mPasswdForgetTxt = (TextView)findViewById(R.id.login_password_get_txt);
		mCaptchaRL = (RelativeLayout)findViewById(R.id.login_captcha_rl);
		mLoginAction = (TextView)findViewById(R.id.login_action_txt);
		mPhoneTxt = (TextView)findViewById(R.id.login_phone_txt);
		
		mCaptchaRL.setVisibility(View.VISIBLE);
		mPasswdForgetTxt.setVisibility(View.INVISIBLE);
		mRigisterTxt.setText(R.string.login_phone_resiger);
		mRightBtn.setText(R.string.login_text);
		mLoginCodeTxt.setText(R.string.login_phone_captcha);
		mLoginCodeAction.setText(R.string.login_phone_captcha_get);
		mLoginAction.setText(R.string.login_register_text);
		mPhoneTxt.setText("手机号");
		mLoginAction.setBackgroundResource(R.drawable.login_register_btn_bg);
		
		mRightBtn.setOnClickListener(this);
		mLoginCodeAction.setOnClickListener(this);
		mLoginAction.setOnClickListener(this);
		mDelImg.setOnClickListener(this);
		// A total of 60 000 ms with a 1000 ms interval; each tick's remaining milliseconds are
		// divided by 1000, so 45 300 ms left shows as 45.
		mCountTimerTextView = new CountTimerTextView(60 * 1000, 1000);
	}
	
	private void getRegisterCode(){
		String phoneNum = mPhoneNum.getText().toString();
		int numCount = YoukuUtil.numbersCount(phoneNum);
		// Both conditions must hold: the text is exactly 11 characters long and numbersCount also
		// returns 11; otherwise only the invalid-number tip is shown.
		if(phoneNum.length() != 11 || numCount != 11){
			//验证手机号错误
			YoukuUtil.showTips(R.string.login_phone_num_invalid);
		}else{
			//获取注册码
			IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class, true);
			String url = URLContainer.getMobileCodeUrl(phoneNum);
	        HttpIntent httpIntent = new HttpIntent(url,"POST",false,false);
	        httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {
				
				@Override
				public void onSuccess(IHttpRequest request) {
					// A cancelled request's data is ignored.
					if(!request.isCancel()){
						String jsonStr = request.getDataString();
						    JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(jsonStr);
								// opt returns the raw JSON value, so only the string "success"
								// matches; a missing key or any other status leaves the button
								// enabled and unchanged.
								if (jsonObject.has("status") && "success".equals(jsonObject.opt("status"))) {
									String baseStr = RegisterActivity.this.getResources().getString(R.string.login_phone_captcha_get_again);
									// The label shows 60 at once, before the timer starts; later
									// ticks overwrite it with the remaining seconds.
									mLoginCodeAction.setText(baseStr+ "(" +60 +")");
									mLoginCodeAction.setTextColor(YoukuUtil.getColor("#999999"));
									mLoginCodeAction.setEnabled(false);
									mCountTimerTextView.start();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
				}
				@Override
				public void onFailed(String failReason) {
				}
			});
		}
		
	}

	private void registerNow() {
		String phoneNum = mPhoneNum.getText().toString();
		int numCount = YoukuUtil.numbersCount(phoneNum);
		// This is the same phone check as in getRegisterCode; the code and password are passed as
		// typed.
		if(phoneNum.length() != 11 || numCount != 11){
			//验证手机号错误
			YoukuUtil.showTips(R.string.login_phone_num_invalid);
		}else{
			String codeNum = mLoginCode.getText().toString();
			String passWord = mPassword.getText().toString();
			//注册
			ILogin mRegister = YoukuService.getService(ILogin.class, true);
			mRegister.register(phoneNum, passWord, codeNum, new ILogin.ICallBack() {
				
				@Override
				public void onSuccess() {
					//注册成功
					YoukuUtil.showTips("注册成功");
				}
				
				@Override
				public void onFailed(LoginException e) {
					//注册失败
					YoukuUtil.showTips("注册失败" + e.getErrorInfo());
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_header_right_btn:
			Intent intent = new Intent(this,LoginActivity.class);
			this.startActivity(intent);
			// Finishing here keeps this screen from piling up on the back stack when the user
			// moves between login and register.
			this.finish();
			break;
		case R.id.login_phone_del_img:
			mPhoneNum.setText("");
			break;
		case R.id.login_captcha_get_txt:
			getRegisterCode();
			break;
		case R.id.login_action_txt:
			registerNow();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks and the finish callback, which would otherwise update
		// views after the activity is gone.
		mCountTimerTextView.cancel();
		super.onDestroy();
	}

	/**
	 * Set to true on every tick and back to false on finish; initView reads it to decide whether
	 * to stop a running countdown.
	 */
	boolean isCountTimer = false;
	public class CountTimerTextView extends CountDownTimer{

		public CountTimerTextView(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			isCountTimer = false;
			// This restores the label and orange colour and re-enables the button, so a new code
			// can be requested.
			mLoginCodeAction.setText(R.string.login_phone_captcha_get);
			mLoginCodeAction.setTextColor(YoukuUtil.getColor("#f66025"));
			mLoginCodeAction.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			isCountTimer = true;
			String baseStr = RegisterActivity.this.getResources().getString(R.string.login_phone_captcha_get_again);
			mLoginCodeAction.setText(baseStr + "(" +millisUntilFinished/1000 +")");
		}
		
		
	}
	
}
