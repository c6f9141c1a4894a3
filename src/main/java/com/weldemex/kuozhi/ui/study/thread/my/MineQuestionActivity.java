/*
 * Shows the 我的问答 screen as a two-segment tab bar and forwards each tab selection to the fragment
 * tagged MyQAFragment, which then loads the matching list.
 */
package com.weldemex.kuozhi.ui.study.thread.my;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.blankj.utilcode.util.FragmentUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class MineQuestionActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    SegmentTabLayout tabLayout;

    /**
     * Index 0 is 我的发起 and index 1 is 我的回复, and the listener receives indices in this order.
     */
    String[] titles = new String[]{"我的发起","我的回复"};

    @Override
    protected int layoutId() {
        return R.layout.activity_mine_question;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("我的问答");
        // The lookup is by tag, so the fragment must already be in the support fragment manager
        // when initView runs; otherwise the tabs still show but selecting one does nothing.
        Fragment fragment =  FragmentUtils.findFragment(getSupportFragmentManager(),"MyQAFragment");
        tabLayout.setTabData(titles);
        if (fragment != null && fragment instanceof  OnTabSelectListener){
            OnTabSelectListener listener = (OnTabSelectListener) fragment;
            tabLayout.setOnTabSelectListener(listener);
            // Calling onTabSelect(0) directly makes the fragment load the 我的发起 list at start-up
            // without waiting for a tap.
            listener.onTabSelect(0);
        }
    }
}
