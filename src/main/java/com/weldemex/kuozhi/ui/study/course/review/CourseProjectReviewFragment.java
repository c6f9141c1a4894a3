/*
 * Shows a plan's reviews ten per page inside the course page's pager, while a presenter does the
 * loading and calls back through the view methods. onViewCreated reads the plan from the
 * arguments, hooks the adapter's load-more listener to getRates and starts the first load with
 * subscribe. Each page arrives in loadRates, which appends it and remembers its size, and
 * loadMoreCompleted then uses that size to decide whether another page can follow. clearData and
 * getDataCount let the presenter reset the list and know how many rows are loaded.
 */
package com.weldemex.kuozhi.ui.study.course.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.ui.study.course.CourseProjectFragmentListener;
import com.weldemex.kuozhi.ui.widget.ReviewStarView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import utils.TimeUtils;
import utils.ToastUtils;

/**
 * 课程评价列表，每页 10 条，滑到底加载下一页；写评价返回后由 reFreshView 从第一页重新加载。
 */
public class CourseProjectReviewFragment extends Fragment implements CourseProjectReviewContract.View, CourseProjectFragmentListener {
    /**
     * A page shorter than this marks the end: a page of 7 rows stops loading, a page of 10 lets
     * another page be asked for.
     */
    private static final int PAGE_SIZE = 10;

    private CourseProjectReviewPresenter mPresenter;
    private ReviewAdapter mAdapter;
    private View mEmptyView;
    /**
     * Size of the last page delivered to loadRates, read by loadMoreCompleted; a null page counts
     * as 0.
     */
    private int mLastPageSize;

    @Override
    public String getBundleKey() {
        // Must match the key under which the course set page puts the plan into each page's
        // arguments.
        return "course_project";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_project_review, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if the fragment was created without arguments.
        CourseProject project = (CourseProject) requireArguments().getSerializable(getBundleKey());
        RecyclerView rvReview = view.findViewById(R.id.rv_review);
        mEmptyView = view.findViewById(R.id.tv_review_empty);
        rvReview.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ReviewAdapter();
        rvReview.setAdapter(mAdapter);
        mPresenter = new CourseProjectReviewPresenter(project, this);
        // Each scroll to the end of the list asks the presenter for the next page.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> mPresenter.getRates());
        mPresenter.subscribe();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Stops the presenter's requests before the views they fill are released.
            mPresenter.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Reloads from the first page, e.g. after a review was written.
     */
    public void reFreshView() {
        // Before onViewCreated there is no presenter and nothing to reload.
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void loadRates(List<Review> reviews) {
        mLastPageSize = reviews == null ? 0 : reviews.size();
        if (reviews != null) {
            mAdapter.addData(reviews);
        }
        // The empty hint follows the whole list, not the page: an empty later page keeps the
        // earlier rows visible.
        mEmptyView.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearData() {
        // Empties the list, so the next loadRates starts again from row 0.
        mAdapter.setNewData(null);
    }

    @Override
    public void loadMoreCompleted() {
        if (mLastPageSize < PAGE_SIZE) {
            mAdapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public int getDataCount() {
        return mAdapter.getData().size();
    }

    @Override
    public void showLoadingDialog(String message) {
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showShort(resId);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void close() {
        // Ends the host page; skipped when the fragment is no longer attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Implementing LoadMoreModule is what provides the getLoadMoreModule used in onViewCreated.
     */
    static class ReviewAdapter extends BaseQuickAdapter<Review, BaseViewHolder> implements LoadMoreModule {
        ReviewAdapter() {
            super(R.layout.item_course_review);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, Review item) {
            // A review without a user shows an empty name.
            helper.setText(R.id.tv_review_user, item.user != null ? item.user.nickname : "");
            helper.setText(R.id.tv_review_content, item.content);
            helper.setText(R.id.tv_review_time, TimeUtils.getPostDays(item.createdTime));
            ReviewStarView star = helper.getView(R.id.review_item_star);
            star.setRating(parseRating(item.rating));
        }
    }

    /**
     * Rounds the text rating to whole stars: "4.6" gives 5 and "3.4" gives 3, while null or
     * non-numeric text throws inside and gives 0.
     */
    static int parseRating(String rating) {
        try {
            return Math.round(Float.parseFloat(rating));
        } catch (Exception e) {
            return 0;
        }
    }
}
