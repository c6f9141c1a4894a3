/*
 * Loads a course's items, keeps only the downloadable ones, attaches any stored download record to
 * each, and starts downloads for lessons chosen in the view. onLoadCourseTask fetches the items
 * and converts them to LessonItemBean. It runs filterLesson and then loadLocalLessonStatus before
 * handing the list to the view. download fetches the task detail for its head length, then
 * createDownloadObservable caches lesson and course data, saves a download record and starts the
 * video or PPT service, plus a subtitle download when URLs exist. The view supplies the Context
 * used for the database and services, so it must stay attached while these calls run.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import android.database.Cursor;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.course.Course;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.DownloadStatus;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.download.service.ILessonDownloadService;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.ui.study.download.v1.service.M3U8DownService;
import com.weldemex.kuozhi.ui.study.download.v1.service.PPTDownloadService;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.helper.TestpaperFragmentHelper;
import com.weldemex.kuozhi.util.database.SqliteUtil;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

import utils.FileIOUtils;
import utils.GsonUtils;
import utils.ToastUtils;

public class DownloadSelectPresenter extends BaseRecyclePresenter implements DownloadSelectContract.Presenter {

    /**
     * Shows progress, receives the filtered list and row status updates, and provides the Context.
     */
    private DownloadSelectContract.View mView;

    /**
     * Its data is cached as a Course next to each lesson that is started for download.
     */
    private CourseProject mCourseProject;

    private ITaskService mTaskService = new TaskServiceImpl();

    private ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();

    public DownloadSelectPresenter(DownloadSelectContract.View view, CourseProject courseProject) {
        mView = view;
        this.mCourseProject = courseProject;
    }

    /**
     * Shows the dialog on start and hides it on completion or error. An empty response leaves the
     * view's list untouched, since setListViewEvents is only called when at least one item was
     * parsed.
     */
    public void onLoadCourseTask(final int courseId) {
        mTaskService.getCourseItems(courseId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<List<CourseItemBean>>(mSubscriptions) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showDialog();
                    }


                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissDialog();
                    }


                    @Override
                    public void onNext(List<CourseItemBean> response) {
                        List<LessonItemBean> lessonItems = new ArrayList<>();
                        for (CourseItemBean itemBean : response) {
                            lessonItems.add(new LessonItemBean().parse(itemBean, courseId));
                        }
                        if (lessonItems.size() > 0) {
                            filterLesson(lessonItems);
                            loadLocalLessonStatus(lessonItems);
                            mView.setListViewEvents(lessonItems);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.dismissDialog();
                    }
                });
    }

    /**
     * Removes in place each item that cannot be downloaded. Because && binds tighter than ||, an
     * item is kept when it is a published self-sourced cloud video, a published ppt, a live with a
     * generated replay, or a chapter. Any kept item whose uploadFile has local storage is then
     * removed as well.
     */
    private void filterLesson(List<LessonItemBean> lessonItems) {
        Iterator<LessonItemBean> iterator = lessonItems.iterator();
        while (iterator.hasNext()) {
            LessonItemBean item = iterator.next();
            String type = item.type;
            if (type.equals("video") && "published".equals(item.status) && "self".equals(item.mediaSource) && "cloud".equals(item.mediaStorage)
                    || type.equals("ppt") && "published".equals(item.status)
                    || type.equals("live") && "videoGenerated".equals(item.replayStatus)
                    || item.itemType.equals("chapter")) {
                if (item.uploadFile != null && "local".equals(item.uploadFile.storage)) {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Marks which lessons already have a download record. It builds an SQL IN list of cache keys,
     * so ids 5 and 9 give ('lesson-5','lesson-9'), and loads the download models for all ids at
     * once. For each cached lesson row it copies the model for that id into m3u8ModelOld. Lessons
     * without a cache row keep m3u8ModelOld unchanged.
     */
    private void loadLocalLessonStatus(final List<LessonItemBean> lessonItems) {
        int[] ids = new int[lessonItems.size()];
        int index = 0;

        StringBuilder condition = new StringBuilder();
        condition.append("(");
        for (LessonItemBean itemBean : lessonItems) {
            ids[index] = itemBean.id;
            condition.append("'lesson-").append(itemBean.id).append("',");
            index++;
        }
        // Drops the comma after the last key. With an empty list the length stays 1 and the clause
        // becomes "()".
        if (condition.length() > 1) {
            condition.deleteCharAt(condition.length() - 1);
        }
        condition.append(")");
        SqliteUtil util = SqliteUtil.getUtil(mView.getContext());
        // Keyed by lesson id, so the lookup below returns null for lessons without a record.
        final SparseArray<M3U8DbModel> m3U8DbModels = M3U8Util.getM3U8ModelList(
                mView.getContext(),
                ids,
                ApiTokenUtils.getUserInfo().id,
                WeldemexApp.app.domain,
                2);
        util.query(new SqliteUtil.QueryParser<SparseArray<DownloadStatus>>() {
            @Override
            public SparseArray<DownloadStatus> parse(Cursor cursor) {
                // The cached JSON in the value column is used only for its id, which is matched
                // against the loaded lessons.
                LessonItemBean itemCache = GsonUtils.parseJson(
                        cursor.getString(cursor.getColumnIndex("value")),
                        LessonItemBean.class);
                for (LessonItemBean itemBean : lessonItems) {
                    if (itemBean.id == itemCache.id) {
                        itemBean.m3u8ModelOld = m3U8DbModels.get(itemCache.id);
                    }
                }
                // The caller does not use the query's return value, so null is returned.
                return null;
            }
        }, "select * from data_cache where type=? and key in " + condition.toString(), "lesson");

    }

    /**
     * Ignores non-lesson items such as chapters and stops locked lessons with a toast. The task
     * detail is fetched first so its head length is on the item before the download starts.
     * flatMap then chains the download observable, and a false result shows an error toast.
     */
    @Override
    public void download(LessonItemBean itemBean, int videoDefinition) {
        if (itemBean == null) {
            ToastUtils.showShort(R.string.task_is_not_exist);
            return;
        }
        if (!"lesson".equals(itemBean.itemType)) {
            return;
        }
        if (itemBean.lock) {
            ToastUtils.showShort(R.string.lesson_task_lock);
            return;
        }
        Log.d("download", "download: " + itemBean.id);

        mTaskService.getTask(itemBean.id, WeldemexApp.app.token)
                .flatMap(taskDetailResult ->
                {
                    itemBean.setHeadLength(taskDetailResult.getHeadLength());
                    return createDownloadObservable(itemBean, videoDefinition);
                }).subscribe(new SubscriberProcessor<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                if (!success) {
                    ToastUtils.showShort("下载出错");
                }
            }
        });
    }

    /**
     * Nothing here runs until the returned observable is subscribed, which download does. Lesson
     * and course caches are written before the type branch, so they are saved for every type, even
     * when no download starts.
     */
    private Observable<Boolean> createDownloadObservable(LessonItemBean itemBean, int videoDefinition) {
        return Observable.create(subscriber -> {
            // Sets the chosen definition's name on the item before it is cached, so the saved
            // lesson carries it.
            itemBean.videoDefinitionName = M3U8Util.getVideoDefinitionName(videoDefinition);
            mDownloadService.saveLessonCache(itemBean);
            Course course = new Course().parse(mCourseProject);
            mDownloadService.saveCourseCache(course);
            String type = itemBean.type;
            // Parsed as video || (live && replayStatus equals videoGenerated). For a live item
            // replayStatus must be non-null here, since equals is called on it.
            if (type.equals("video") || type.equals("live") && itemBean.replayStatus.equals("videoGenerated")) {
                M3U8DbModel downLoadModel = M3U8Util.queryM3U8Model(mView.getContext(),
                        ApiTokenUtils.getUserInfo().id,
                        itemBean.id,
                        WeldemexApp.app.domain,
                        2);
                // An existing record for this user, lesson and domain stops the emitter here. No
                // service is started, and the subtitle step and the emitted result are skipped as
                // well.
                if (downLoadModel != null) {
                    return;
                }

                // The record is saved before the service starts. The same model is then pushed to
                // the view, so the row switches from the selector to a status label.
                downLoadModel = M3U8Util.saveM3U8Model(mView.getContext(),
                        itemBean.id,
                        WeldemexApp.app.domain,
                        ApiTokenUtils.getUserInfo().id);
                Log.d("download", "createDownloadObservable: " + itemBean.id);
                M3U8DownService.startDown(mView.getContext(), itemBean.id, itemBean.courseId, itemBean.title, videoDefinition);
                mView.updateListViewItemStatus(itemBean.id, downLoadModel);
            } else if (type.equals("ppt")) {
                M3U8DbModel downLoadModel = M3U8Util.saveM3U8Model(mView.getContext(),
                        itemBean.id,
                        WeldemexApp.app.domain,
                        ApiTokenUtils.getUserInfo().id);
                PPTDownloadService.start(mView.getContext(), itemBean.id);
                mView.updateListViewItemStatus(itemBean.id, downLoadModel);
            }
            // Only the first subtitle URL is downloaded. An existing file at the target path is
            // deleted first, and setPassIfAlreadyCompleted(false) makes the library download again
            // instead of treating a finished file as done.
            if (itemBean.subtitlesUrls != null && itemBean.subtitlesUrls.size() > 0) {
                String subtitleFilePath = TestpaperFragmentHelper.getSubtitleFileName(
                        WeldemexApp.app.domain,
                        itemBean.courseId + "",
                        itemBean.id + "",
                        itemBean.title);
                if (FileIOUtils.isFileExist(subtitleFilePath)) {
                    FileIOUtils.deleteFile(subtitleFilePath);
                }
                File file = new File(subtitleFilePath);
                new DownloadTask.Builder(itemBean.subtitlesUrls.get(0).toString(),
                        file)
                        .setMinIntervalMillisCallbackProcess(30)
                        .setPassIfAlreadyCompleted(false)
                        .build().enqueue(new DownloadListener2() {
                    // Both callbacks are empty, so the subtitle download reports nothing back
                    // here.
                    @Override
                    public void taskStart(@NonNull DownloadTask task) {

                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {

                    }
                });
            }
            // Emits true once the work is handed off. The services and the subtitle download run
            // on their own, so this does not mean they have finished.
            subscriber.onNext(true);
        });
    }
}
