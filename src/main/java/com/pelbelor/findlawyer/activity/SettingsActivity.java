/*
 * Settings screen with entries for personal settings, cache clearing, update checking and signing
 * out. Cache clearing runs on a worker thread and the update check finishes in a web callback.
 * Both report back by sending a message code to the handler: 2 for a finished cache clear and 6
 * for a finished version lookup. The handler then shows the toast or dialog. The version result
 * travels through the app field, which update sets before it sends message 6.
 */
package com.pelbelor.findlawyer.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.Constants;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.RequestEN.AppPackage;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.IOSStyleDialog;

import java.io.File;

/**
 * 设置界面 
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener{
	Button mTcBtn;
	ViewFinder viewFinder;
	/**
	 * Latest version info from the server; it is null after a failed lookup, which case 6 reports
	 * as a failure.
	 */
	AppPackage app = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_layout);
		AppManager.getAppManager().addActivity(this);
		viewFinder = new ViewFinder(this);
		findView();
	}
	
	public void findView(){
		mTcBtn = (Button) viewFinder.find(R.id.tuichu_btn_id);
		// The sign-out button is hidden while nobody is logged in.
		if(FindLawyerApplication.getLoginInfo() == null){
			mTcBtn.setVisibility(View.GONE);
		}
		viewFinder.onClick(SettingsActivity.this, new int[]{R.id.tuichu_btn_id});
		viewFinder.onClick(SettingsActivity.this, new int[]{R.id.back_layout});
		viewFinder.onClick(SettingsActivity.this, new int[]{R.id.pc_grsz_id});
		viewFinder.onClick(SettingsActivity.this, new int[]{R.id.pc_qlhc_id});
		viewFinder.onClick(SettingsActivity.this, new int[]{R.id.pc_xxtz_id});
		viewFinder.onClick(SettingsActivity.this, new int[]{R.id.pc_jcgx_id});
        
	}

	/**
	 * 清理缓存
	 */
	public void clearcache() {
		new Thread() {
			@Override
			public void run() {
				// Off the main thread, this deletes the direct children of the cache directory,
				// then the directory itself, then two WebView databases.
				File file = getCacheDir();

				if (file != null && file.exists() && file.isDirectory()) {
					for (File item : file.listFiles()) {
						item.delete();
					}
					file.delete();

				}

				deleteDatabase("webview.db");
				deleteDatabase("webviewCache.db");

				// Message 2 hands completion back to the handler so the toast is shown from the
				// handler rather than this worker thread.
				handler.sendEmptyMessage(2);

			};
		}.start();
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 2:
				ToastUtil.show("已清理缓存");
				break;
			case 6:
				if(app != null){
					// Both versions must parse as doubles and are compared as numbers. A server
					// number of 2.1 against a local version name of 2.0 opens the two-button
					// upgrade dialog, while 2.0 against 2.0 shows the up-to-date notice.
					if((Double.parseDouble(app.getNumber())) > Double.parseDouble(getVersion())){
						final IOSStyleDialog dialog = new IOSStyleDialog(SettingsActivity.this,2);
						dialog.setmTitle("提示");
						dialog.setMessage("有新版本,是否升级？");
						dialog.setLeft("取消",new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									dialog.closeDialog();
							}
						});
						dialog.setRight("确认",new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.closeDialog();
								// Confirming hands the server's update link to whatever app
								// handles ACTION_VIEW for that URI.
								Uri uri = Uri.parse(app.getUpdate_url());
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);     
							}
						});
					}else{
						final IOSStyleDialog dialog = new IOSStyleDialog(SettingsActivity.this,1);
						dialog.setmTitle("提示");
						dialog.setMessage("您使用的已是最新版本");
						dialog.setOne("确认",new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.closeDialog();
							}
						});
					}
					}else{
						final IOSStyleDialog dialog = new IOSStyleDialog(SettingsActivity.this,1);
						dialog.setmTitle("提示");
						dialog.setMessage("请求新版本信息失败");
						dialog.setOne("确认",new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.closeDialog();
							}
						});
					}
				break;
			}
		};

	};
	
	/**
	 * 获取应用版本号
	 */
	public String getVersion(){
		// Returns the installed version name, or 1.0 when the package lookup throws.
		String versionName = "";
		try {
		 PackageManager pm = getPackageManager();
		 PackageInfo pinfo = pm.getPackageInfo(getPackageName(),0);
		 versionName = pinfo.versionName;
		 return versionName + "";
		} catch (Exception e) {
		e.printStackTrace();
		return "1.0";
		}
	}
	
	/**
	 * 升级更新
	 */
	public void update(){
		WebApiHelper.getNewVersion(Constants.FINDLAWYER_UPDATE_URL, new MyListener<AppPackage>() {
			@Override
			public void onResponse(AppPackage object) {
				// The result is stored before message 6 is posted so the handler can read it.
				app = object;
				handler.sendEmptyMessage(6);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// An error reuses the success path with null, so the handler shows the
				// lookup-failed dialog.
				onResponse(null);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_layout:
			finish();
			break;
		case R.id.pc_grsz_id:
			if(FindLawyerApplication.getLoginInfo() != null){
				IntentUtil.intent(SettingsActivity.this,PersonalSettingsActivity.class,false);
			}else{
				ToastUtil.show("请先登录");
				// Without a login, the personal settings entry shows a toast and opens the login
				// screen instead.
				IntentUtil.intent(SettingsActivity.this,LoginActivity.class,false);	
			}
			break;
		case R.id.pc_qlhc_id :
			clearcache();
			break;
		case R.id.pc_jcgx_id :
			update();
			break;
		case R.id.tuichu_btn_id:
			// Sign-out is announced as a sign_out broadcast; this screen itself only hides its
			// button.
			Intent intent = new Intent("sign_out");
			sendBroadcast(intent);
			Log.e("退出登录", "fachu广播广播+sign_out");
			mTcBtn.setVisibility(View.GONE);
			break;
		}
		
	}

}
