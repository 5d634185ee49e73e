/*
 * Main screen with a four-tab bottom bar that swaps among four fragments stacked in one container.
 * On create it registers with AppManager, stores the screen size in static application fields,
 * wires the bar, adds every fragment with only the first visible, connects to RongIM when a login
 * exists, tints the status bar and starts an update check. Each tab tap pairs iconChange with
 * setFragmentChange so the highlighted tab always matches the shown fragment. The back key is
 * routed through a two-press exit guarded by a static flag that resets after two seconds.
 */
package com.pelbelor.findlawyer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.findlawyer.activity.BaseActivity;
import com.pelbelor.findlawyer.fragment.FindLawyerFragment;
import com.pelbelor.findlawyer.fragment.ForumFragment;
import com.pelbelor.findlawyer.fragment.NewMediumFragment;
import com.pelbelor.findlawyer.fragment.PersonalCenterFragment;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.service.FindLawyerApplication;
import com.pelbelor.findlawyer.utils.SystemBarTintManager;
import com.pelbelor.findlawyer.utils.ToastUtil;
import com.pelbelor.findlawyer.utils.UpadateManager;
import com.pelbelor.findlawyer.utils.ViewFinder;
import com.pelbelor.findlawyer.utils.rongyun.RongCloudEvent;
import com.pelbelor.findlawyer.utils.slidingmenu.SlidingMenu;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.UniversalImageLoaderHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 主页面
 */
public class MainActivity extends  BaseActivity implements View.OnClickListener {
    //成员变量
    private ImageView xmtImage, fzltImage, zlsImage, userImage;
    private TextView xmtText, fzltTexxt, zlsText, userText;
    /**
     * Created once in loadView and kept for the activity's life; tab switches show and hide these
     * instances instead of replacing them, so each fragment keeps its state between switches.
     */
    private Fragment mdeiaFragment, forumFragment,mPersonalCenterFragment,mFindLawyerFragment;
    private FragmentManager mFragmentManager;
    /**
     * Reassigned for every switch, because a committed transaction cannot be reused.
     */
    private FragmentTransaction fragmentTransaction;
    private ViewFinder viewFinder;
    private SlidingMenu slidingMenu;
    private ImageView imgIcon;
    /**
     * Static, so it is shared by every instance; it is true only during the two seconds after the
     * first back press.
     */
    private static  Boolean isExit=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        viewFinder=  new ViewFinder(this);
        // Runs before any view is built, so the static width and height are set before the
        // fragments are created.
        getScreenWidth(this);
        // Must run before loadView, because loadView calls iconChange(0), which writes to the
        // views looked up here and would hit null fields otherwise.
        findView();
        loadView();
        // Returns at once; the token request and chat connection finish later through callbacks.
        initRong();
        setSystem();
        UpadateManager upadateManager=new UpadateManager(this);
        upadateManager.checkUpdate();
    }


    /**
     * Caches the icon and label of each tab, then registers this activity as click listener on the
     * four tab containers; the ids set here are the ones onClick switches on.
     */
    public void findView(){
        xmtImage=(ImageView)viewFinder.find(R.id.bottom_xmt_img);
        fzltImage=(ImageView)viewFinder.find(R.id.bottom_fzlt_img);
        zlsImage=(ImageView)viewFinder.find(R.id.bottom_zls_img);
        userImage=(ImageView)viewFinder.find(R.id.bottom_user_img);
        xmtText=(TextView)viewFinder.find(R.id.bottom_xmt_text);
        fzltTexxt=(TextView)viewFinder.find(R.id.bottom_fzlt_text);
        zlsText=(TextView)viewFinder.find(R.id.bottom_zls_text);
        userText=(TextView)viewFinder.find(R.id.bottom_user_text);
        viewFinder.onClick(this,R.id.bottom_xmt);
        viewFinder.onClick(this,R.id.botom_fzlt);
        viewFinder.onClick(this,R.id.botom_zls);
        viewFinder.onClick(this, R.id.botom_user);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * All four fragments go into the same container in a single transaction, and three are hidden
     * in that transaction, so only the first is ever drawn on start.
     */
    public void loadView(){
        mdeiaFragment = new NewMediumFragment();
        forumFragment = new ForumFragment();
        mPersonalCenterFragment=new PersonalCenterFragment();
        mFindLawyerFragment=new FindLawyerFragment();
        mFragmentManager = getSupportFragmentManager();
        fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_body, mdeiaFragment, "fragment1");
        fragmentTransaction.add(R.id.fragment_body, forumFragment, "fragment2").hide(forumFragment);
        fragmentTransaction.add(R.id.fragment_body, mPersonalCenterFragment, "fragment3").hide(mPersonalCenterFragment);
        fragmentTransaction.add(R.id.fragment_body,mFindLawyerFragment,"fragment4").hide(mFindLawyerFragment);
        // The commit is carried out later by the fragment manager, not within this call.
        fragmentTransaction.commit();
        // Highlights the first tab so the bar matches the one fragment left visible.
        iconChange(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The settings item is consumed without any further action; any other item goes to the
        // default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initMemu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(0);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_width);
        slidingMenu.attachToActivity(this,
                1);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setMenu(R.layout.sidememu_layout);
        imgIcon = (ImageView) findViewById(R.id.iv_login_tx);
        UniversalImageLoaderHelper.displayImage("http://media.example//d//file//201508//ff306fa22065d71744a86ed53377b2f4.jpg", imgIcon);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches the default handling, so the activity
        // does not close on one press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit_main();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出程序
     */
    public void exit_main() {
        // First press: set the flag, show a hint and post a reset to false after 2000 ms. For
        // example, presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the hint twice and
        // stay.
        if (!isExit) {
            isExit = true;
            ToastUtil.show( "再点击一次退出程序！");
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // Second press within the window: finish this activity, then let AppManager end the
            // rest of the app.
            finish();
            AppManager.getAppManager().AppExit(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case highlights its tab and shows its fragment while hiding the other three; the
        // order of the three hidden arguments has no effect.
        switch (view.getId()){
            case R.id.bottom_xmt://新媒体
                iconChange(0);
                setFragmentChange(mdeiaFragment,forumFragment, mPersonalCenterFragment, mFindLawyerFragment);
                break;
            case R.id.botom_fzlt://论坛
                iconChange(1);
                setFragmentChange(forumFragment,mdeiaFragment, mPersonalCenterFragment, mFindLawyerFragment);
                break;
            case R.id.botom_zls://找律师
                iconChange(2);
                setFragmentChange(mFindLawyerFragment,mPersonalCenterFragment,forumFragment,mdeiaFragment);
                break;
            case R.id.botom_user://用户
                setFragmentChange(mPersonalCenterFragment,forumFragment,mdeiaFragment, mFindLawyerFragment);
                iconChange(3);
                break;
        }
    }

    /**
     * 切换底部导航的图标和文字颜色
     * @param postion 选中的导航位置
     */
    private void iconChange(int postion){
        // Each case gives the selected tab its alternate "_d" icon and the top_layout_color label,
        // and resets the other three to their plain icon and black text. Any value other than 0 to
        // 3 leaves the bar unchanged.
        switch (postion){
            case 0:
                xmtImage.setImageResource(R.mipmap.xmt_d_icon);
                fzltImage.setImageResource(R.mipmap.xmt_lt_icon);
                zlsImage.setImageResource(R.mipmap.xmt_zls_icon);
                userImage.setImageResource(R.mipmap.xmt_gezx_icon);
                xmtText.setTextColor(getResources().getColorStateList(R.color.top_layout_color));
                fzltTexxt.setTextColor(getResources().getColorStateList(R.color.black));
                zlsText.setTextColor(getResources().getColorStateList(R.color.black));
                userText.setTextColor(getResources().getColorStateList(R.color.black));
                break;
            case 1:
                xmtImage.setImageResource(R.mipmap.xmt_icon);
                fzltImage.setImageResource(R.mipmap.xmt_lt_d_icon);
                zlsImage.setImageResource(R.mipmap.xmt_zls_icon);
                userImage.setImageResource(R.mipmap.xmt_gezx_icon);
                xmtText.setTextColor(getResources().getColorStateList(R.color.black));
                fzltTexxt.setTextColor(getResources().getColorStateList(R.color.top_layout_color));
                zlsText.setTextColor(getResources().getColorStateList(R.color.black));
                userText.setTextColor(getResources().getColorStateList(R.color.black));
                break;
            case 2:
                xmtImage.setImageResource(R.mipmap.xmt_icon);
                fzltImage.setImageResource(R.mipmap.xmt_lt_icon);
                zlsImage.setImageResource(R.mipmap.xmt_zls_d_icon);
                userImage.setImageResource(R.mipmap.xmt_gezx_icon);
                xmtText.setTextColor(getResources().getColorStateList(R.color.black));
                fzltTexxt.setTextColor(getResources().getColorStateList(R.color.black));
                zlsText.setTextColor(getResources().getColorStateList(R.color.top_layout_color));
                userText.setTextColor(getResources().getColorStateList(R.color.black));
                break;
            case 3:
                xmtImage.setImageResource(R.mipmap.xmt_icon);
                fzltImage.setImageResource(R.mipmap.xmt_lt_icon);
                zlsImage.setImageResource(R.mipmap.xmt_zls_icon);
                userImage.setImageResource(R.mipmap.xmt_gezx_d_icon);
                xmtText.setTextColor(getResources().getColorStateList(R.color.black));
                fzltTexxt.setTextColor(getResources().getColorStateList(R.color.black));
                zlsText.setTextColor(getResources().getColorStateList(R.color.black));
                userText.setTextColor(getResources().getColorStateList(R.color.top_layout_color));
                break;
        }
    }

    /**
     * Opens a new transaction for each switch; hidden fragments stay attached, so returning to a
     * tab does not recreate its views.
     */
    private void setFragmentChange(Fragment showToFragment, Fragment hide1ToFragment, Fragment hide2ToFragment, Fragment hide3ToFragment) {
        fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(showToFragment);
        fragmentTransaction.hide(hide1ToFragment);
        fragmentTransaction.hide(hide2ToFragment);
        fragmentTransaction.hide(hide3ToFragment);
        fragmentTransaction.commit();
    }

    public void getScreenWidth(Context context) {
        //获得手机屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's pixel size into dm.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These static fields are where the rest of the app reads the screen size from.
        FindLawyerApplication.screenWidth = dm.widthPixels;
        FindLawyerApplication.screenHeigh = dm.heightPixels;
    }

    public void initRong() {
        // Chat setup runs only for a logged-in user; with no login info no request is made.
        if (FindLawyerApplication.getLoginInfo() != null) {
            // Requests a chat token for the user's phone number; the reply string itself is used
            // as the token.
            WebApiHelper.getToken("http://api.example/RongyunServer/getToken",
                    FindLawyerApplication.getLoginInfo().getUserPhone(), 1,
                    new MyListener<String>() {
                        @Override
                        public void onResponse(String object) {
                            // A null or empty reply, or the literal "error", means no token, and
                            // no connection is attempted.
                            if (object != null && !object.equals("")) {
                               if (!object.equals("error")){
                                   // The connection result comes back through the callbacks below.
                                   RongIM.connect(object, new RongIMClient.ConnectCallback() {
                                       @Override
                                       public void onTokenIncorrect() {
                                               Log.e("MainActivity","——onTokenIncorrect—-");
                                       }

                                       @Override
                                       public void onSuccess(String s) {
                                               Log.e("MainActivity","——onSuccess—-"+s);
                                           // Further chat event listeners are registered only
                                           // after a successful connection.
                                           RongCloudEvent.getInstance().setOtherListener();
                                       }

                                       @Override
                                       public void onError(RongIMClient.ErrorCode errorCode) {
                                           Log.e("MainActivity","——errorCode—-"+errorCode);
                                       }
                                   });
                               }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
        }
    }

    /**
     * 透明状态栏
     */
    public void setSystem() {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            setTranslucentStatus(true);
        // The tint manager is created on every version, whereas the translucent flag is only set
        // from KitKat on.
        SystemBarTintManager tintManager = new SystemBarTintManager(
                this);

        tintManager.setStatusBarTintEnabled(true);
        // Gives the status bar the same top_layout_color used for the selected tab label.
        tintManager.setStatusBarTintResource(R.color.top_layout_color);
    }

    /**
     * Guarded by the SDK check in setSystem, because the translucent status flag only exists from
     * KitKat on.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent status bit, leaving every other window flag as it
        // was.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags only take effect once the attributes are written back to the window.
        win.setAttributes(winParams);
    }
}
