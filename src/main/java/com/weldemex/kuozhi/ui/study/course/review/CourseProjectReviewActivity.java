/*
 * Shows the reviews for one course project. launch packs the project into the intent, and initView
 * reads it back, places the review list fragment in fl_content with the same extras, and wires the
 * publish button, which opens CreateReviewActivity for a result. A result code of 5 makes the
 * fragment reload.
 */
package com.weldemex.kuozhi.ui.study.course.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;

public class CourseProjectReviewActivity extends BaseActivity {

    private CourseProjectReviewFragment mCourseProjectRatesFragment;
    private CourseProject mCourseProject;
    private View mPublish;

    /**
     * The project is passed as a Serializable under the key course_project, which initView reads
     * back and the fragment receives through its arguments.
     */
    public static void launch(Context context, CourseProject courseProject) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_project", courseProject);
        intent.setClass(context, CourseProjectReviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_rates;
    }

    @Override
    protected void initView() {
        initToolBar("评价");
        mCourseProject = (CourseProject) getIntent().getSerializableExtra("course_project");
        mPublish = findViewById(R.id.es_publish);
        initFragment(getIntent().getExtras());
        initEvent();
    }

    private void initFragment(Bundle bundle) {
        // When the activity is recreated, the fragment manager has already restored the fragment,
        // and reusing it avoids stacking a second copy in the container.
        Object existing = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (existing instanceof CourseProjectReviewFragment) {
            mCourseProjectRatesFragment = (CourseProjectReviewFragment) existing;
            return;
        }
        mCourseProjectRatesFragment = new CourseProjectReviewFragment();
        mCourseProjectRatesFragment.setArguments(bundle);
        // The fragment is added only when the container does not already hold a restored one.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mCourseProjectRatesFragment).commit();
    }

    private void initEvent() {
        mPublish.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CreateReviewActivity.class);
            // Type 1 and the project id tell CreateReviewActivity what is being reviewed; request
            // code 1 is set, but onActivityResult never checks it.
            intent.putExtra("type", 1);
            intent.putExtra("id", mCourseProject.id);
            startActivityForResult(intent, 1);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is tested, so any activity started from here that returns 5
        // triggers the reload.
        if (resultCode == 5) {
            //刷新
            mCourseProjectRatesFragment.reFreshView();
        }
    }
}
