/*
 * Supplies the pages of a course project pager, one per entry in the module list, by creating each
 * page's Fragment from the class name that entry holds and passing it the course project and
 * classroom id as arguments. The task catalog fragment also gets the task list. Trimming the
 * module list and returning POSITION_NONE work together so that every page is rebuilt after a
 * change.
 */
package com.weldemex.kuozhi.ui.study.course;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.study.task.catalog.CourseTasksGammaFragment;

import java.io.Serializable;
import java.util.List;

public class CourseProjectViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<CourseProjectEnum> mCourseProjectModules;
    private CourseProject mCourseProject;
    private List<CourseItemBean> mTaskItems;
    private int mClassRoomId;

    public CourseProjectViewPagerAdapter(Context context, FragmentManager fm,
                                         List<CourseProjectEnum> courseProjectModules, CourseProject courseProject,
                                         int classRoomId, List<CourseItemBean> taskItems) {
        super(fm);
        mContext = context;
        mCourseProjectModules = courseProjectModules;
        mCourseProject = courseProject;
        mClassRoomId = classRoomId;
        mTaskItems = taskItems;
    }

    @Override
    public Fragment getItem(int i) {
        // Every module's fragment must implement CourseProjectFragmentListener, or the cast below
        // throws ClassCastException; the fragment itself picks the key that the project is stored
        // under.
        Fragment fragment = Fragment.instantiate(mContext, mCourseProjectModules.get(i).getModuleName());
        Bundle bundle = new Bundle();
        bundle.putSerializable((((CourseProjectFragmentListener) fragment).getBundleKey()), mCourseProject);
        if (fragment instanceof CourseTasksGammaFragment) {
            // The list is stored as a Serializable, so its runtime class must implement that
            // interface or this cast fails.
            bundle.putSerializable("tasks", (Serializable) mTaskItems);
        }
        bundle.putInt("Classroom_id", mClassRoomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mCourseProjectModules.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCourseProjectModules.get(position).getModuleTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        //返回POSITION_NONE，使notifyDataSetChanged时所有页面都重新创建
        return POSITION_NONE;
    }

    /**
     * Needs at least three modules; the caller's own list is changed, e.g. [A, B, C, D] becomes
     * [B, D].
     */
    public void initJoinCourseDataSetChanged(boolean isCourseSetMemberExpired) {
        if (!isCourseSetMemberExpired) {
            //先移除后面的下标，再移除前面的，避免下标偏移
            mCourseProjectModules.remove(2);
            mCourseProjectModules.remove(0);
            notifyDataSetChanged();
        }
    }
}
