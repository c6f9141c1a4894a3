/*
 * Builds the list of courses that have cached lessons. It reads every cached lesson from
 * OldCacheHelper and folds them into one CourseRow per course id. Course details come from
 * LessonDownloadServiceImpl's course cache. The fragment reloads on every onResume, so the counts
 * change after deletes in the download manager. Rows reuse the download lesson page layout and the
 * cache course row layout, and a tap opens DownloadManagerActivity for that course.
 */
package com.weldemex.kuozhi.ui.study.download.v1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.Course;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v1.DownloadManagerActivity;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.ui.study.download.v1.helper.OldCacheHelper;
import com.weldemex.kuozhi.util.ConvertUtilsEx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import utils.GlideApp;

/**
 * "My cache" of the first download version: the courses that have downloaded or downloading
 * lessons, with the lesson count and size; a course opens its download manager.
 */
public class MyVideoCacheFragment extends Fragment {
    private final List<CourseRow> mRows = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TextView tvEmpty;

    /**
     * Per-course totals: lessonNum counts every cached lesson, finishedNum those with finish 1,
     * and size sums their bytes.
     */
    private static class CourseRow {
        Course course;
        int lessonNum;
        int finishedNum;
        long size;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_lesson, container, false);
        mRecyclerView = view.findViewById(R.id.rv_download_lessons);
        tvEmpty = view.findViewById(R.id.tv_download_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new CourseAdapter());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on resume rather than in onCreateView picks up downloads or deletes made on
        // other screens.
        loadCourses();
    }

    private void loadCourses() {
        OldCacheHelper helper = new OldCacheHelper(requireContext(), ApiTokenUtils.getUserInfo().id, WeldemexApp.app.domain);
        LessonDownloadServiceImpl downloadService = new LessonDownloadServiceImpl();
        // LinkedHashMap keeps courses in the order in which the helper returns their first lesson.
        Map<Integer, CourseRow> rows = new LinkedHashMap<>();
        for (OldCacheHelper.CachedLesson lesson : helper.getCachedLessons(0, M3U8Util.ALL)) {
            CourseRow row = rows.get(lesson.lesson.courseId);
            if (row == null) {
                // A course missing from the course cache gets no row, and all its lessons are
                // skipped. Since nothing is stored for it, the lookup repeats for each such
                // lesson.
                Course course = downloadService.getCourseCache(lesson.lesson.courseId);
                if (course == null) {
                    continue;
                }
                row = new CourseRow();
                row.course = course;
                rows.put(lesson.lesson.courseId, row);
            }
            // Example: three lessons of one course with finish 1, 0, 1 and sizes 10, 20, 30 bytes
            // give lessonNum 3, finishedNum 2 and size 60.
            row.lessonNum++;
            row.finishedNum += lesson.model.finish == 1 ? 1 : 0;
            row.size += lesson.size;
        }
        mRows.clear();
        // Rows are moved into mRows only after the full pass, so the adapter sees complete totals.
        mRows.addAll(rows.values());
        mRecyclerView.getAdapter().notifyDataSetChanged();
        tvEmpty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class CourseAdapter extends RecyclerView.Adapter<CourseHolder> {
        @NonNull
        @Override
        public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_cache_course, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CourseHolder holder, int position) {
            CourseRow row = mRows.get(position);
            GlideApp.with(holder.itemView.getContext()).load(row.course.largePicture).into(holder.ivCover);
            // With a course set title, the row reads set title, a dash and the course title;
            // otherwise it shows just the course title.
            holder.tvTitle.setText(row.course.courseSetTitle != null ? row.course.courseSetTitle + "-" + row.course.title : row.course.title);
            // The type label is always hidden here, as every row is a single course.
            holder.tvType.setVisibility(View.GONE);
            holder.tvSize.setText(ConvertUtilsEx.convertFromBytes(row.size));
            // Shows finished lessons over all cached lessons, for example 2/3 for the three-lesson
            // example above.
            holder.tvDes.setText(String.format("已缓存%d/%d课时", row.finishedNum, row.lessonNum));
            holder.itemView.setOnClickListener(v -> DownloadManagerActivity.launch(v.getContext(), row.course.id));
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }

    private static class CourseHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvSize;
        TextView tvDes;
        TextView tvType;

        CourseHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvDes = itemView.findViewById(R.id.tvDes);
            tvType = itemView.findViewById(R.id.tvType);
        }
    }
}
