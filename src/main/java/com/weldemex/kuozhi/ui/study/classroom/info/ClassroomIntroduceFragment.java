/*
 * Introduction tab of a classroom page, acting as the MVP view for ClassroomIntroducePresenter.
 * onViewCreated hides the vip banner, creates the presenter with the "Classroom_id" argument and
 * asks for the classroom, its members and its reviews. The presenter calls back into the show
 * methods, which fill the ButterKnife-bound views. onDestroyView unsubscribes the presenter while
 * the views are still bound, then unbinds them. The description toggles between three lines and
 * full length. The loading hooks do nothing, and the toast and close hooks are handled locally.
 */
package com.weldemex.kuozhi.ui.study.classroom.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.ui.widget.ReviewStarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utils.ToastUtils;

/**
 * 班级介绍页：标题、价格、评分、学员数、班主任、会员免费提示、简介、学员与评价。
 */
public class ClassroomIntroduceFragment extends Fragment implements ClassroomIntroduceContract.View {
    @BindView(R.id.ll_detail_container)
    LinearLayout mDetailContainer;
    @BindView(R.id.tv_teacher1)
    TextView mTvTeacher;
    @BindView(R.id.tv_price_old)
    TextView mTvPriceOld;
    @BindView(R.id.tv_price_now)
    TextView mTvPriceNow;
    @BindView(R.id.price_rlayout)
    View mPriceLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.v_title_line)
    View mVTitleLine;
    @BindView(R.id.review_star)
    ReviewStarView mReviewStar;
    @BindView(R.id.tv_title_student_num)
    TextView mTvTitleStudentNum;
    @BindView(R.id.tv_title_desc)
    TextView mTvTitleDesc;
    @BindView(R.id.vip_rlayout)
    View mVipLayout;
    @BindView(R.id.tv_vip_desc)
    TextView mTvVipDesc;
    @BindView(R.id.tv_people_desc)
    TextView mTvPeopleDesc;
    @BindView(R.id.tv_people1)
    TextView mTvPeople1;
    @BindView(R.id.tv_teacher_name)
    TextView mTvTeacherName;
    @BindView(R.id.tv_teacher_desc)
    TextView mTvTeacherDesc;
    @BindView(R.id.teacher_rlayout)
    View mTeacherLayout;
    @BindView(R.id.iv_teacher_icon)
    ImageView mIvTeacherIcon;
    @BindView(R.id.tv_title_full)
    TextView mTvTitleFull;
    @BindView(R.id.student_icon_llayout)
    LinearLayout mStudentIconLayout;
    @BindView(R.id.tv_review_num)
    TextView mTvReviewNum;
    @BindView(R.id.tv_review_more)
    TextView mTvReviewMore;
    @BindView(R.id.lv_review)
    ListView mLvReview;
    @BindView(R.id.people_rlayout)
    View mPeopleLayout;
    @BindView(R.id.tv_student_none)
    View mTvStudentNone;
    @BindView(R.id.layout_review_none)
    View mReviewNoneLayout;
    @BindView(R.id.tv_student1)
    TextView mTvStudent1;
    @BindView(R.id.tv_review1)
    TextView mTvReview1;

    /**
     * Set in onCreateView and released in onDestroyView, pairing each bind with one unbind.
     */
    private Unbinder mUnbinder;
    /**
     * Created again each time the view is created, so every view gets its own presenter.
     */
    private ClassroomIntroducePresenter mPresenter;
    /**
     * Starts false, so the first toggle removes the line limit.
     */
    private boolean mDescExpanded;

    public static ClassroomIntroduceFragment newInstance(int classroomId) {
        ClassroomIntroduceFragment fragment = new ClassroomIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Classroom_id", classroomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classroom_introduce, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner stays hidden unless the presenter calls showVipAdvertising.
        mVipLayout.setVisibility(View.GONE);
        // Uses the same argument key that newInstance writes; requireArguments throws if no
        // arguments were set.
        mPresenter = new ClassroomIntroducePresenter(requireArguments().getInt("Classroom_id"), this);
        mPresenter.getClassroomInfo();
        mPresenter.getMembers();
        mPresenter.getReviews();
    }

    @Override
    public void onDestroyView() {
        // The order matters: the presenter is unsubscribed while the views are still bound, and
        // only then does ButterKnife release them.
        mPresenter.unsubscribe();
        mUnbinder.unbind();
        super.onDestroyView();
    }

    public void onClick(View view) {
        int id = view.getId();
        // The description and its label toggle the same flag. Expanded means no line limit and
        // collapsed means three lines; the label switches between "收起" and "展开全部".
        if (id == R.id.tv_title_desc || id == R.id.tv_title_full) {
            mDescExpanded = !mDescExpanded;
            mTvTitleDesc.setMaxLines(mDescExpanded ? Integer.MAX_VALUE : 3);
            mTvTitleFull.setText(mDescExpanded ? "收起" : "展开全部");
        } else if (id == R.id.tv_review_more || id == R.id.tv_student_more) {
            mPresenter.getReviews();
            mPresenter.getMembers();
        }
    }

    @Override
    public void showComplete(ClassroomBean classroom) {
        mTvTitle.setText(classroom.title);
        // The rating is rounded to a whole number of stars: 3.5 becomes 4 and 3.4 becomes 3.
        mReviewStar.setRating(Math.round(classroom.rating));
        mTvTitleStudentNum.setText(String.format(Locale.US, "%d名学员", classroom.studentNum));
        mTvTitleDesc.setText(classroom.about);
        // A price of zero or below shows the free label and hides the old price.
        if (classroom.price <= 0) {
            mTvPriceNow.setText("免费");
            mTvPriceOld.setVisibility(View.GONE);
        } else {
            mTvPriceNow.setText(String.format(Locale.US, "¥%.2f", classroom.price));
            // The old price shows only when it is above the current one. For example, origin 199
            // with price 99 shows ¥199.00 beside ¥99.00, while equal prices hide it.
            mTvPriceOld.setVisibility(classroom.originPrice > classroom.price ? View.VISIBLE : View.GONE);
            mTvPriceOld.setText(String.format(Locale.US, "¥%.2f", classroom.originPrice));
        }
    }

    @Override
    public void showTeachers(Teacher headTeacher) {
        mTeacherLayout.setVisibility(View.VISIBLE);
        mTvTeacher.setText("班主任");
        mTvTeacherName.setText(headTeacher.nickname);
        mTvTeacherDesc.setText(headTeacher.title);
        // Without an avatar, the icon keeps whatever image it already had.
        if (headTeacher.avatar != null) {
            Glide.with(this).load(headTeacher.avatar.middle).into(mIvTeacherIcon);
        }
    }

    @Override
    public void showTeachersError() {
        mTeacherLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMembers(ClassroomMemberResult memberResult) {
        // The heading counts the server total, which can be larger than the number of names listed
        // below.
        mTvPeopleDesc.setText(String.format(Locale.US, "学员（%d）", memberResult.total));
        List<ClassroomMemberResult.ClassroomMember> members = memberResult.resources;
        // With no members the placeholder shows, and the name line is cleared so an earlier result
        // doesn't linger.
        if (members == null || members.isEmpty()) {
            mTvStudentNone.setVisibility(View.VISIBLE);
            mTvStudent1.setText("");
            return;
        }
        mTvStudentNone.setVisibility(View.GONE);
        StringBuilder names = new StringBuilder();
        for (ClassroomMemberResult.ClassroomMember member : members) {
            if (names.length() > 0) {
                names.append("、");
            }
            // Names are joined with "、", giving for example A、B、C; every member is expected to
            // have a user.
            names.append(member.getUser().nickname);
        }
        mTvStudent1.setText(names);
    }

    @Override
    public void showReviews(ClassroomReviewDetail reviewDetail) {
        // Prefers the paging total. Without paging it falls back to the number of reviews in this
        // response, and to 0 when data is null.
        int total = reviewDetail.paging != null ? reviewDetail.paging.total
                : (reviewDetail.data == null ? 0 : reviewDetail.data.size());
        mTvReviewNum.setText(String.format(Locale.US, "评价（%d）", total));
        List<String> rows = new ArrayList<>();
        if (reviewDetail.data != null) {
            for (ClassroomReviewDetail.Review review : reviewDetail.data) {
                // A review without a user keeps an empty name before the colon.
                rows.add((review.user != null ? review.user.nickname : "") + "：" + review.content);
            }
        }
        mReviewNoneLayout.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // the first review shows on its own, the list holds the rest
        mTvReview1.setText(rows.isEmpty() ? "" : rows.get(0));
        // Math.min(1, size) skips the first row only when it exists. With 3 rows the list gets
        // rows 1 and 2, with 1 row it gets an empty list, and with 0 rows subList(0, 0) avoids a
        // start index past the end.
        mLvReview.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                rows.subList(Math.min(1, rows.size()), rows.size())));
    }

    @Override
    public void showVipAdvertising(String vipName) {
        mVipLayout.setVisibility(View.VISIBLE);
        // Formatted with the default locale; the vip name comes before the "免费学" suffix.
        mTvVipDesc.setText(String.format("%s免费学", vipName));
    }

    /**
     * Loading dialogs are not shown in this tab, so the presenter's loading calls have no visible
     * effect.
     */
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
        // The fragment may already be detached from its activity, in which case close does
        // nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
