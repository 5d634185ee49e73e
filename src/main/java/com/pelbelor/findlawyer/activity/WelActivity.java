/*
 * Splash screen that registers with AppManager, refreshes the Umeng online parameters and opens
 * MainActivity after a 2000 ms delay. The Back key is consumed here and instead finishes this
 * screen and asks AppManager to exit the app.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.pelbelor.findlawyer.MainActivity;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;

/**
 * 启动页面展示
 * 
 */
public class WelActivity extends BaseActivity {
	private ViewFinder viewFinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		viewFinder = new ViewFinder(this);
		AppManager.getAppManager().addActivity(this);
		/*********** 友盟 在线参数更新  ***********/
		MobclickAgent.updateOnlineConfig(this);
		
		/*********** 2秒后自动跳转主页面  ***********/
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(FindLawyerApplication.getLoginInfo() != null){
					IntentUtil.intent(WelActivity.this, MainActivity.class, true);
				}else{
					IntentUtil.intent(WelActivity.this, MainActivity.class, true);
				}
			}
		}, 2000);
	}
	
	/**
	 * BACK键退出应用程序
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so the default handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit_main();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
	/**
	 * 退出应用程序
	 */
	public void exit_main() {
		// This screen finishes first, then AppManager is asked to exit the app.
		finish();
		AppManager.getAppManager().AppExit(WelActivity.this);
	}
}
