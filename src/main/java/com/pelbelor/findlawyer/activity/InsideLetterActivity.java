/*
 * Switches between two message lists under a two-tab header. inintView adds both fragments to one
 * container with the second hidden, or reuses the ones the FragmentManager restored under the tags
 * "fragment1" and "fragment2". Each tab tap repaints the header through selectTop, then shows one
 * fragment and hides the other in a new transaction.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.fragment.NoticeMsgFragment;
import com.pelbelor.findlawyer.fragment.UnreadMsgFragment;
import com.pelbelor.findlawyer.utils.ViewFinder;

/**   
 * 类名称：InsideLetterActivity   
 * 类描述：   站内信
 */
public class InsideLetterActivity extends FragmentActivity implements
		View.OnClickListener {

	// 站内信顶部布局
	private View mTopLayout;

	// 未读消息、全部消息
	private TextView mUnreadMsg, mAllMsg;
	// FragmentManager对象
	private FragmentManager mFragmentManager;
	// FragmentTransaction对象
	private FragmentTransaction fragmentTransaction;
	// viewFinder
	ViewFinder viewFinder;
	/**
	 * The unreadmsg tab shows this fragment and the allmsg tab shows unreadMsgFragment, as wired
	 * in onClick.
	 */
	private NoticeMsgFragment noticeMsgFragment;
	private UnreadMsgFragment unreadMsgFragment;
	// 标示
	int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insideletter_layout);
		viewFinder = new ViewFinder(this);
		// 初始化控件
		inintView();
	}

	// 初始化控件
	public void inintView() {
		viewFinder.onClick(this, R.id.back_layout);
		// 未读消息
		viewFinder.onClick(this, R.id.unreadmsg_layout_id);
		// 全部消息
		viewFinder.onClick(this, R.id.allmsg_layout_id);
		// 未读消息
		mUnreadMsg = (TextView) viewFinder.find(R.id.unreadmsg_id);
		// 全部消息
		mAllMsg = (TextView) viewFinder.find(R.id.allmsg_id);
		// 顶部布局
		mTopLayout = viewFinder.find(R.id.top_title_layout);
		// Called before the fragments exist; it only touches the header views found just above.
		selectTop(1);
		// 完成Fragment的初始化
		// 获取FragmentManager对象
		mFragmentManager = getSupportFragmentManager();
		// 重建时沿用恢复的Fragment
		noticeMsgFragment = (NoticeMsgFragment) mFragmentManager.findFragmentByTag("fragment1");
		// After recreation both fragments already sit in the container. Adding new ones would
		// stack duplicates, so the restored pair is kept and no transaction is made.
		if (noticeMsgFragment != null) {
			unreadMsgFragment = (UnreadMsgFragment) mFragmentManager.findFragmentByTag("fragment2");
			return;
		}
		fragmentTransaction = mFragmentManager.beginTransaction();
		noticeMsgFragment = new NoticeMsgFragment();

		unreadMsgFragment = new UnreadMsgFragment();

		fragmentTransaction.add(R.id.realtabcontent, noticeMsgFragment,
				"fragment1");
		fragmentTransaction.add(R.id.realtabcontent, unreadMsgFragment,
				"fragment2").hide(unreadMsgFragment);
		fragmentTransaction.commit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_layout:
			finish();
			break;

		case R.id.unreadmsg_layout_id:
			selectTop(1);
			setFragmentChange(noticeMsgFragment, unreadMsgFragment);
			break;
		case R.id.allmsg_layout_id:
			selectTop(2);
			setFragmentChange(unreadMsgFragment, noticeMsgFragment);
			break;

		default:
			break;
		}
	}

	/**
	 * 站内信顶部布局选中
	 * 
	 * @param index
	 */
	public void selectTop(int index) {
		// Index 1 highlights the unread tab with white text and 2 highlights the all tab; any
		// other value leaves the header unchanged.
		if (index == 1) {
			mTopLayout.setBackgroundResource(R.mipmap.xx_bq02);
			mAllMsg.setTextColor(getResources().getColorStateList(R.color.black));
			mUnreadMsg.setTextColor(getResources().getColorStateList(
					R.color.white));

		} else if (index == 2) {
			mTopLayout.setBackgroundResource(R.mipmap.xx_bq01);
			mAllMsg.setTextColor(getResources().getColorStateList(R.color.white));
			mUnreadMsg.setTextColor(getResources().getColorStateList(
					R.color.black));
		}
	}

	/**
	 * 显示第一个Fragment、隐藏第二个Fragment
	 */
	private void setFragmentChange(Fragment fragment1, Fragment fragment2) {

		// A fresh transaction is begun for each switch because a committed transaction can't be
		// reused.
		fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.show(fragment1);
		fragmentTransaction.hide(fragment2);
		fragmentTransaction.commit();
	}
}
