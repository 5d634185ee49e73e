/*
 * Drives phone-number registration in three server steps. A tap on the get-code control requests
 * an SMS code and starts a 60-second countdown that relabels that control. A tap on register
 * checks the phone, code and password fields locally, then asks the server to verify the code, and
 * only a "success" reply from that check leads to the account-creation call. A SpotsDialog stays
 * up from the start of verification until the registration reply or any error arrives. Field
 * values are read from the views at each call, so register() sends whatever the fields hold when
 * verification returns.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.utils.IntentUtil;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.utils.dialogbar.SpotsDialog;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone=null;
    private TextView mGetCodeBtn;
    private ImageButton mPhoneClear;
    private EditText mCode =null;//验证码
    private EditText mPassWord;//密码
    private Button mResigterBtn;
    /**
     * Countdown shared by getCodes, its error path and onDestroy; it is created once in init and
     * reused for every code request.
     */
    private TimeCount time;
    private SpotsDialog mDialog;

    private ViewFinder viewFinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        viewFinder=new ViewFinder(this);
        AppManager.getAppManager().addActivity(this);
        mDialog=new SpotsDialog(this);
        init();
    }

    public void init(){
        viewFinder.onClick(this,R.id.ic_back);
        viewFinder.onClick(this,R.id.login_id);
        viewFinder.onClick(this,R.id.phone_clear_btn);
        mEtPhone = (EditText)viewFinder.find(R.id.register_phone);
        mCode = (EditText)viewFinder.find(R.id.security_code);
        mPassWord = (EditText)viewFinder.find(R.id.edit_pwd);
        mPhoneClear=(ImageButton)viewFinder.find(R.id.phone_clear_btn);
        mGetCodeBtn=(TextView)viewFinder.find(R.id.get_security_code);
        viewFinder.onClick(this,R.id.get_security_code);
        viewFinder.onClick(this,R.id.btn_registers);
        // 60 000 ms in total with a tick every 1 000 ms, which gives roughly sixty one-second
        // updates of the get-code label before onFinish.
        time = new TimeCount(1000 * 60, 1000);
        initEdit();
    }
    public void initEdit(){
        // Key input to the phone field is limited to the ten ASCII digits.
        mEtPhone.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button and the get-code control follow the field: any text shows the
                // clear button and makes the code request clickable, while an empty field hides
                // the button and makes the request unclickable.
                if(s.length() > 0){
                    mPhoneClear.setVisibility(View.VISIBLE);
                    mGetCodeBtn.setClickable(true);
                }else{
                    mPhoneClear.setVisibility(View.GONE);
                    mGetCodeBtn.setClickable(false);
                }
            }
        });
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){

                }
            }
        });
    }

    public void getCodes(){
        // Only an empty or all-whitespace number is rejected here; length and format are not
        // checked before the request.
        if (mEtPhone.getText().toString().trim().equals("")){
            ToastUtil.show("请输入正确的手机号");
        }else{

            // The countdown starts before the request is sent, so its ticks keep the control
            // unclickable while the request is in flight.
            time.start();
            // The trimmed number and mode argument 1 go to the SMS endpoint, and any reply body is
            // shown to the user as a toast unchanged.
            WebApiHelper.getCode("http://www.lawservice.example/ronglian/sendSms", mEtPhone.getText().toString().trim(), 1, new MyListener<String>() {
                @Override
                public void onResponse(String object) {
                    ToastUtil.show(object);
                }

                @Override
                public void onErrorResponse(com.pelbelor.findlawyer.volley.VolleyError error) {
                    // On failure the timer is stopped and onFinish is called directly to restore
                    // the control's label, colour and clickability at once, because cancel() alone
                    // does not run onFinish.
                    time.cancel();
                    time.onFinish();
                    ToastUtil.show("网络故障，请您稍后再试");
                }
            });
        }
    }

    //验证验证码
    public void checkCode(){
        // The checks run in order and stop at the first failure: phone present, code present,
        // password present, then a trimmed password length of 6 to 16. For example, a 5-character
        // password stops here with the length message and sends no request.
        if (mEtPhone.getText().toString().trim().equals("")){
            ToastUtil.show("请输入正确的手机号");
            return;
        }else if (mCode.getText().toString().trim().equals("")){
            ToastUtil.show("请输入验证码");
            return;
        }else if (mPassWord.getText().toString().trim().equals("")){
            ToastUtil.show("请输入密码");
            return;
        }else if (mPassWord.getText().toString().trim().length() <6 ||mPassWord.getText().toString().trim().length() >16){
            ToastUtil.show("密码长度不对！请重新输入");
            return;
        }
        // This dialog is dismissed by whichever callback ends the flow: the mismatch and error
        // branches below, or the callbacks in register().
        mDialog.show();
        WebApiHelper.checkCodes("http://www.lawservice.example/ronglian/verify", mEtPhone.getText().toString().trim(), "1", mCode.getText().toString().trim(),new MyListener<String>() {
            @Override
            public void onResponse(String object) {
                // Only the exact body "success" continues to account creation; any other body is
                // treated as a wrong code.
                if (object.equals("success")){
                    register();
                }else{
                    mDialog.dismiss();
                    ToastUtil.show("验证码不正确，请您重新获取！");
                    return;
                }
            }

            @Override
            public void onErrorResponse(com.pelbelor.findlawyer.volley.VolleyError error) {
                mDialog.dismiss();
                ToastUtil.show("网络故障，请您稍后再试");
            }
        });

    }

    //注册
    public void register(){
        // Sends the trimmed phone and password. The dialog from checkCode is still showing, and
        // both callbacks dismiss it first.
        WebApiHelper.registers("http://www.lawservice.example/Api/user", mEtPhone.getText().toString().trim(), mPassWord.getText().toString().trim(), new MyListener<String>() {
            @Override
            public void onResponse(String object) {
                mDialog.dismiss();
                // Three reply bodies are recognised. "success" opens LoginActivity, while "error"
                // and "repeat" each show their own message; any other body only closes the dialog.
                if (object.equals("success")){
                    ToastUtil.show("注册成功");
                    IntentUtil.intent(RegisterActivity.this,LoginActivity.class,true);
                }else
                    if(object.equals("error")){
                        ToastUtil.show("注册失败");
                    }else
                if (object.equals("repeat")){
                    ToastUtil.show("您已经重复注册过了");
                }
            }

            @Override
            public void onErrorResponse(com.pelbelor.findlawyer.volley.VolleyError error) {
                mDialog.dismiss();
                ToastUtil.show("网络故障，请您稍后再试");
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_back:
                finish();
                break;
            case R.id.login_id:
                IntentUtil.intent(RegisterActivity.this,LoginActivity.class,true);
                break;
            case R.id.phone_clear_btn:
                // Clearing the text fires afterTextChanged, which then hides this button and makes
                // the code request unclickable.
                mEtPhone.setText("");
                break;
            case R.id.get_security_code:
                getCodes();
                break;
            case R.id.btn_registers:
                checkCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update views of a destroyed activity.
        time.cancel();
    }

    /**
     * Inner class, so its callbacks can update mGetCodeBtn of the owning activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mGetCodeBtn.setText("重新验证");
            mGetCodeBtn.setBackgroundResource(R.color.login_interval_line);
            mGetCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick re-applies the locked state and shows whole seconds left; for example, 42
            // 500 ms remaining shows 42.
            mGetCodeBtn.setClickable(false);
            mGetCodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
            mGetCodeBtn.setBackgroundResource(R.color.login_interval);
        }
    }
}
