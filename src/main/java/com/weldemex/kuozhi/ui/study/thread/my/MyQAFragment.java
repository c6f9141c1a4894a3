/*
 * Shows my started or replied threads in one list; the tab choice arrives from outside through
 * onTabSelect. mTab stays -1 until a tab is chosen, and initView loads only once a tab is known.
 * Each result callback fills the list only for its own tab. The shared MyQAAdapter opens a tapped
 * row on the discussion screen or the thread screen, depending on its target type.
 */
package com.weldemex.kuozhi.ui.study.thread.my;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.study.thread.DiscussDetailActivity;
import com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivity;

import java.util.ArrayList;
import java.util.List;

import utils.TimeUtils;

/**
 * "My Q&amp;A": the threads I started (tab 0) or the threads I replied to (tab 1), chosen by the
 * tabs of MineQuestionActivity.
 */
public class MyQAFragment extends BaseFragment<MyQAPresenter> implements MyQAContract.View, OnTabSelectListener {

    private SwipeRefreshLayout mSwipe;
    private MyQAAdapter mAdapter;
    /**
     * -1 means no tab chosen yet; it blocks the first load in initView, and a pull to refresh at
     * -1 loads started threads.
     */
    private int mTab = -1;

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_qa;
    }

    @Override
    protected MyQAPresenter createPresenter() {
        return new MyQAPresenter(this);
    }

    @Override
    protected void initView() {
        mSwipe = mRootView.findViewById(R.id.srl_my_qa);
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_my_qa);
        mAdapter = new MyQAAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mSwipe.setOnRefreshListener(this::load);
        if (mTab >= 0) {
            load();
        }
    }

    private void load() {
        // Ignores a tab selected before the presenter has been created.
        if (mPresenter == null) {
            return;
        }
        if (mTab == 1) {
            mPresenter.requestAnswerData();
        } else {
            mPresenter.requestAskData();
        }
    }

    @Override
    public void onTabSelect(int position) {
        mTab = position;
        load();
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void hideSwp() {
        // mSwipe is null until initView runs.
        if (mSwipe != null) {
            mSwipe.setRefreshing(false);
        }
    }

    @Override
    public void showAskComplete(List<MyQAListBean> list) {
        // Uses mTab != 1 so started threads show for both tab 0 and the unset -1.
        if (mTab != 1) {
            mAdapter.setData(list);
        }
    }

    @Override
    public void showAnswerComplete(List<MyQAListBean> list) {
        if (mTab == 1) {
            mAdapter.setData(list);
        }
    }

    /**
     * Rows of my threads or my replies; a tap opens the thread.
     */
    public static class MyQAAdapter extends RecyclerView.Adapter<MyQAAdapter.ViewHolder> {
        private Context mContext;
        private List<MyQAListBean> mList = new ArrayList<>();

        public MyQAAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<MyQAListBean> list) {
            // Null becomes an empty list; any other list is kept as passed, not copied.
            mList = list == null ? new ArrayList<>() : list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_qa, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MyQAListBean bean = mList.get(position);
            holder.tvTitle.setText(bean.title);
            // Content is rendered from HTML; null content shows empty text.
            holder.tvContent.setText(bean.content == null ? "" : Html.fromHtml(bean.content));
            holder.tvTime.setText(TimeUtils.getPostDays(bean.createdTime));
            // The listener is set on every bind and captures this row's bean, so a recycled view
            // opens the right thread.
            holder.itemView.setOnClickListener(v -> open(bean));
        }

        private void open(MyQAListBean bean) {
            // Falls back to the row's own id when threadId is 0; for example, threadId 0 and id 42
            // opens thread 42.
            int threadId = bean.threadId != 0 ? bean.threadId : bean.id;
            // Classroom rows open the discussion screen with target and thread extras. Other rows
            // open thread detail as "user" only if they carry a type or a nonzero course id; a row
            // with neither does nothing.
            if ("classroom".equals(bean.targetType)) {
                Intent intent = new Intent(mContext, DiscussDetailActivity.class);
                intent.putExtra("thread_target_type", "classroom");
                intent.putExtra("thread_target_id", bean.targetId);
                intent.putExtra("from_id", threadId);
                intent.putExtra("target_type", bean.type);
                mContext.startActivity(intent);
            } else if (!TextUtils.isEmpty(bean.type) || bean.courseId != 0) {
                ThreadDetailActivity.launch(mContext, bean.courseId, threadId, "user");
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvContent;
            TextView tvTime;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_my_qa_title);
                tvContent = itemView.findViewById(R.id.tv_my_qa_content);
                tvTime = itemView.findViewById(R.id.tv_my_qa_time);
            }
        }
    }
}
