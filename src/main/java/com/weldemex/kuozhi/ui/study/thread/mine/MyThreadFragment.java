package com.weldemex.kuozhi.ui.study.thread.mine;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.study.thread.my.MyQAFragment;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * My threads with two tabs: the threads I started and the threads I replied to. Any app event
 * (e.g. after posting) reloads the current tab.
 */
public class MyThreadFragment extends BaseFragment<MyThreadPresenter> implements MyThreadContract.View {

    /**
     * A large limit, so one request returns the whole list; nothing pages beyond it.
     */
    private static final int LIMIT = 1000;
    private static final String[] TITLES = {"我的发起", "我的回复"};

    private SwipeRefreshLayout mSwipe;
    private MyQAFragment.MyQAAdapter mAdapter;
    private int mTab;

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_qa;
    }

    @Override
    protected MyThreadPresenter createPresenter() {
        return new MyThreadPresenter(this);
    }

    @Override
    protected void initView() {
        // The tab bar in the shared fragment_my_qa layout is made visible here.
        SegmentTabLayout tabLayout = mRootView.findViewById(R.id.tab_my_thread);
        tabLayout.setVisibility(android.view.View.VISIBLE);
        tabLayout.setTabData(TITLES);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTab = position;
                load();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mSwipe = mRootView.findViewById(R.id.srl_my_qa);
        // Pull to refresh reloads whichever tab is current.
        mSwipe.setOnRefreshListener(this::load);
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_my_qa);
        mAdapter = new MyQAFragment.MyQAAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        load();
    }

    /**
     * Tab 1 loads replied threads; any other value loads the started ones.
     */
    private void load() {
        if (mTab == 1) {
            mPresenter.loadThreadsByMyPost(0, LIMIT);
        } else {
            mPresenter.loadMyThreads(0, LIMIT);
        }
    }

    @Subscribe
    public void onRefreshList(MessageEvent messageEvent) {
        // Skips loading until the presenter exists.
        if (mPresenter != null) {
            load();
        }
    }

    @Override
    public void onShowMyThreads(List<MyQAListBean> threads) {
        // The spinner stops on either tab's reply, but the rows change only if tab 0 is still
        // selected, so a slow reply for a tab the user has left does not overwrite the shown list.
        mSwipe.setRefreshing(false);
        if (mTab == 0) {
            mAdapter.setData(threads);
        }
    }

    @Override
    public void onShowThreadsByMyPost(List<MyQAListBean> threads) {
        mSwipe.setRefreshing(false);
        if (mTab == 1) {
            mAdapter.setData(threads);
        }
    }
}
