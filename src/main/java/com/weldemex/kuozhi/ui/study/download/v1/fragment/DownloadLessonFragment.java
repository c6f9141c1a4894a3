/*
 * Lists one course's cached lessons from OldCacheHelper, filtered by the finished flag in the
 * fragment's arguments, with title, progress, size and a delete button. onCreateView builds the
 * list and the helper for the current user id and app domain, then loads. onDownloadChanged
 * reloads from the helper each time the host reports a change. Deleting does not touch mLessons
 * directly: it removes the lesson through the helper and posts the event that makes the activity
 * reload both tabs, this one included.
 */
package com.weldemex.kuozhi.ui.study.download.v1.fragment;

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
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v1.DownloadManagerActivity;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.ui.study.download.v1.helper.OldCacheHelper;
import com.weldemex.kuozhi.ui.study.download.v1.listener.IDownloadFragmenntListener;
import com.weldemex.kuozhi.util.ConvertUtilsEx;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the download manager: the course's lessons that are downloading (finish 0 or -1)
 * or downloaded (finish 1). Deleting a row removes its record and files and posts
 * MessageEvent(lessonId, DELETE_VIDEO_CACHE).
 */
public class DownloadLessonFragment extends Fragment implements IDownloadFragmenntListener {
    private static final String COURSE_ID = "courseId";
    private static final String FINISHED = "finished";

    private RecyclerView mRecyclerView;
    private TextView tvEmpty;
    /**
     * Rows of the current tab, rebuilt in place by onDownloadChanged and read by the adapter.
     */
    private final List<OldCacheHelper.CachedLesson> mLessons = new ArrayList<>();
    private OldCacheHelper mCacheHelper;

    /**
     * Course id and tab kind travel in the arguments, so they survive the fragment being recreated
     * by the system.
     */
    public static DownloadLessonFragment newInstance(int courseId, boolean finished) {
        DownloadLessonFragment fragment = new DownloadLessonFragment();
        Bundle args = new Bundle();
        args.putInt(COURSE_ID, courseId);
        args.putBoolean(FINISHED, finished);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_lesson, container, false);
        mRecyclerView = view.findViewById(R.id.rv_download_lessons);
        tvEmpty = view.findViewById(R.id.tv_download_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new LessonAdapter());
        mCacheHelper = new OldCacheHelper(requireContext(), ApiTokenUtils.getUserInfo().id, WeldemexApp.app.domain);
        onDownloadChanged();
        return view;
    }

    @Override
    public void onDownloadChanged() {
        // The helper is created in onCreateView, so a reload requested before the view exists does
        // nothing; onCreateView then loads on its own.
        if (mCacheHelper == null) {
            return;
        }
        boolean finished = requireArguments().getBoolean(FINISHED);
        mLessons.clear();
        for (OldCacheHelper.CachedLesson lesson : mCacheHelper.getCachedLessons(requireArguments().getInt(COURSE_ID), M3U8Util.ALL)) {
            // The finished tab keeps only finish 1. The other tab keeps every other value, for
            // example 0 (downloading) and -1 (waiting), since (finish == 1) is false for both.
            if ((lesson.model.finish == 1) == finished) {
                mLessons.add(lesson);
            }
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
        tvEmpty.setVisibility(mLessons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class LessonAdapter extends RecyclerView.Adapter<LessonHolder> {
        @NonNull
        @Override
        public LessonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LessonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_lesson, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LessonHolder holder, int position) {
            OldCacheHelper.CachedLesson lesson = mLessons.get(position);
            holder.tvTitle.setText(lesson.lesson.title);
            // finish 0 shows segment progress such as 3/10 (downloadNum/totalNum); any value other
            // than 0 or 1 shows the waiting text.
            String progress = lesson.model.finish == 1 ? getString(R.string.download_finish)
                    : lesson.model.finish == 0 ? getString(R.string.downloading) + " " + lesson.model.downloadNum + "/" + lesson.model.totalNum
                    : getString(R.string.wait_download);
            // The lesson size is in bytes; two spaces separate it from the progress text.
            holder.tvInfo.setText(progress + "  " + ConvertUtilsEx.convertFromBytes(lesson.size));
            holder.tvDelete.setOnClickListener(v -> {
                mCacheHelper.delete(lesson);
                // The lesson id is the event body; DownloadManagerActivity checks only the type
                // and reloads every tab.
                EventBus.getDefault().post(new MessageEvent<>(lesson.lesson.id, DownloadManagerActivity.DELETE_VIDEO_CACHE));
            });
        }

        @Override
        public int getItemCount() {
            return mLessons.size();
        }
    }

    private static class LessonHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvInfo;
        TextView tvDelete;

        LessonHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_download_lesson_title);
            tvInfo = itemView.findViewById(R.id.tv_download_lesson_info);
            tvDelete = itemView.findViewById(R.id.tv_download_lesson_delete);
        }
    }
}
