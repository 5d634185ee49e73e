/*
 * Two-tab page for followed topics and followed lawyers. inintView adds both fragments to one
 * container in a single transaction, with the lawyer fragment hidden, so the topic list shows
 * first. Tapping a tab header restyles the top bar through selectTop and swaps visibility with
 * setFragmentChange. Fragments are shown and hidden rather than replaced, so each keeps its views
 * and state across tab switches.
 */
package com.pelbelor.findlawyer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.fragment.HuaTiFragment;
import com.pelbelor.findlawyer.fragment.LawyerFragment;
import com.pelbelor.findlawyer.service.AppManager;
import com.pelbelor.findlawyer.utils.ViewFinder;

/**
 * 我的关注：关注的问题与关注的律师两个标签
 */
public class MyAttentionActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager mFragmentManager;
    private FragmentTransaction fragmentTransaction;
    HuaTiFragment huaTiFragment;
    LawyerFragment lawyerFragment;
    ViewFinder viewFinder;
    /**
     * 顶部栏
     */
    private View mTopLayout;
    TextView mHuati, mLawyer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention_layout);
        AppManager.getAppManager().addActivity(this);
        viewFinder = new ViewFinder(this);
        inintView();
    }

    public void inintView() {
        // Each call wraps a single id in an array, and ViewFinder loops over it to bind the same
        // listener.
        viewFinder.onClick(this, new int[]{R.id.back_layout});
        viewFinder.onClick(this, new int[]{R.id.attention_huati_layout_id});
        viewFinder.onClick(this, new int[]{R.id.attention_lawyer_layout_id});
        mHuati = (TextView) viewFinder.find(R.id.attention_huati_id);
        mLawyer = (TextView) viewFinder.find(R.id.attention_lawyer_id);
        mTopLayout = viewFinder.find(R.id.top_title_layout);
        mHuati.setTextColor(getResources().getColorStateList(R.color.white));
        mFragmentManager = getSupportFragmentManager();
        fragmentTransaction = mFragmentManager.beginTransaction();
        huaTiFragment = new HuaTiFragment();
        lawyerFragment = new LawyerFragment();
        // The tags let the two fragments be found later through findFragmentByTag.
        fragmentTransaction.add(R.id.realtabcontent, huaTiFragment, "fragment1");
        // Both fragments are added before the one commit, so they exist together from the start
        // and switching never has to create them again.
        fragmentTransaction.add(R.id.realtabcontent, lawyerFragment, "fragment2").hide(lawyerFragment);
        fragmentTransaction.commit();
    }

    /**
     * Values other than 1 and 2 change nothing. Value 1 sets the xx_bq01 background with black
     * topic text and white lawyer text; value 2 sets xx_bq02 and reverses the two colours.
     */
    public void selectTop(int i) {
        if (i == 1) {
            mTopLayout.setBackgroundResource(R.mipmap.xx_bq01);
            mHuati.setTextColor(getResources().getColorStateList(R.color.black));
            mLawyer.setTextColor(getResources().getColorStateList(R.color.white));
        } else if (i == 2) {
            mTopLayout.setBackgroundResource(R.mipmap.xx_bq02);
            mHuati.setTextColor(getResources().getColorStateList(R.color.white));
            mLawyer.setTextColor(getResources().getColorStateList(R.color.black));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.attention_lawyer_layout_id:
                selectTop(1);
                setFragmentChange(lawyerFragment, huaTiFragment);
                break;
            case R.id.attention_huati_layout_id:
                selectTop(2);
                setFragmentChange(huaTiFragment, lawyerFragment);
                break;
        }
    }

    private void setFragmentChange(Fragment fragment1, Fragment fragment2) {
        // A committed transaction can't be committed again, so each switch begins a fresh one from
        // the manager.
        fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(fragment1);
        fragmentTransaction.hide(fragment2);
        fragmentTransaction.commit();
    }
}
