/*
 * Prepares the chat screen with a lawyer. It fetches the logged-in user's profile, then registers
 * that profile with RongIM so the user's own nickname and avatar are used in the conversation. The
 * title is built from the lawyer name held in FindLawyerApplication.LawyerName.
 */
package com.pelbelor.findlawyer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.UserDataEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**   
 * 类名称：ImActivity   
 * 类描述：   与律师聊天
 */
public class ImActivity extends BaseActivity implements View.OnClickListener {

	private ViewFinder viewFinder;
	private TextView mTitleView;
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_layout);
		viewFinder = new ViewFinder(this);
		// 标题
		mTitleView = (TextView) viewFinder.find(R.id.top_title_textsss);
		viewFinder.onClick(this, R.id.back_layout);
		// Requires a logged-in user, since getLoginInfo() is dereferenced without a null check.
		personaldata(FindLawyerApplication.getLoginInfo().getUserPhone());

	}

	// 个人资料
	private void personaldata(final String num) {
		// Set before the request, so it applies once setCurrentUserInfo supplies the profile.
		RongIM.getInstance().setMessageAttachedUserInfo(true);
		WebApiHelper.personalData("http://www.lawyer-service.example/Uc/get_person_detail", num,
				new MyListener<UserDataEN>() {
					@SuppressWarnings("deprecation")
					@Override
					public void onResponse(UserDataEN object) {
						if (object != null) {
							// 得到用户的基本信息
							userInfo = new UserInfo(num, object.getNickname()
									, Uri.parse(object.getHeadPhoto()));

							// 更新标题
							mTitleView.setText("与" + FindLawyerApplication.LawyerName
									+ "律师的聊天");
							// 设置当前会话的用户信息。此接口需提供自己的用户信息，在会话界面中显示。
							RongIM.setUserInfoProvider(
									new RongIM.UserInfoProvider() {
										@Override
										public UserInfo getUserInfo(
												String userId) {
											// Only the current user's id resolves; any other id
											// gets null from this provider.
											return userId.equals(num) ? userInfo : null;

										}

									}, true);
							// 设置用户信息，供消息发送时使用。IMKit SDK内部会将这些内容填充到消息中的UserInfo字段中。
							RongIM.getInstance()
									.setCurrentUserInfo(userInfo);
						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs the result; nothing acts on it.
		Log.e("paizhao", "requestCode=" + requestCode + "resultCode="
				+ resultCode + "intent=" + data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		default:
			break;
		}

	}
}
