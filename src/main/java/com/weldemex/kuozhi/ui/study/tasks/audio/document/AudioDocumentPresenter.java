/*
 * Loads data for the audio document screen and hands it to the view: a task's media for its text
 * and playback address, and the course's lesson items. Each request subscribes with a
 * SimpleSubscriber built on mSubscriptions from BaseRecyclePresenter. Errors are reported as short
 * toasts and are not passed to the view.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.tasks.download.TaskMedia;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.study.tasks.download.service.IMaterialDownloadService;
import com.weldemex.kuozhi.module.study.tasks.download.service.MaterialDownloadServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.List;

import utils.ToastUtils;

public class AudioDocumentPresenter extends BaseRecyclePresenter<AudioDocumentContract.View> implements AudioDocumentContract.Presenter {
    private IMaterialDownloadService mMaterialDownloadService;
    private ITaskService mTaskService = new TaskServiceImpl();
    /**
     * Course id fixed at construction and sent with both requests.
     */
    int mCourseId;
    /**
     * View given to the constructor; every callback below talks to the screen through this
     * reference.
     */
    AudioDocumentContract.View mView;

    public AudioDocumentPresenter(AudioDocumentContract.View view, int courseId) {
        mMaterialDownloadService = new MaterialDownloadServiceImpl();
        this.mView = view;
        this.mCourseId = courseId;
    }

    @Override
    public void onLoadAudioDocument(int taskId, boolean isPlay) {
        // The media request takes the token from WeldemexApp.app, whereas onLoadTasks reads it
        // through ApiTokenUtils.
        mMaterialDownloadService.getTaskMedia(mCourseId, taskId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<TaskMedia>(mSubscriptions) {
                    @Override
                    public void onNext(TaskMedia taskMedia) {
                        // The text is pushed before playback is asked for, so with isPlay true the
                        // view gets both calls, in that order, from the same response.
                        mView.onShowAudioDocument(taskMedia.getMedia().getHasText(), taskMedia.getMedia().getText());
                        if (isPlay){
                            mView.play(taskMedia.getMedia().getUrl());
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // A failure only shows a toast with the error message; the view gets no
                        // call, so it keeps whatever text it showed before.
                        ToastUtils.showShort("获取音频文档出错" + " - " + error.message);
                    }
                });
    }

    @Override
    public void onLoadTasks() {
        mTaskService.getCourseItemWithLessons(mCourseId, "", ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<List<CourseItemBean>>(mSubscriptions) {
                    @Override
                    public void onNext(List<CourseItemBean> courseItemBeans) {
                        // The whole list is handed over unchanged; the view decides what to keep.
                        mView.onSaveLessonItems(courseItemBeans);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Shows the server message alone, without the prefix used for media
                        // errors.
                        ToastUtils.showShort(error.message);
                    }
                });
    }
}
