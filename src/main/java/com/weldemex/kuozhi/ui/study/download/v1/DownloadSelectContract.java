/*
 * Pairs the view of the lesson download picker with its presenter. The view shows the loading
 * dialog, the grouped lesson list and each lesson's download status. The presenter loads a
 * course's tasks and starts a lesson's download at a definition index.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import android.content.Context;

import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;

import java.util.List;

/**
 * Contract of the lesson download picker.
 */
public interface DownloadSelectContract {
    interface View {
        void showDialog();

        void dismissDialog();

        Context getContext();

        void setListViewEvents(List<LessonItemBean> lessonItems);

        void updateListViewItemStatus(int lessonId, M3U8DbModel m3U8DbModel);
    }

    interface Presenter {
        void onLoadCourseTask(int courseId);

        void download(LessonItemBean itemBean, int videoDefinition);
    }
}
