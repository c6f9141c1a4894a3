/*
 * Shows a swipeable, full-screen gallery of a thread's image attachments. The launch methods pack
 * the course id, target id, resource type, start index and attachment ids into the Intent.
 * initView reads them back and hands them to ThreadImageViewAdapter, which fetches each image. A
 * tap on an image closes the screen through the adapter's callback. A "current/total" label is
 * kept in step with the page through onPageSelected.
 */
package com.weldemex.kuozhi.ui.study.thread.imageview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.photo.HackyViewPager;

public class ThreadImageViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * Extra keys shared between the launch methods and initView; a key changed in one place must
     * be changed in the other.
     */
    private static final String COURSE_ID = "course_id";
    private static final String TARGET_ID = "target_id";
    private static final String RESOURCE_TYPE = "resource_type";
    private static final String RESOURCES = "resources";
    private static final String INDEX = "index";

    private ViewPager viewPager;
    private TextView tvImageIndex;

    private int mCurrentIndex;
    private int mTotalCount;
    private int mTargetId;
    private int mCourseId;
    /**
     * Replaced in initView by the resource-type extra, which the adapter uses to pick its
     * endpoint.
     */
    private String mType = "course.thread";

    /**
     * index is the zero-based position in attachments to open first.
     */
    public static void launch(Context context, int courseId, int targetId, String resouceType, int index, int[] attachments) {
        Intent intent = new Intent();
        intent.setClass(context, ThreadImageViewActivity.class);
        intent.putExtra(INDEX, index);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(RESOURCE_TYPE, resouceType);
        intent.putExtra(RESOURCES, attachments);
        context.startActivity(intent);
    }

    /**
     * Single-image form: wraps the one attachment id in a one-element array and always opens at
     * position 0.
     */
    public static void launch(Context context, int courseId, int targetId, String resouceType, int attachments) {
        int[] attachmentArray = new int[1];
        attachmentArray[0] = attachments;
        Intent intent = new Intent();
        intent.setClass(context, ThreadImageViewActivity.class);
        intent.putExtra(INDEX, 0);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(RESOURCE_TYPE, resouceType);
        intent.putExtra(RESOURCES, attachmentArray);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_layout);
        initView();
    }

    private void initView() {
        tvImageIndex = findViewById(R.id.images_label);
        // The layout must provide a HackyViewPager at this id, or the cast fails.
        viewPager = (HackyViewPager) findViewById(R.id.images_pager);

        Intent intent = getIntent();
        mCurrentIndex = intent.getIntExtra(INDEX, 0);
        mCourseId = intent.getIntExtra(COURSE_ID, 0);
        mTargetId = intent.getIntExtra(TARGET_ID, 0);
        mType = intent.getStringExtra(RESOURCE_TYPE);
        // An int[] is Serializable, so the array stored by putExtra comes back through
        // getSerializableExtra.
        int[] imageThreadAttachments = (int[]) intent.getSerializableExtra(RESOURCES);
        mTotalCount = imageThreadAttachments.length;
        // With an empty array no adapter is set and the label stays as the layout defines it.
        if (imageThreadAttachments.length > 0) {
            ThreadImageViewAdapter mPagerAdapter = new ThreadImageViewAdapter(this, mCourseId, mTargetId, mType, imageThreadAttachments, () -> finish());
            viewPager.setAdapter(mPagerAdapter);
            // Must follow setAdapter, because before an adapter is set the pager has no items to
            // move to.
            viewPager.setCurrentItem(mCurrentIndex);
            viewPager.setOnPageChangeListener(this);
            tvImageIndex.setVisibility(View.VISIBLE);
            // The page listener is attached after the start page is set, so the first label is
            // written here by hand.
            updateViewPaperLabel(mCurrentIndex);
        }
    }

    protected void updateViewPaperLabel(int currentIndex) {
        // Converts to one-based for display: index 0 of 3 attachments gives "1/3", and index 2
        // gives "3/3".
        String label = String.format("%d/%d", currentIndex + 1, mTotalCount);
        tvImageIndex.setText(label);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Keeps the stored index and the label in step as the user swipes.
        mCurrentIndex = index;
        updateViewPaperLabel(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
