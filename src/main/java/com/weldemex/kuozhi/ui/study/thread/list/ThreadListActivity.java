/*
 * Shows a course's threads as a list that loads more as you scroll, and swaps that same list
 * between the plain course list and keyword search results. The search box drives one shared panel
 * with three states. When it is focused and empty it shows saved history, typed text shows
 * suggestions from the presenter, and submitting runs a search. Every list load goes through the
 * presenter and comes back in showThreadList, which uses mStart to decide between replacing and
 * appending. mLoading is set before each request and cleared on result or error, so the scroll
 * listener never asks twice for the same page.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.ui.study.thread.post.ThreadPostActivity;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * A course's questions: the paged list, a keyword search (with hot tags, suggestions while typing
 * and the saved search history) and the "ask" button.
 */
public class ThreadListActivity extends BaseActivity<ThreadListPresenter> implements ThreadListContract.View {

    /**
     * Intent extra key shared by launch and createPresenter; when the extra is missing, the course
     * id is 0.
     */
    private static final String COURSE_ID = "course_id";
    /**
     * Page size for both the plain list and search; a page shorter than this ends paging.
     */
    private static final int LIMIT = 10;
    private static final int HISTORY_LIMIT = 10;
    /**
     * Request code for the post screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_POST = 1;

    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.et_search_thread)
    AutoCompleteTextView etSearchThread;
    @BindView(R.id.ll_post_thread)
    LinearLayout llPostThreadBtn;
    @BindView(R.id.rv_thread_list)
    RecyclerView rvThreadList;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.tv_history_clear)
    TextView tvClearHistory;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.rl_search_edit_layout)
    RelativeLayout rlSearchEditLayout;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_search_history_text)
    TextView tvSearchHistoryText;
    @BindView(R.id.iv_search_result_back)
    ESNewIconView ivSearchResultBack;
    @BindView(R.id.loading)
    ESContentLoadingLayout loading;

    private int mCourseId;
    /**
     * One player shared by every thread row through the adapter, and stopped in onDestroy.
     */
    private ThreadAudioPlayer mAudioPlayer;
    private ThreadListAdapter mThreadAdapter;
    private ThreadSearchHistoryAdapter mHistoryAdapter;
    private KeywordMatchAdapter mKeywordAdapter;
    /**
     * Keyword of the shown search result, null for the plain list; mStart is the offset of the next
     * page, and mHasMore says whether the last page was full.
     */
    private String mKeyword;
    private int mStart;
    private boolean mHasMore;
    /**
     * True while a page request is in flight, so fast scrolling cannot fire duplicate loads.
     */
    private boolean mLoading;

    public static void launch(Context context, int courseId) {
        Intent intent = new Intent(context, ThreadListActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_thread_list;
    }

    @Override
    protected ThreadListPresenter createPresenter() {
        // The course id is read here because the presenter is built with it; openThread and
        // onPostClick reuse the stored value.
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        return new ThreadListPresenter(this, mCourseId);
    }

    @Override
    protected void initView() {
        initToolBar("问答");
        mAudioPlayer = new ThreadAudioPlayer();
        mThreadAdapter = new ThreadListAdapter(mAudioPlayer, this);
        rvThreadList.setLayoutManager(new LinearLayoutManager(this));
        rvThreadList.addItemDecoration(new ThreadItemDivider(this, LinearLayoutManager.VERTICAL));
        rvThreadList.setAdapter(mThreadAdapter);
        // Row click listeners are attached when a row enters the window and removed when it
        // leaves, so a detached view keeps no listener. The position is read at click time, and
        // NO_POSITION is ignored.
        rvThreadList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> {
                    int position = rvThreadList.getChildAdapterPosition(v);
                    if (position != RecyclerView.NO_POSITION) {
                        openThread(mThreadAdapter.getItem(position));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
        // Loads the next page once the last row is visible. mHasMore stays false until a full page
        // arrives. For example, pages of 10 and then 4 move mStart to 10 and then 14, and after
        // the 4-row page scrolling stops loading.
        rvThreadList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (mHasMore && !mLoading && manager.findLastVisibleItemPosition() >= mThreadAdapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });

        mHistoryAdapter = new ThreadSearchHistoryAdapter(this, new ArrayList<>());
        // The panel is hidden whenever the history adapter calls its delete listener.
        mHistoryAdapter.setDeleteListener(() -> llHistory.setVisibility(View.GONE));
        mKeywordAdapter = new KeywordMatchAdapter();
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(mHistoryAdapter);
        // This list shows either saved history or suggestions for typed text, so the click handler
        // checks which adapter is attached before picking the keyword; either way the tap runs a
        // full search.
        rvHistory.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> {
                    int position = rvHistory.getChildAdapterPosition(v);
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    search(rvHistory.getAdapter() == mHistoryAdapter
                            ? mHistoryAdapter.getItem(position) : mKeywordAdapter.mKeywords.get(position).title);
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });

        // Gaining focus shows the cancel button and, if the box is empty, the saved history.
        etSearchThread.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                enterSearchEditing();
            }
        });
        // Accepts the keyboard's search action or a hardware Enter key; the event can be null for
        // keyboard actions, hence the null check, and returning true consumes it.
        etSearchThread.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(etSearchThread.getText().toString().trim());
                return true;
            }
            return false;
        });
        etSearchThread.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the user's own typing while focused drives the panel; search and
                // leaveSearch clear focus before setText, so their changes stop here.
                if (!etSearchThread.hasFocus()) {
                    return;
                }
                String text = s.toString().trim();
                // Empty text falls back to history; any other text asks the presenter for matching
                // tags, which arrive in showSearchingTags.
                ivClear.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                if (text.isEmpty()) {
                    showHistory();
                } else {
                    mPresenter.searchTags(text);
                }
            }
        });

        // Hot tags fill the search hint, and the plain list's first page starts at offset 0.
        mPresenter.getHotTags();
        mPresenter.getQuestionList(0, LIMIT);
        mLoading = true;
    }

    private void openThread(CourseThread thread) {
        if (thread == null) {
            return;
        }
        // The role is "teacher" only when user info exists and reports a teacher; with no user
        // info it is "user".
        String role = ApiTokenUtils.getUserInfo() != null && ApiTokenUtils.getUserInfo().isTeacher() ? "teacher" : "user";
        ThreadDetailActivity.launch(this, mCourseId, thread.id, role);
    }

    /**
     * Requests the page at mStart from whichever source is showing: the plain list when mKeyword
     * is null, otherwise search results for mKeyword.
     */
    private void loadPage() {
        mLoading = true;
        if (mKeyword == null) {
            mPresenter.getQuestionList(mStart, LIMIT);
        } else {
            mPresenter.searchThreadByKeyword(mKeyword, mStart, LIMIT);
        }
    }

    private void enterSearchEditing() {
        tvSearchCancel.setVisibility(View.VISIBLE);
        if (etSearchThread.getText().toString().trim().isEmpty()) {
            showHistory();
        }
    }

    private void showHistory() {
        // Takes up to HISTORY_LIMIT saved keywords into a new list; with no history the panel
        // stays hidden.
        List<String> history = new ArrayList<>(mPresenter.getKeywordHistoryList(HISTORY_LIMIT));
        mHistoryAdapter.refresh(history);
        // Re-attaches the history adapter because showSearchingTags may have swapped in the
        // suggestion adapter.
        rvHistory.setAdapter(mHistoryAdapter);
        tvSearchHistoryText.setText(R.string.thread_search_history);
        tvClearHistory.setVisibility(View.VISIBLE);
        llHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A null or empty keyword does nothing. Otherwise results mode hides the ask button and shows
     * the back icon, and mStart 0 makes showThreadList replace the list rather than append.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Focus is cleared before setText so the text watcher ignores this change and does not
        // reopen suggestions.
        etSearchThread.clearFocus();
        etSearchThread.setText(keyword);
        etSearchThread.setSelection(keyword.length());
        llHistory.setVisibility(View.GONE);
        tvSearchCancel.setVisibility(View.GONE);
        ivSearchResultBack.setVisibility(View.VISIBLE);
        llPostThreadBtn.setVisibility(View.GONE);
        mKeyword = keyword;
        mStart = 0;
        mLoading = true;
        mPresenter.searchThreadByKeyword(keyword, 0, LIMIT);
    }

    /**
     * Restores the plain-list controls, but reloads only if a search result was showing;
     * cancelling a search that was never submitted keeps the loaded list.
     */
    private void leaveSearch() {
        etSearchThread.clearFocus();
        etSearchThread.setText("");
        llHistory.setVisibility(View.GONE);
        tvSearchCancel.setVisibility(View.GONE);
        ivClear.setVisibility(View.GONE);
        ivSearchResultBack.setVisibility(View.GONE);
        llPostThreadBtn.setVisibility(View.VISIBLE);
        if (mKeyword != null) {
            mKeyword = null;
            mStart = 0;
            mLoading = true;
            mPresenter.getQuestionList(0, LIMIT);
        }
    }

    @OnClick(R.id.ll_post_thread)
    public void onPostClick(View view) {
        ThreadPostActivity.launchForResult(this, mCourseId, REQUEST_POST);
    }

    @OnClick(R.id.tv_history_clear)
    public void onClearSearchHistory(View view) {
        mHistoryAdapter.clear();
        llHistory.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_search_cancel)
    public void onSearchCancelClick(View view) {
        leaveSearch();
    }

    @OnClick(R.id.iv_clear)
    public void onTextClearClick(View view) {
        etSearchThread.setText("");
    }

    @OnClick(R.id.iv_search_result_back)
    public void onSearchResultBack(View view) {
        leaveSearch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful post drops any keyword and reloads the plain list from its first page.
        if (requestCode == REQUEST_POST && resultCode == Activity.RESULT_OK) {
            mKeyword = null;
            mStart = 0;
            mLoading = true;
            mPresenter.getQuestionList(0, LIMIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
    }

    @Override
    public void showHotTags(List<ThreadSearchKeyword> hotTags) {
        // With no tags, the existing hint stays.
        if (hotTags == null || hotTags.isEmpty()) {
            return;
        }
        // Joins tag titles with " | ", so tags A, B and C give the hint "A | B | C".
        StringBuilder hint = new StringBuilder();
        for (ThreadSearchKeyword tag : hotTags) {
            hint.append(hint.length() == 0 ? "" : " | ").append(tag.title);
        }
        etSearchThread.setHint(hint.toString());
    }

    @Override
    public void showSearchingTags(List<ThreadSearchKeyword> searchTags) {
        // Suggestions that arrive after the box lost focus, such as after a search was submitted,
        // are dropped so they do not cover the results.
        if (!etSearchThread.hasFocus()) {
            return;
        }
        // Null becomes an empty list, which hides the panel.
        mKeywordAdapter.mKeywords = searchTags == null ? new ArrayList<>() : searchTags;
        rvHistory.setAdapter(mKeywordAdapter);
        tvSearchHistoryText.setText(R.string.thread_search_hint);
        tvClearHistory.setVisibility(View.GONE);
        llHistory.setVisibility(mKeywordAdapter.mKeywords.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showThreadList(DataPageResult<CourseThread> dataPageResult, String keyword) {
        // Always clears mLoading, and null data counts as an empty page. With mStart 0 a copy
        // replaces the rows, otherwise rows are appended. With LIMIT 10, a page of 10 keeps paging
        // and a page of 9 stops it.
        mLoading = false;
        List<CourseThread> threads = dataPageResult.data == null ? new ArrayList<>() : dataPageResult.data;
        mThreadAdapter.setSearchKey(keyword);
        if (mStart == 0) {
            mThreadAdapter.refresh(new ArrayList<>(threads));
        } else {
            mThreadAdapter.addData(threads);
        }
        mStart += threads.size();
        mHasMore = threads.size() >= LIMIT;
    }

    @Override
    public void showLoadingError() {
        // mStart has not moved, so clearing mLoading lets the next scroll retry the same page.
        mLoading = false;
        loading.setVisibility(View.GONE);
        showToast("加载失败");
    }

    @Override
    public void showLoading(boolean isShow) {
        loading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Rows of the suggestions shown while typing a keyword.
     */
    private class KeywordMatchAdapter extends RecyclerView.Adapter<SearchKeywordMatchViewHolder> {
        /**
         * Replaced as a whole by showSearchingTags and read by the click handler on rvHistory to
         * turn a tap into a keyword.
         */
        List<ThreadSearchKeyword> mKeywords = new ArrayList<>();

        @NonNull
        @Override
        public SearchKeywordMatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchKeywordMatchViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_thread_search_keyword, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SearchKeywordMatchViewHolder holder, int position) {
            holder.tvKeyword.setText(mKeywords.get(position).title);
        }

        @Override
        public int getItemCount() {
            return mKeywords.size();
        }
    }

    /**
     * Holds the parts common to every thread row, bound by ButterKnife; the media subclasses below
     * look up their extra views with findViewById.
     */
    public static class ThreadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_avatar)
        public ImageView rivAvatar;
        @BindView(R.id.tv_thread_author)
        public TextView tvAuthor;
        @BindView(R.id.tv_thread_content)
        public TextView tvContent;
        @BindView(R.id.tv_thread_create_time)
        public TextView tvPostTime;
        @BindView(R.id.tv_replay_sum)
        public TextView tvReplaySum;
        /**
         * The "may want to ask" heading that ThreadPostWantAdapter adds to the first row.
         */
        public TextView wantText;

        public ThreadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holders for threads with a video, images, audio, or audio and images; each one only adds
     * the views for its own media.
     */
    public static class ThreadVideoViewHolder extends ThreadViewHolder {
        public ImageView ivVideoCover;
        public TextView ivVideoDuration;

        public ThreadVideoViewHolder(View itemView) {
            super(itemView);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            ivVideoDuration = itemView.findViewById(R.id.tv_video_duration);
        }
    }

    public static class ThreadImageViewHolder extends ThreadViewHolder {
        public LinearLayout llPostImages;

        public ThreadImageViewHolder(View itemView) {
            super(itemView);
            llPostImages = itemView.findViewById(R.id.ll_post_images);
        }
    }

    public static class ThreadAudioViewHolder extends ThreadViewHolder {
        public LottieAnimationView ivPostAudio;
        public TextView tvAudioLength;

        public ThreadAudioViewHolder(View itemView) {
            super(itemView);
            ivPostAudio = itemView.findViewById(R.id.lav_thread_audio);
            tvAudioLength = itemView.findViewById(R.id.tv_audio_length);
        }
    }

    public static class ThreadAudioAndImageViewHolder extends ThreadViewHolder {
        public LinearLayout llPostImages;
        public LottieAnimationView ivPostAudio;
        public TextView tvAudioLength;

        public ThreadAudioAndImageViewHolder(View itemView) {
            super(itemView);
            llPostImages = itemView.findViewById(R.id.ll_post_images);
            ivPostAudio = itemView.findViewById(R.id.lav_thread_audio);
            tvAudioLength = itemView.findViewById(R.id.tv_audio_length);
        }
    }

    /**
     * Holder for one saved-history row with its delete icon.
     */
    public static class ThreadSearchHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_history_item_name)
        public TextView tvHistoryItemName;
        @BindView(R.id.iv_delete)
        public ESNewIconView ivDelete;

        public ThreadSearchHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class SearchKeywordMatchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_keyword)
        public TextView tvKeyword;

        public SearchKeywordMatchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
