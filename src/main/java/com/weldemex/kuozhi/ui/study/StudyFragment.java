/*
 * Hosts the my-study page: a today's-live strip above a three-tab pager of course, classroom and
 * live lists, inside a pull-to-refresh layout. A refresh asks StudyPresenter for today's lives,
 * whose result arrives in getMyLiveSuc, and the presenter's finish callback reaches
 * dismissLoadingDialog, which ends the refresh. From the second refresh on, the current tab index
 * is posted on EventBus so the tabs can reload. Login state decides whether refreshing is enabled
 * at all.
 */
package com.weldemex.kuozhi.ui.study;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.task.MyLive;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.study.widget.StudyMenuView;
import com.weldemex.kuozhi.ui.study.widget.StudyTodayLiveView;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import utils.CollectionUtils;

/**
 * 网校我的学习授课列表页
 */
public class StudyFragment extends BaseFragment<StudyPresenter> implements StudyContract.View {
    @BindView(R.id.todayLiveView)
    StudyTodayLiveView todayLiveView;
    @BindView(R.id.studyMenuView)
    StudyMenuView studyMenuView;
    @BindView(R.id.llTab)
    View llTab;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * This order fixes the tab order, and initFragmentList must build the matching fragment for
     * each index in the same order.
     */
    private String[] titles = {"课程", "班级","直播"};
    boolean isFirstLoad=true;
    @Override
    protected int layoutId() {
        return R.layout.fragment_study;
    }

    @Override
    protected StudyPresenter createPresenter() {
        return new StudyPresenter(this);
    }


    @Override
    protected void initView() {
        super.initView();
        // A limit of 3 with three pages keeps every tab alive, because at most two other pages
        // ever lie beside the current one.
        viewPager.setOffscreenPageLimit(titles.length);
        tabLayout.setViewPager(viewPager, titles, mActivity, initFragmentList());
        initSmartRefreshLayout();
        // Runs last because, when logged in, it starts a refresh that reads tabLayout's current
        // tab.
        setLoginStatusView();
    }

    private void setLoginStatusView(){
        if (UserHelper.isLogin()){
            mSmartRefreshLayout.setEnableRefresh(true);
            autoRefresh();
        }else {
            mSmartRefreshLayout.setEnableRefresh(false);
            todayLiveView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent event) {
        super.onReceiveMessage(event);
        // For event types 3, 43 and 44 the flag is reset before setLoginStatusView, so any refresh
        // it starts is treated as a first load again.
        if (event.getType() == 3 || event.getType() == 43 || event.getType() == 44) {
            isFirstLoad=true;
            setLoginStatusView();
        }
    }

    private ArrayList<Fragment> initFragmentList() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            BaseStudyTypeListFragment fragment = null;
            if (i == 0) {
                fragment = StudyCourseListFragment.newInstance(i);
            } else if (i == 1) {
                fragment = StudyClassroomListFragment.newInstance(i);
            }else if (i == 2){
                fragment = StudyLiveListFragment.newInstance(i);
            }
            // An index with no branch would add null here, so titles and these branches must keep
            // the same length.
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getTodayLiveData();
        // the first refresh only loads today's lives; later ones also refresh the current tab
        if (!isFirstLoad){
            // Type 47 carries the current tab index; for example, on the classroom tab the payload
            // is 1.
            EventBus.getDefault().post(new MessageEvent<Integer>(tabLayout.getCurrentTab(), 47));
        }
        isFirstLoad=false;
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // The presenter calls this from onFinish, so the refresh animation stops after success or
        // failure alike.
        finishRefresh();
    }

    private void getTodayLiveData() {
        mPresenter.subscribe();
    }

    @Override
    public void getMyLiveSuc(List<MyLive> list) {
        if (!CollectionUtils.isEmpty(list)){
            todayLiveView.setVisibility(View.VISIBLE);
            todayLiveView.setData(list);
        }else{
            todayLiveView.setVisibility(View.GONE);
        }
    }
}
