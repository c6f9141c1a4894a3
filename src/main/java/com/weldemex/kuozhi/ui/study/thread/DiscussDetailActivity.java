/*
 * Shows one discussion thread and its replies in a single list, and posts new replies. initView
 * reads the extras and then starts loadDetail and loadReplies independently; each result is
 * written straight into the adapter's fields and the whole list is redrawn, so whichever request
 * answers first is shown first. A successful reply clears the input, sets RESULT_OK and reloads
 * the replies, and any MessageEvent from the event bus reloads them as well.
 */
package com.weldemex.kuozhi.ui.study.thread;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.thread.QAReplayResultBean;
import com.weldemex.kuozhi.bean.study.thread.QuestionDetailBean;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import utils.TimeUtils;

/**
 * A course or classroom discussion thread (question or topic) with its replies, and a box to
 * reply. Extras: thread_target_type ("course" or "classroom"), thread_target_id (the course or
 * classroom id), from_id (the thread id), target_type ("question" or "discussion").
 */
public class DiscussDetailActivity extends BaseActivity<IBasePresenter> {

    /**
     * Every call on this service passes the token held by WeldemexApp.app.
     */
    private IThreadService mThreadService = new ThreadServiceImpl();
    private String mTargetType;
    private int mTargetId;
    private int mThreadId;
    private String mThreadType;

    private RecyclerView mRvDetail;
    private EditText mEtReply;
    private DiscussAdapter mAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_discuss_detail;
    }

    @Override
    protected void initView() {
        mTargetType = getIntent().getStringExtra("thread_target_type");
        // A missing id extra gives 0, and the requests are then sent with 0.
        mTargetId = getIntent().getIntExtra("thread_target_id", 0);
        mThreadId = getIntent().getIntExtra("from_id", 0);
        mThreadType = getIntent().getStringExtra("target_type");
        // Any thread type other than "question", including a missing extra, gets the topic title.
        initToolBar("question".equals(mThreadType) ? "问答详情" : "话题详情");

        mRvDetail = findViewById(R.id.rv_discuss_detail);
        mEtReply = findViewById(R.id.et_discuss_reply);
        mAdapter = new DiscussAdapter();
        mRvDetail.setLayoutManager(new LinearLayoutManager(this));
        mRvDetail.setAdapter(mAdapter);
        findViewById(R.id.tv_discuss_send).setOnClickListener(v -> sendReply());
        loadDetail();
        loadReplies();
    }

    /**
     * Any target type other than "course", including null, selects the classroom endpoints for the
     * detail and the reply; loadReplies passes mTargetType through unchanged.
     */
    private boolean isCourse() {
        return "course".equals(mTargetType);
    }

    /**
     * No error callback is overridden here; until a result arrives, mDetail stays null and the
     * list has no thread row.
     */
    private void loadDetail() {
        (isCourse() ? mThreadService.getCourseQADetail(mTargetId, mThreadId, WeldemexApp.app.token)
                : mThreadService.getClassroomQADetail(mTargetId, mThreadId, WeldemexApp.app.token))
                .subscribe(new SimpleSubscriber<QuestionDetailBean>() {
                    @Override
                    public void onNext(QuestionDetailBean bean) {
                        mAdapter.mDetail = bean;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void loadReplies() {
        mThreadService.getQAReplayList(mTargetId, mThreadId, mTargetType, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<QAReplayResultBean>() {
                    @Override
                    public void onNext(QAReplayResultBean bean) {
                        // A null resources list becomes empty so getItemCount and onBindViewHolder
                        // never read null. The list is replaced, not appended, so each call
                        // reloads every reply.
                        mAdapter.mReplies = bean.resources == null ? new ArrayList<>() : bean.resources;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void sendReply() {
        String content = mEtReply.getText().toString().trim();
        // Text that is empty after trimming sends nothing; for example "   " trims to "" and
        // returns here.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mThreadService.createQAReplay(WeldemexApp.app.token, mTargetId, mThreadId, content, isCourse())
                .subscribe(new SimpleSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        mEtReply.setText("");
                        // Set on every successful reply, so a screen that started this one for a
                        // result receives RESULT_OK when it finishes.
                        setResult(RESULT_OK);
                        // The whole reply list is fetched again instead of inserting the new reply
                        // locally.
                        loadReplies();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Falls back to a generic failure text when the server error carries no
                        // message.
                        showToast(TextUtils.isEmpty(error.message) ? "回复失败" : error.message);
                    }
                });
    }

    /**
     * Any app message for this screen (a reply or task change elsewhere) reloads the replies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        // mAdapter is null until initView has run, so an event arriving before then is ignored.
        if (mAdapter != null) {
            loadReplies();
        }
    }

    /**
     * One row layout serves both the thread row and the reply rows; only the title view differs
     * between them.
     */
    private static class DiscussViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvContent;
        TextView tvTime;

        DiscussViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_discuss_title);
            tvAuthor = itemView.findViewById(R.id.tv_discuss_author);
            tvContent = itemView.findViewById(R.id.tv_discuss_content);
            tvTime = itemView.findViewById(R.id.tv_discuss_time);
        }
    }

    /**
     * Row 0 is the thread itself (once loaded), the replies follow.
     */
    private class DiscussAdapter extends RecyclerView.Adapter<DiscussViewHolder> {
        QuestionDetailBean mDetail;
        List<QAReplayResultBean.ResourcesBean> mReplies = new ArrayList<>();

        @NonNull
        @Override
        public DiscussViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DiscussViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_discuss_reply, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DiscussViewHolder holder, int position) {
            // offset becomes 1 once the detail has loaded, which moves the replies down one row.
            // Example: with the detail and 3 replies there are 4 rows, and position 2 binds
            // mReplies.get(1).
            int offset = mDetail == null ? 0 : 1;
            if (position < offset) {
                // Visibility is set on both branches because a recycled holder may have shown the
                // other kind of row before.
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(mDetail.getTitle());
                holder.tvAuthor.setText(mDetail.getUser() == null ? "" : mDetail.getUser().getNickname());
                // Content arrives as HTML and is rendered with Html.fromHtml; null content shows
                // as empty text.
                holder.tvContent.setText(mDetail.getContent() == null ? "" : Html.fromHtml(mDetail.getContent()));
                holder.tvTime.setText(TimeUtils.getPostDays(mDetail.getCreatedTime()));
            } else {
                QAReplayResultBean.ResourcesBean reply = mReplies.get(position - offset);
                holder.tvTitle.setVisibility(View.GONE);
                holder.tvAuthor.setText(reply.getUser() == null ? "" : reply.getUser().nickname);
                holder.tvContent.setText(reply.getContent() == null ? "" : Html.fromHtml(reply.getContent()));
                holder.tvTime.setText(TimeUtils.getPostDays(reply.getCreatedTime()));
            }
        }

        @Override
        public int getItemCount() {
            // The same offset rule as onBindViewHolder: one extra row exists only while mDetail is
            // set.
            return (mDetail == null ? 0 : 1) + mReplies.size();
        }
    }
}
