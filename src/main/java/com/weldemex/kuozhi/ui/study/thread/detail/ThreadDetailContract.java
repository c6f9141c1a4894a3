/*
 * Declares the two sides of the thread detail screen. The presenter loads the thread, paged posts,
 * single posts, tasks and attachment media, and sends text, image, audio or video posts. The view
 * shows those results, plays thread video or audio, and shows or dismisses a progress dialog.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.io.File;

/**
 * @描述：课程话题详情
 */

public interface ThreadDetailContract {

    interface Presenter extends IBasePresenter {
        public void onLoadThreadDetail();

        /**
         * Posts are requested one page at a time, starting at offset start, with at most limit
         * items.
         */
        public void onLoadThreadPosts(int start, int limit);

        public void onLoadPost(int postId);

        public void onLoadTask(int taskId);

        public void onLoadVideo(int threadId, int videoId);

        public void onLoadAudio(int postId);

        public void postImage(File image);

        public void postAudio(File audio, int audioLength);

        public void postVideo(File video, String cover, int videoLength);

        public void postText(String text);
    }

    interface View extends IBaseView {
        public void onShowThreadDetail(CourseThread thread);

        public void onShowThreadPosts(DataPageResult<CourseThreadPost> data);

        public void onShowPost(CourseThreadPost post);

        public void onShowTaskVideo(String videoUrl, String coverUrl);

        public void onPlayThreadVideo(String videoUrl);

        public void onPlayThreadAudio(String videoUrl);

        public void showDialog(String message);

        public void dismissDialog();

        /**
         * The post adapter calls this before starting a row's audio, so only one source plays at a
         * time.
         */
        public void stopThreadAudioPlay();
    }
}
