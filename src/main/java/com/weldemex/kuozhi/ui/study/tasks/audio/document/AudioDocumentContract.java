/*
 * Pairs the audio document screen's view and presenter: the presenter loads a task's media text
 * and the course's lesson items, and the view shows the text, stores the items and can start
 * playback.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public class AudioDocumentContract {

    interface View extends IBaseView {

        void onShowAudioDocument(boolean hasAudioDoc, String text);

        void onSaveLessonItems(List<CourseItemBean> mCourseItemBean);

        void play(String url);
    }

    interface Presenter extends IBasePresenter {

        void onLoadAudioDocument(int taskId, boolean isPlay);

        void onLoadTasks();
    }
}
