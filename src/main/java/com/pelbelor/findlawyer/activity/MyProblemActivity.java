/*
 * Places two fragments in one container and switches between them from a two-tab top bar.
 * inintView adds UnReplyFragment visible and ReplyFragment hidden in a single transaction. Each
 * tab click then restyles the top bar through selectTop and shows one fragment while hiding the
 * other, so both fragments stay alive across switches.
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
import com.pelbelor.findlawyer.fragment.ReplyFragment;
import com.pelbelor.findlawyer.fragment.UnReplyFragment;
import com.pelbelor.findlawyer.utils.ViewFinder;

public class MyProblemActivity extends FragmentActivity implements View.OnClickListener {
    private FragmentManager mFragmentManager;
    /**
     * Holds the latest transaction; setFragmentChange begins a new one for each switch because a
     * committed transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;
    ReplyFragment replyFragment;
    UnReplyFragment unReplyFragment;
    ViewFinder viewFinder;
    /**
     * 顶部栏
     */
    private View mTopLayout;
    TextView mReply, mUnreply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_myproblem_layout);
        viewFinder = new ViewFinder(this);
        inintView();

    }


    int index = 1;

    public void inintView() {
        viewFinder.onClick(this, new int[]{R.id.back_layout});
        viewFinder.onClick(this, new int[]{R.id.yihuifu_layout_id});
        viewFinder.onClick(this, new int[]{R.id.weihuifu_layout_id});
        mReply = (TextView) viewFinder.find(R.id.yihuifu_id);
        mUnreply = (TextView) viewFinder.find(R.id.weihuifu_id);
        mTopLayout = viewFinder.find(R.id.top_title_layout);
        // The starting colours mark the unreplied tab, which matches the fragment left visible
        // below.
        mUnreply.setTextColor(getResources().getColorStateList(R.color.white));
        mFragmentManager = getSupportFragmentManager();
        fragmentTransaction = mFragmentManager.beginTransaction();
        unReplyFragment = new UnReplyFragment();
        replyFragment = new ReplyFragment();
        fragmentTransaction.add(R.id.realtabcontent, unReplyFragment, "fragment1");
        // Both fragments are added up front under the tags "fragment1" and "fragment2"; the reply
        // fragment is hidden, so only the unreplied list shows at first.
        fragmentTransaction.add(R.id.realtabcontent, replyFragment, "fragment2").hide(replyFragment);
        fragmentTransaction.commit();

    }

    /**
     * Value 1 styles the bar for the replied tab and 2 for the unreplied one; any other value
     * changes nothing. Each case swaps the bar background and which label is white.
     */
    public void selectTop(int i) {
        if (i == 1) {
            mTopLayout.setBackgroundResource(R.mipmap.xx_bq02);
            mUnreply.setTextColor(getResources().getColorStateList(R.color.black));
            mReply.setTextColor(getResources().getColorStateList(R.color.white));
        } else if (i == 2) {
            mTopLayout.setBackgroundResource(R.mipmap.xx_bq01);
            mUnreply.setTextColor(getResources().getColorStateList(R.color.white));
            mReply.setTextColor(getResources().getColorStateList(R.color.black));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.yihuifu_layout_id:
                selectTop(1);
                // The first argument is shown and the second hidden, so argument order decides
                // which list ends up visible.
                setFragmentChange(replyFragment, unReplyFragment);
                break;
            case R.id.weihuifu_layout_id:
                selectTop(2);
                setFragmentChange(unReplyFragment, replyFragment);
                break;
        }
    }

    /**
     * Builds and commits a fresh show/hide transaction; it needs both fragments to have been added
     * in inintView first.
     */
    private void setFragmentChange(Fragment fragment1, Fragment fragment2) {
        fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.show(fragment1);
        fragmentTransaction.hide(fragment2);
        fragmentTransaction.commit();
    }

}
