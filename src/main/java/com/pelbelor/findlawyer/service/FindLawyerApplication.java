/*
 * Sets up shared services once per process in onCreate and keeps process-wide static state: the
 * context, screen size, the logged-in user, lawyer contact details and a cached section list. The
 * login helpers keep an in-memory user alongside a copy saved through AppSharedPref, so the saved
 * login outlives the process while the field does not.
 */
package com.pelbelor.findlawyer.service;

import android.app.Application;
import android.content.Context;

import com.pelbelor.findlawyer.db.DatabaseHelper;
import com.pelbelor.findlawyer.enetity.User;
import com.pelbelor.findlawyer.exception.CrashHandler;
import com.pelbelor.findlawyer.utils.AppSharedPref;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.rongyun.RongCloudEvent;
import com.pelbelor.findlawyer.webapi.ResonsEN.AllSectionEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import io.rong.imkit.RongIM;

import java.util.List;

public class FindLawyerApplication extends Application {
	public static Context mContext;

	/**
	 * Both start at zero, and nothing here assigns them, so readers get 0 until other code sets
	 * them.
	 */
	public static int screenWidth = 0;
	public static int screenHeigh = 0;

	public static User user;

	// 律师电话
	public static String LawyerPhone = "";

	// 律师姓名
	public static String LawyerName = "";

	public boolean isIm = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before the init calls below, and before any static login helper runs,
		// because those helpers pass it to AppSharedPref.
		mContext = this;
		ToastUtil.init(mContext);
		WebApiHelper.init(mContext);
		UniversalImageLoaderHelper.initImageLoader(mContext);
		DatabaseHelper.init(mContext);
		RongIM.init(mContext);

		RongCloudEvent.init(this);

		// 启动软件崩溃监听
		CrashHandler crashHandler = CrashHandler.getInstance();
		// Registered last, so an exception thrown by an earlier init step happens before this
		// handler is in place.
		crashHandler.init(getApplicationContext());
	}

	public static void setMK(List<AllSectionEN> mKDate) {
		MKDate = mKDate;
	}

	public static List<AllSectionEN> getMK() {
		return MKDate;
	}

	public static List<AllSectionEN> MKDate;

	/**
	 * Reads the saved preferences rather than the static user field, and returns null when nothing
	 * has been saved.
	 */
	public static User getLoginInfo() {
		return AppSharedPref.getInstance(mContext).getLoginInfo();
	}

	/**
	 * A null argument changes neither the field nor the saved copy; use clearLoginInfo to log out.
	 */
	public static void saveLoginInfo(User data) {
		if (data != null) {
			user = data;
			AppSharedPref.getInstance(mContext).setLoginInfo(data);
		}
	}

	public static void clearLoginInfo() {
		user = null;
		// Gson writes null as the text null, which reads back as a null user.
		AppSharedPref.getInstance(mContext).setLoginInfo(null);
	}

	public static Context getmContext() {
		return mContext;
	}
}
