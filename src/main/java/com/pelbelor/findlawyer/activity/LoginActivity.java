/*
 * Phone-and-password sign-in screen. init wires five clickable views to onClick, which sends them
 * either to login or to other screens through IntentUtil. login trims both fields and stops with a
 * toast if either is empty. Otherwise it sends them to the login endpoint, and only the exact
 * reply "success" saves the user through FindLawyerApplication, broadcasts ACTION_REFREASH_INFO
 * and closes the page. The activity registers itself with AppManager so that an app exit can
 * finish it.
 */
package com.pelbelor.findlawyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.enetity.User;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.Constants;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

/**
 * 登录：手机号和密码登录，可转到注册、找回密码、验证码登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ViewFinder viewFinder;
    private EditText mEtPhone;
    private EditText mPassWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        // ViewFinder is created before init runs, since every lookup and click binding in init
        // goes through it.
        viewFinder = new ViewFinder(this);
        AppManager.getAppManager().addActivity(this);
        init();
    }

    public void init() {
        mEtPhone = (EditText) viewFinder.find(R.id.login_phone_edit);
        mPassWord = (EditText) viewFinder.find(R.id.login_pwd_edit);
        viewFinder.onClick(this, R.id.back_layout);
        viewFinder.onClick(this, R.id.login_btn);
        viewFinder.onClick(this, R.id.login_register_id);
        viewFinder.onClick(this, R.id.login_findpwd_id);
        viewFinder.onClick(this, R.id.login_dynamic_id);
    }

    // 登录
    public void login() {
        // Because of the trim, input made only of spaces counts as empty and is rejected before
        // any request.
        final String phone = mEtPhone.getText().toString().trim();
        final String password = mPassWord.getText().toString().trim();
        if (phone.equals("")) {
            ToastUtil.show("请输入手机号");
            return;
        } else if (password.equals("")) {
            ToastUtil.show("请输入密码");
            return;
        }
        WebApiHelper.login(Constants.LOGIN, phone, password, new MyListener<String>() {
            @Override
            public void onResponse(String object) {
                // The reply is compared as plain text, so any other body is treated as a failed
                // login and the page stays open.
                if (object.equals("success")) {
                    // 保存用户的登陆信息
                    FindLawyerApplication.saveLoginInfo(new User(phone, password));
                    // 发出广播
                    sendBroadcast(new Intent(Constants.ACTION_REFREASH_INFO));
                    // The page closes only on success; on failure the typed values stay in place
                    // for another try.
                    finish();
                } else {
                    ToastUtil.show("登录失败，请检查手机号和密码");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_register_id:
                // 注册成功后会重新打开登录页
                IntentUtil.intent(this, RegisterActivity.class, true);
                break;
            case R.id.login_findpwd_id:
                // This is the only route here that passes false, so the login page stays on the
                // back stack under the password recovery page.
                IntentUtil.intent(this, FindPwdActivity.class, false);
                break;
            case R.id.login_dynamic_id:
                // 验证码登录成功后直接回到主页面
                IntentUtil.intent(this, DynamicLoginActivity.class, true);
                break;
        }
    }
}
