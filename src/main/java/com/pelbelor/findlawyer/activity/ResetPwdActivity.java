/*
 * Lets a user set a new password for the phone number passed in the launching intent's "phone"
 * extra. The two fields must be non-empty and equal after trimming, and then the second field's
 * value is sent with the phone to the reset endpoint. A "success" reply closes the screen, and the
 * button's clickability follows whichever field was edited last.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtPwd1;
    private EditText mEtPwd2;
    private Button mBtn;
    private ViewFinder viewFinder;
    /**
     * Filled from the intent extras in onCreate, so this screen expects to be started with a
     * Bundle that carries "phone".
     */
    private String phone="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_layout);
        viewFinder=new ViewFinder(this);
        phone=getIntent().getExtras().getString("phone");
        initView();
        initEdit();
    }
    public void initView(){
        mEtPwd1 =(EditText)viewFinder.find(R.id.login_userPhone);
        mEtPwd2=(EditText)viewFinder.find(R.id.login_userPwd);
        mBtn=(Button)viewFinder.find(R.id.btn_login);
        viewFinder.onClick(this,R.id.btn_login);
    }
    public void initEdit(){
        mEtPwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher looks only at its own field, so the button state reflects the last
                // edited field. For example, typing in field one and then clearing field two
                // leaves the button unclickable even though field one has text.
                if(s.length() > 0){
                    mBtn.setClickable(true);
                }else{
                    mBtn.setClickable(false);
                }
            }
        });
        mEtPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    mBtn.setClickable(true);
                }else{
                    mBtn.setClickable(false);
                }
            }
        });
    }

    public void resetPwd(){
        // The checks stop at the first failing rule. Passwords are compared after trimming, so
        // "abc " and "abc" count as equal and "abc" is what gets sent.
        if (mEtPwd1.getText().toString().trim().equals("")){
            ToastUtil.show("密码不能为空");
        }else if (mEtPwd2.getText().toString().trim().equals("")){
            ToastUtil.show("确认密码不能为空");
        }else if (!mEtPwd1.getText().toString().trim().equals(mEtPwd2.getText().toString().trim())){
            ToastUtil.show("两次输入密码不一致！");
        }else{
            // The two fields are equal at this point, and the trimmed second one is sent with the
            // phone from the intent.
            WebApiHelper.resetPwd("http://www.lawservice.example/Api/userreset", phone, mEtPwd2.getText().toString().trim(), new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    // Replies other than "success" or "error" show nothing and leave the screen
                    // open.
                    if (object.equals("success")){
                        ToastUtil.show("密码重置成功");
                        finish();
                    }else if (object.equals("error")){
                        ToastUtil.show("密码重置失败，请重新尝试");
                    }
                }

                @Override
                public void onErrorResponse(com.pelbelor.findlawyer.volley.VolleyError error) {
                    ToastUtil.show("网络故障，请您稍后再试");
                }
            });
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_login:
                resetPwd();
                break;
        }
    }
}
