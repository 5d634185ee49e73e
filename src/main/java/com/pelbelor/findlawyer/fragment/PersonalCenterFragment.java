/*
 * Shows the personal center: a login/avatar image and four entries that open other activities,
 * three of them only when a login exists. When the user is logged in at creation, the account's
 * head photo is requested by phone number and drawn into the login image. A broadcast receiver,
 * registered in onStart and unregistered in onDestroy, reacts to "update_info" by fetching the
 * photo again and to "sign_out" by blanking the image and dropping the stored login. Login state
 * is read from FindLawyerApplication on every check, so a sign-out takes effect on the next tap.
 */
package com.pelbelor.findlawyer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.activity.LoginActivity;
import com.pelbelor.findlawyer.activity.MyAttentionActivity;
import com.pelbelor.findlawyer.activity.MyCollectionActivity;
import com.pelbelor.findlawyer.activity.MyProblemActivity;
import com.pelbelor.findlawyer.activity.SettingsActivity;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.ResonsEN.UserDataEN;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Doubles as the avatar: personaldata draws the head photo into it and the sign_out broadcast
     * blanks it.
     */
    ImageView mLogin;//登录
    private View view;
    private ViewFinder viewFinder;
    RelativeLayout mMyCollection;//我的收藏
    RelativeLayout mMyAttention;//我的关注
    RelativeLayout mMyProblem;//我的问答
    RelativeLayout mSettings;//设置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_personalcenter_layout, container, false);
        viewFinder = new ViewFinder(view);
        findView();
        // With no login nothing is requested and the image keeps whatever the layout gives it.
        if (FindLawyerApplication.getLoginInfo() != null) {
            personaldata(FindLawyerApplication.getLoginInfo().getUserPhone());
        }
        return view;
    }

    /**
     * Each entry is looked up and also given this fragment as its click listener, so onClick below
     * needs a case for every id registered here; an id without a case is ignored.
     */
    public void findView() {
        mLogin = viewFinder.find(R.id.pc_login_id);//登录
        mMyCollection = viewFinder.find(R.id.pc_mycollection_id);//我的收藏
        mMyAttention = viewFinder.find(R.id.pc_myattention_id);//我的关注
        mMyProblem = viewFinder.find(R.id.pc_myproblem_id);//我的问答
        mSettings = viewFinder.find(R.id.pc_settings_id);//设置
        viewFinder.onClick(this, R.id.pc_login_id);//登录
        viewFinder.onClick(this, R.id.pc_mycollection_id);//我的收藏
        viewFinder.onClick(this, R.id.pc_myattention_id);//我的关注
        viewFinder.onClick(this, R.id.pc_myproblem_id);//我的问答
        viewFinder.onClick(this, R.id.pc_settings_id);//设置
    }

    @Override
    public void onClick(View view) {
        // Collection, attention and questions open their screen only with a login; without one
        // they show a toast and open LoginActivity instead. Settings opens either way.
        switch (view.getId()) {
            case R.id.pc_login_id://登录
                // Tapping the login image while logged in only shows a toast and does not open
                // LoginActivity again.
                if (FindLawyerApplication.getLoginInfo() != null) {
                    ToastUtil.show("已经登陆了");
                } else {
                    IntentUtil.intent(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.pc_mycollection_id://我的收藏
                if (FindLawyerApplication.getLoginInfo() != null) {
                    IntentUtil.intent(getActivity(), MyCollectionActivity.class, false);
                } else {
                    ToastUtil.show("请先登录");
                    IntentUtil.intent(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.pc_myattention_id://我的关注
                if (FindLawyerApplication.getLoginInfo() != null) {
                    IntentUtil.intent(getActivity(), MyAttentionActivity.class, false);
                } else {
                    ToastUtil.show("请先登录");
                    IntentUtil.intent(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.pc_myproblem_id://我的问答
                if (FindLawyerApplication.getLoginInfo() != null) {
                    IntentUtil.intent(getActivity(), MyProblemActivity.class, false);
                } else {
                    ToastUtil.show("请先登录");
                    IntentUtil.intent(getActivity(), LoginActivity.class, false);
                }
                break;
            case R.id.pc_settings_id://设置
                IntentUtil.intent(getActivity(), SettingsActivity.class, false);
                break;
        }
    }

    /**
     * Fetches the user details for the given phone number. A non-null result only updates the
     * avatar, and errors are ignored, leaving the current image as it is.
     */
    private void personaldata(String num) {
        WebApiHelper.personalData("http://www.legalapp.example/Uc/get_person_detail", num, new MyListener<UserDataEN>() {
            @Override
            public void onResponse(UserDataEN object) {
                if (object != null) {
                    UniversalImageLoaderHelper.displayImage(object.getHeadPhoto(), mLogin);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册广播
        IntentFilter filter = new IntentFilter();
        // Only "update_info" and "sign_out" have branches in onReceive; screen-off broadcasts
        // reach the receiver and fall through both branches with no effect.
        filter.addAction("update_info");
        filter.addAction("sign_out");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The filter goes through the IntentFilter copy constructor, so the registered filter
        // carries the same three actions.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(filter));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解绑广播
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 监听登陆与退出的时候
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Returning here means the equals calls below never run on a null action.
            if (action == null || action.equals("")) {
                return;
            }
            if (action.equals("update_info")) {
                Log.e("登录", "收到广播广播+update_info");
                // Reads the phone from the stored login, so this branch relies on login info being
                // set by the time the broadcast arrives.
                personaldata(FindLawyerApplication.getLoginInfo().getUserPhone());
            } else if (action.equals("sign_out")) {
                Log.e("退出登录", "收到广播广播+sign_out");
                // Clearing the stored login makes the onClick checks take the not-logged-in path
                // from the next tap on.
                mLogin.setImageBitmap(null);
                FindLawyerApplication.clearLoginInfo();
            }
        }
    };
}
