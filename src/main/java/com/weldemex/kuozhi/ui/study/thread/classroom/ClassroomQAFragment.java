/*
 * Shows a classroom's discussion and question list, loading it in pages through
 * ClassroomQAPresenter and showing it through ClassroomQAAdapter. The field start is the offset of
 * the next page. It resets to 0 on pull-to-refresh and on every delivered app message, and it
 * grows by the size of each page that arrives. Every load first checks the app token and shows a
 * login prompt instead of sending a request when the token is empty. mIsLoading is set when a
 * request starts and cleared in dismissLoadingDialog, which stops scrolling from firing
 * overlapping requests.
 */
package com.weldemex.kuozhi.ui.study.thread.classroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.BaseFragment;
import com.weldemex.kuozhi.ui.study.classroom.BaseStudyDetailActivity;
import com.weldemex.kuozhi.ui.study.classroom.listener.ICourseStateListener;
import com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration.DividerDecoration;
import com.weldemex.kuozhi.util.TrackCustomEvent;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.core.MessageEngine;
import com.weldemex.kuozhi.util.core.MessageType;
import com.weldemex.kuozhi.util.core.WidgetMessage;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import utils.ToastUtils;

public class ClassroomQAFragment extends BaseFragment<ClassroomQAContract.Presenter> implements
        MessageEngine.MessageCallback, ClassroomQAContract.View, ICourseStateListener, BaseStudyDetailActivity.WidgtState {

    private RecyclerView mRvDiscuss;
    private ClassroomQAAdapter catalogueAdapter;
    private View mLoadView;
    private View mEmpty;
    /**
     * When this is 0, the next result replaces the list; any other value makes the result append.
     */
    private int start = 0;
    private SwipeRefreshLayout mSwipe;
    private int mClassroomId;
    private View mUnLoginView;
    private boolean isJoin;
    private boolean mIsLoading;

    /**
     * Registers with the application so invoke receives the types from getMsgTypes; onDestroy
     * removes the registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classroom_qa);
        ((WeldemexApp) getActivity().getApplication()).registMsgSource(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((WeldemexApp) getActivity().getApplication()).unRegistMsgSource(this);
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires fragment arguments; if the "Classroom_id" key is missing, Bundle.getInt returns
        // 0.
        mClassroomId = getArguments().getInt("Classroom_id");
        initView(view);
    }
    /**
     * 初始化控件与数据
     */
    private void initView(View view) {
        mUnLoginView = view.findViewById(R.id.ll_no_login);
        mRvDiscuss = view.findViewById(R.id.lv_discuss);
        mLoadView = view.findViewById(R.id.ll_frame_load);
        mEmpty = view.findViewById(R.id.ll_discuss_empty);
        mSwipe = view.findViewById(R.id.swipe_refresh);
        mSwipe.setColorSchemeResources(R.color.primary_color);

        catalogueAdapter = new ClassroomQAAdapter(getActivity());

        mRvDiscuss.addItemDecoration(new DividerDecoration(ColorUtils.getColor(R.color.stroke_divider_E1E1E1),
                mContext.getResources().getDimensionPixelOffset(R.dimen.divider_height)));
        mRvDiscuss.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvDiscuss.setAdapter(catalogueAdapter);

        setRecyclerViewListener();

        // The presenter must exist before ApiGetList, which calls it when a token is present.
        mPresenter = new ClassroomQAPresenter(mClassroomId,this);
        ApiGetList();
    }
    private void setRecyclerViewListener() {
        //上拉加载更多
        mRvDiscuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // onScrolled updates this on every scroll, and it is compared with the footer position
            // when scrolling stops; it starts at 0.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fetches the next page once scrolling stops with the footer (last position)
                // visible, unless a request is already in flight.
                if (!mIsLoading && (newState == RecyclerView.SCROLL_STATE_IDLE) && lastVisibleItem ==
                        catalogueAdapter.getItemCount()
                                - 1) {
                    // Example: with 20 items the footer sits at position 20, so a load fires when
                    // lastVisibleItem is 20. If ApiGetList then finds no token, it switches the
                    // footer from LOADING_MORE to NO_LOAD_MORE.
                    catalogueAdapter.changeMoreStatus(1);
                    ApiGetList();
                }
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        mSwipe.setOnRefreshListener(() -> {
            // Resetting the offset makes the response replace the list instead of appending to it.
            start = 0;
            ApiGetList();
        });

        //item点击并跳转到进入讨论话题
        catalogueAdapter.setOnItemClickListener((view, resourcesBean) -> startThreadActivity(resourcesBean));
    }

    /**
     * Stores the host's join state, which startThreadActivity checks before opening an entry.
     */
    @Override
    public void reFreshView(boolean isJoin) {
        this.isJoin = isJoin;
    }

    @Override
    public void setTopViewVisibility(boolean isShow) {
        // While logged out the login view is visible, so swipe stays disabled whatever the host
        // asks for.
        if (mSwipe != null && mUnLoginView.getVisibility() == android.view.View.GONE) {
            mSwipe.setEnabled(isShow);
        }
    }

    @Override
    public void invoke(WidgetMessage message) {
        start = 0;
        ApiGetList();
    }

    @Override
    public MessageType[] getMsgTypes() {
        return new MessageType[]{new MessageType("send_event")};
    }

    /**
     * 跳转话题界面
     */
    private void startThreadActivity(QAResultBean.ResourcesBean resourcesBean) {
        // Users who have not joined get a toast instead of navigation; tracking fires only for the
        // "question" and "discussion" types.
        if (isJoin) {
            if ("question".equals(resourcesBean.getType())) {
                new TrackCustomEvent.Builder().setEvent("classroom_question_info_click").build().track();
            } else if ("discussion".equals(resourcesBean.getType())) {
                new TrackCustomEvent.Builder().setEvent("classroom_discuss_info_click").build().track();
            }
            Bundle bundle = new Bundle();
            bundle.putString("thread_target_type", "classroom");
            // Integer.parseInt requires the target id and entry id to be decimal integer strings;
            // otherwise it throws NumberFormatException.
            bundle.putInt("thread_target_id", Integer.parseInt(resourcesBean.getTargetId()));
            bundle.putInt("from_id", Integer.parseInt(resourcesBean.getId()));
            bundle.putString("target_type", resourcesBean.getType());
            CoreEngine.create(getContext()).runNormalPluginWithBundle(
                    "DiscussDetailActivity", getActivity(), bundle);
        } else {
            ToastUtils.shortCenterToast(getContext(), getString(R.string.discuss_join_hint));
        }
    }

    @Override
    public int getMode() {
        return 0;
    }

    /**
     * 加载讨论列表，未登录时显示登录提示
     */
    private void ApiGetList() {
        // A null or empty token counts as logged out. The footer is hidden, swipe is disabled and
        // no request is sent, so mIsLoading stays as it was.
        if (TextUtils.isEmpty(((WeldemexApp) getActivity().getApplication()).token)) {
            mUnLoginView.setVisibility(android.view.View.VISIBLE);
            catalogueAdapter.changeMoreStatus(ClassroomQAAdapter.NO_LOAD_MORE);
            mSwipe.setEnabled(false);
        } else {
            mUnLoginView.setVisibility(android.view.View.GONE);
            mLoadView.setVisibility(android.view.View.VISIBLE);
            mSwipe.setEnabled(true);
            mIsLoading = true;
            mPresenter.getListData(start);
            }
    }

    @Override
    public void dismissLoadingDialog() {
        // The presenter's terminate hook calls this after each request, whether it succeeded or
        // failed. It hides the loading frame, stops the refresh spinner and lets scrolling trigger
        // loads again.
        super.dismissLoadingDialog();
        mLoadView.setVisibility(View.GONE);
        mSwipe.setRefreshing(false);
        mIsLoading = false;
    }

    @Override
    public void setListDataError() {
        //请求失败
        if (start == 0) {
            // Only a failed first page shows the empty view. A failed later page, including an
            // empty page reported as an error, leaves the list unchanged.
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListDataSuccess(List<QAResultBean.ResourcesBean> list) {
        //请求成功
            if (start == 0) {
                catalogueAdapter.setDataAndNotifyData(list);
            } else {
            catalogueAdapter.AddFooterItem(list);
        }
        // Example: a first page of 20 sets start to 20, and the next page is then requested at
        // offset 20 and appended, giving 40.
        start = start +list.size();
        if (start > 0) {
            // The empty view is hidden once any entries have loaded.
            mEmpty.setVisibility(View.GONE);
        }
    }
}
