/*
 * Course list tab of a classroom. onCreateView builds a RecyclerView in code with an inline
 * adapter over mCourses. onViewCreated fetches the classroom's course projects using the
 * "Classroom_id" argument and replaces the list. Each row shows the course set title and the
 * published task count, and a tap opens the course page. Subscriptions are collected in
 * mSubscriptions and cancelled in onDestroyView.
 */
package com.weldemex.kuozhi.ui.study.classroom.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 班级的课程列表；点开进入课程页。
 */
public class ClassroomCoursesFragment extends Fragment {
    private final List<rx.Subscription> mSubscriptions = new ArrayList<>();
    /**
     * Backing list read by the adapter. It is cleared and refilled in place, so the adapter always
     * sees the same list object.
     */
    private final List<CourseProject> mCourses = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    public static ClassroomCoursesFragment newInstance(int classroomId) {
        ClassroomCoursesFragment fragment = new ClassroomCoursesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Classroom_id", classroomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // The RecyclerView is built in code, so this id is what lets the view hierarchy save and
        // restore its state.
        recyclerView.setId(R.id.rv_classroom_courses);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_task, parent, false);
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CourseProject course = mCourses.get(position);
                // Prefers the nested course set title and falls back to courseSetTitle when the
                // course has no course set.
                String title = course.courseSet != null ? course.courseSet.title : course.courseSetTitle;
                ((TextView) holder.itemView.findViewById(R.id.tv_task_title)).setText(title);
                ((TextView) holder.itemView.findViewById(R.id.tv_task_type))
                        .setText(String.format(Locale.US, "%d课时", course.publishedTaskNum));
                // The second launch argument is always 0 from this list.
                holder.itemView.setOnClickListener(v -> CourseProjectActivity.launch(v.getContext(), course.id, 0));
            }

            @Override
            public int getItemCount() {
                return mCourses.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if the fragment was created without arguments, and the key must
        // match the one newInstance writes.
        new ClassroomServiceImpl().getCourseProjects(requireArguments().getInt("Classroom_id"))
                .subscribe(new SimpleSubscriber<List<CourseProject>>(mSubscriptions) {
                    @Override
                    public void onNext(List<CourseProject> courses) {
                        mCourses.clear();
                        // A null result empties the list rather than keeping the old rows.
                        if (courses != null) {
                            mCourses.addAll(courses);
                        }
                        // Refreshes the whole list, since the new courses may differ in count and
                        // order.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Subscriptions end with the view because onNext uses mAdapter, which was built for that
        // view.
        for (rx.Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
