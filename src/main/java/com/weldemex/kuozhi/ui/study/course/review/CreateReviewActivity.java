/*
 * Lets the user rate a course from one to five stars, write a text and send both as a review.
 * onCreate builds five star views whose clicks all go through setRating, which records mRating and
 * redraws every star. onClick checks the rating and the text, then calls createReview, and only a
 * successful reply sets the result and closes the page.
 */
package com.weldemex.kuozhi.ui.study.course.review;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import utils.ToastUtils;

/**
 * 写评价：点星打分（1-5），填写内容后提交；成功后以结果码 5 返回，评价列表据此刷新。
 * Extras: "type" (1 = course), "id" (the course id).
 */
public class CreateReviewActivity extends AppCompatActivity {
    public static final int RESULT_REVIEW_CREATED = 5;
    private static final int STAR_COUNT = 5;

    @BindView(R.id.layout_star)
    LinearLayout mLayoutStar;
    @BindView(R.id.et_review)
    EditText mEtReview;

    private Unbinder mUnbinder;
    private int mRating;
    /**
     * Course id from the "id" extra; 0 when the extra is missing.
     */
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_review);
        mUnbinder = ButterKnife.bind(this);
        setTitle("评价");
        mId = getIntent().getIntExtra("id", 0);
        // Star i (1 to 5) sets the rating to i, so the i-th child added stands for rating i.
        for (int i = 1; i <= STAR_COUNT; i++) {
            final int rating = i;
            TextView star = new TextView(this);
            star.setTextSize(28);
            star.setGravity(Gravity.CENTER);
            star.setPadding(8, 0, 8, 0);
            star.setOnClickListener(v -> setRating(rating));
            mLayoutStar.addView(star);
        }
        // Starts unrated: every star is empty and mRating is 0, which onClick refuses.
        setRating(0);
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }

    private void setRating(int rating) {
        mRating = rating;
        for (int i = 0; i < mLayoutStar.getChildCount(); i++) {
            TextView star = (TextView) mLayoutStar.getChildAt(i);
            // Children whose index is below the rating are filled: rating 3 fills indexes 0, 1 and
            // 2 and leaves 3 and 4 empty.
            star.setText(i < rating ? "★" : "☆");
            star.setTextColor(i < rating ? 0xFFFFA51F : 0xFFC1C1C1);
        }
    }

    public void onClick(View view) {
        if (view.getId() != R.id.tv_sure) {
            return;
        }
        String content = mEtReview.getText().toString().trim();
        // The rating is checked before the text, so with both missing only the rating prompt
        // appears.
        if (mRating == 0) {
            ToastUtils.showShort("请打分");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入评价内容");
            return;
        }
        new CourseServiceImpl().createReview(mId, content, mRating, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<Review>(true) {
                    @Override
                    public void onNext(Review review) {
                        ToastUtils.showShort("评价成功");
                        setResult(RESULT_REVIEW_CREATED);
                        finish();
                    }
                });
    }
}
