/*
 * Attaches the views of the classroom introduction layout to the fragment's fields and sends
 * clicks on six of those views to the fragment's single onClick method. The constructor does all
 * lookups and listener setup at once, and unbind reverses it: it clears the fragment's fields and
 * detaches the six listeners. The fragment and the six clickable views are kept as fields so that
 * unbind can reach them later. The binding must be constructed before the fragment touches any
 * bound field, and unbind may run only once.
 */
package com.weldemex.kuozhi.ui.study.classroom.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ReviewStarView;

public class ClassroomIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; it is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private ClassroomIntroduceFragment target;

  /**
   * This field and the five like it below keep the clickable views so unbind can remove their
   * listeners after the fragment's own fields have been cleared.
   */
  private View mTvTitleDescView;

  private View mVipLayoutView;

  private View mIvTeacherIconView;

  private View mTvTitleFullView;

  private View mTvReviewMoreView;

  private View mTvStudentMoreView;

  /**
   * Each required lookup throws if the id is missing from source or the view has the wrong type,
   * so the inflated layout must contain every id listed here.
   */
  @UiThread
  public ClassroomIntroduceFragment_ViewBinding(final ClassroomIntroduceFragment target,
      View source) {
    this.target = target;

    View view;
    target.mDetailContainer = Utils.findRequiredViewAsType(source, R.id.ll_detail_container, "field 'mDetailContainer'", LinearLayout.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher1, "field 'mTvTeacher'", TextView.class);
    target.mTvPriceOld = Utils.findRequiredViewAsType(source, R.id.tv_price_old, "field 'mTvPriceOld'", TextView.class);
    target.mTvPriceNow = Utils.findRequiredViewAsType(source, R.id.tv_price_now, "field 'mTvPriceNow'", TextView.class);
    target.mPriceLayout = Utils.findRequiredView(source, R.id.price_rlayout, "field 'mPriceLayout'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mVTitleLine = Utils.findRequiredView(source, R.id.v_title_line, "field 'mVTitleLine'");
    target.mReviewStar = Utils.findRequiredViewAsType(source, R.id.review_star, "field 'mReviewStar'", ReviewStarView.class);
    target.mTvTitleStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_title_student_num, "field 'mTvTitleStudentNum'", TextView.class);
    // The description names both the field and the method so that a missing view reports both uses
    // in its error message.
    view = Utils.findRequiredView(source, R.id.tv_title_desc, "field 'mTvTitleDesc' and method 'onClick'");
    target.mTvTitleDesc = Utils.castView(view, R.id.tv_title_desc, "field 'mTvTitleDesc'", TextView.class);
    mTvTitleDescView = view;
    // The debouncing listener passes the clicked view through, so the one onClick method on the
    // fragment serves all six clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The VIP layout is stored as a plain View, so no cast is done and any view type is accepted
    // for this id.
    view = Utils.findRequiredView(source, R.id.vip_rlayout, "field 'mVipLayout' and method 'onClick'");
    target.mVipLayout = view;
    mVipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvVipDesc = Utils.findRequiredViewAsType(source, R.id.tv_vip_desc, "field 'mTvVipDesc'", TextView.class);
    target.mTvPeopleDesc = Utils.findRequiredViewAsType(source, R.id.tv_people_desc, "field 'mTvPeopleDesc'", TextView.class);
    target.mTvPeople1 = Utils.findRequiredViewAsType(source, R.id.tv_people1, "field 'mTvPeople1'", TextView.class);
    target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTvTeacherName'", TextView.class);
    target.mTvTeacherDesc = Utils.findRequiredViewAsType(source, R.id.tv_teacher_desc, "field 'mTvTeacherDesc'", TextView.class);
    target.mTeacherLayout = Utils.findRequiredView(source, R.id.teacher_rlayout, "field 'mTeacherLayout'");
    view = Utils.findRequiredView(source, R.id.iv_teacher_icon, "field 'mIvTeacherIcon' and method 'onClick'");
    target.mIvTeacherIcon = Utils.castView(view, R.id.iv_teacher_icon, "field 'mIvTeacherIcon'", ImageView.class);
    mIvTeacherIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_full, "field 'mTvTitleFull' and method 'onClick'");
    target.mTvTitleFull = Utils.castView(view, R.id.tv_title_full, "field 'mTvTitleFull'", TextView.class);
    mTvTitleFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStudentIconLayout = Utils.findRequiredViewAsType(source, R.id.student_icon_llayout, "field 'mStudentIconLayout'", LinearLayout.class);
    target.mTvReviewNum = Utils.findRequiredViewAsType(source, R.id.tv_review_num, "field 'mTvReviewNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_review_more, "field 'mTvReviewMore' and method 'onClick'");
    target.mTvReviewMore = Utils.castView(view, R.id.tv_review_more, "field 'mTvReviewMore'", TextView.class);
    mTvReviewMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLvReview = Utils.findRequiredViewAsType(source, R.id.lv_review, "field 'mLvReview'", ListView.class);
    target.mPeopleLayout = Utils.findRequiredView(source, R.id.people_rlayout, "field 'mPeopleLayout'");
    target.mTvStudentNone = Utils.findRequiredView(source, R.id.tv_student_none, "field 'mTvStudentNone'");
    target.mReviewNoneLayout = Utils.findRequiredView(source, R.id.layout_review_none, "field 'mReviewNoneLayout'");
    target.mTvStudent1 = Utils.findRequiredViewAsType(source, R.id.tv_student1, "field 'mTvStudent1'", TextView.class);
    target.mTvReview1 = Utils.findRequiredViewAsType(source, R.id.tv_review1, "field 'mTvReview1'", TextView.class);
    // This view is bound only for its click and has no fragment field; mTvStudentMoreView is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.tv_student_more, "method 'onClick'");
    mTvStudentMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once, after which the fragment's bound fields are null and must not be
   * used; the CallSuper annotation requires subclasses that override this to call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClassroomIntroduceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second call fail at the null check instead of
    // running the cleanup twice.
    this.target = null;

    target.mDetailContainer = null;
    target.mTvTeacher = null;
    target.mTvPriceOld = null;
    target.mTvPriceNow = null;
    target.mPriceLayout = null;
    target.mTvTitle = null;
    target.mVTitleLine = null;
    target.mReviewStar = null;
    target.mTvTitleStudentNum = null;
    target.mTvTitleDesc = null;
    target.mVipLayout = null;
    target.mTvVipDesc = null;
    target.mTvPeopleDesc = null;
    target.mTvPeople1 = null;
    target.mTvTeacherName = null;
    target.mTvTeacherDesc = null;
    target.mTeacherLayout = null;
    target.mIvTeacherIcon = null;
    target.mTvTitleFull = null;
    target.mStudentIconLayout = null;
    target.mTvReviewNum = null;
    target.mTvReviewMore = null;
    target.mLvReview = null;
    target.mPeopleLayout = null;
    target.mTvStudentNone = null;
    target.mReviewNoneLayout = null;
    target.mTvStudent1 = null;
    target.mTvReview1 = null;

    // Detaching each listener drops the anonymous listener's hold on the fragment, so the views no
    // longer keep it reachable after unbind.
    mTvTitleDescView.setOnClickListener(null);
    mTvTitleDescView = null;
    mVipLayoutView.setOnClickListener(null);
    mVipLayoutView = null;
    mIvTeacherIconView.setOnClickListener(null);
    mIvTeacherIconView = null;
    mTvTitleFullView.setOnClickListener(null);
    mTvTitleFullView = null;
    mTvReviewMoreView.setOnClickListener(null);
    mTvReviewMoreView = null;
    mTvStudentMoreView.setOnClickListener(null);
    mTvStudentMoreView = null;
  }
}
