/*
 * Logs a user in with a phone number and an SMS code. getCodes asks the server to send a code and
 * starts a 60-second TimeCount that locks the request button; if the send fails, the timer is
 * cancelled and the button is unlocked at once. checkCode sends the phone and code for
 * verification. On "success" it opens MainActivity, stores the login, starts the RongIM
 * connection, broadcasts "update_info" and closes. initRong fetches an IM token for the stored
 * phone and connects with it.
 */
package com.pelbelor.findlawyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelor.findlawyer.MainActivity;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.enetity.User;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.utils.rongyun.RongCloudEvent;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**   
 * 类名称：DynamicLoginActivity   
 * 类描述： 获取验证码登陆
 */
public class DynamicLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewFinder viewFinder;
	private EditText mCode, mEtPhone;
	private TextView mGetCodeBtn;
	/**
	 * Built once in init and shared by getCodes, the response callbacks and onDestroy, so init
	 * must run before any of them.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd_layout);
		viewFinder = new ViewFinder(this);
		AppManager.getAppManager().addActivity(this);
		// 初始化控件
		init();
	}

	public void init() {
		// 输入手机号码
		mEtPhone = (EditText) viewFinder.find(R.id.register_phone);
		// 验证码
		mCode = (EditText) viewFinder.find(R.id.security_code);
		// 获取验证码
		mGetCodeBtn = (TextView) viewFinder.find(R.id.get_security_code);
		viewFinder.onClick(this, R.id.get_security_code);
		viewFinder.onClick(this, R.id.btn_registers);
		viewFinder.onClick(this, R.id.back_layout);
		// 60000 ms in total with 1000 ms ticks, so the label counts down from about 59 to 1
		// seconds.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.get_security_code:
			getCodes();
			break;
		case R.id.btn_registers:
			checkCode();
			break;

		default:
			break;
		}

	}

	// 获取验证码
	public void getCodes() {
		// Only an empty or whitespace-only number is rejected; no format check happens here.
		if (mEtPhone.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入正确的手机号");
		} else {
			// Starts before the reply arrives, so the button stays locked while the request is in
			// flight.
			time.start();// 开始计时
			// 注册时型传1，忘密码型传2
			WebApiHelper.getCode("http://www.lawyer-service.example/ronglian/sendSms", mEtPhone.getText().toString()
					.trim(), 3, new MyListener<String>() {

				@Override
				public void onResponse(String object) {

					if (object.equals("success")) {
						ToastUtil.show("验证码已发送，请注意查收");
					} else {
						// cancel() does not call onFinish(), so it is called by hand to restore
						// the button's text, colour and clickability right away.
						time.cancel();
						time.onFinish();
						ToastUtil.show("验证码发送失败，请重新获取");
					}

				}

				@Override
				public void onErrorResponse(VolleyError error) {
					time.cancel();
					time.onFinish();
					ToastUtil.show("网络故障，请您稍后再试");
				}
			});
		}

	}

	// 验证验证码
	public void checkCode() {
		if (mEtPhone.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入正确的手机号");
		} else if (mCode.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入验证码");
		} else {
			// 注册关联登录
			WebApiHelper.codesLogin("http://www.lawyer-service.example/api/check_code_verify", mEtPhone.getText()
					.toString().trim(),
					mCode.getText().toString().trim(), new MyListener<String>() {

						@Override
						public void onResponse(String object) {
							// Any reply other than the exact string "success" counts as a wrong
							// code.
							if (object.equals("success")) {
								IntentUtil.intent(DynamicLoginActivity.this,
										MainActivity.class, true);
								// 保存用户的登陆信息
								FindLawyerApplication
										.saveLoginInfo(new User(
												mEtPhone.getText().toString()
														.trim(), mCode
														.getText().toString()
														.trim()));
								// 融云登陆
								initRong();
								// 发出广播
								Intent intent = new Intent("update_info");
								// A plain action broadcast; any receiver registered for
								// "update_info" is notified.
								DynamicLoginActivity.this.sendBroadcast(intent);
								Log.e("登录", "发出广播+update_info");
								finish();
							} else {
								ToastUtil.show("验证码不正确，请您重新获取！");
							}

						}

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.show("网络故障，请您稍后再试");
						}
					});

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks so they don't update the button after the activity is gone.
		time.cancel();
	}

	// 融云登陆
	public void initRong() {
		// 登陆融云
		if (FindLawyerApplication.getLoginInfo() != null) {
			// 获取融云token
			WebApiHelper.getToken("http://www.lawyer-service.example/RongyunServer/getToken", FindLawyerApplication
					.getLoginInfo().getUserPhone(), 2,
					new MyListener<String>() {
						@Override
						public void onResponse(String object) {
							// Null, empty and "error" replies are treated as no token, and the
							// connection is skipped silently, as it is on a network error.
							if (!(object == null || object.equals("") || object
									.equals("error"))) {
								RongIM.connect(object,
										new RongIMClient.ConnectCallback() {
											@Override
											public void onTokenIncorrect() {
												Log.e("MainActivity",
														"——onTokenIncorrect—-");
											}

											@Override
											public void onSuccess(String userId) {
												Log.e("MainActivity",
														"——onSuccess—-"
																+ userId);
												// 启动融云监听时间
												RongCloudEvent.getInstance()
														.setOtherListener();

											}

											@Override
											public void onError(
													RongIMClient.ErrorCode errorCode) {
												Log.e("MainActivity",
														"——errorCode—-"
																+ errorCode);
											}
										});
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
		}
	}

	/**
	 * 类名称：TimeCount 类描述：定时器
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Example: TimeCount(60000, 1000) ticks about once a second for one minute.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mGetCodeBtn.setText("重新验证");
			mGetCodeBtn.setBackgroundResource(R.color.login_interval_line);
			mGetCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mGetCodeBtn.setClickable(false);
			// Integer division truncates, so 59400 ms left shows as "59".
			mGetCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
			mGetCodeBtn.setBackgroundResource(R.color.login_interval);
		}
	}
}
