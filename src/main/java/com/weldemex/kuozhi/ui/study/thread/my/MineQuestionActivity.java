package com.weldemex.kuozhi.ui.study.thread.my;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.blankj.utilcode.util.FragmentUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.thread.mine.MyThreadFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class MineQuestionActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    SegmentTabLayout tabLayout;

    String[] titles = new String[]{"我的发起","我的回复","我的话题"};

    @Override
    protected int layoutId() {
        return R.layout.activity_mine_question;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("我的问答");
        // The fragment is looked up by the tag "MyQAFragment"; if it is absent or not a tab
        // listener, the tabs show but switch nothing.
        Fragment fragment =  FragmentUtils.findFragment(getSupportFragmentManager(),"MyQAFragment");
        tabLayout.setTabData(titles);
        if (fragment != null && fragment instanceof  OnTabSelectListener){
            OnTabSelectListener listener = (OnTabSelectListener) fragment;
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    showMyThreads(position == 2);
                    if (position < 2) {
                        listener.onTabSelect(position);
                    }
                }

                @Override
                public void onTabReselect(int position) {
                    listener.onTabReselect(position);
                }
            });
            // Selecting tab 0 by hand loads the first list, because setting the listener does not
            // fire it.
            listener.onTabSelect(0);
        }
    }

    /**
     * The third tab shows my threads (MyThreadFragment, added on first use) in place of the Q&amp;A list.
     */
    private void showMyThreads(boolean show) {
        if (show && getSupportFragmentManager().findFragmentById(R.id.fl_my_thread) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_my_thread, new MyThreadFragment()).commitNow();
        }
        findViewById(R.id.fragment_my_qa).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.fl_my_thread).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
