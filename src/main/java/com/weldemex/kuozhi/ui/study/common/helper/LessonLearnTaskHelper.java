/*
 * Routes one course task to the screen or action that matches its type. A caller creates the
 * helper through Builder, giving an activity and a CourseMode, and then calls toLearnTask. That
 * call loads the course project and the task, keeps them in mCourseProject and mCourseTaskBean,
 * and handleTaskType then switches on the task type. The matching path opens a video player, a
 * live or replay screen, a document plugin, a PPT screen, a test paper, audio, homework, exercise
 * or discussion, or shows a not-supported notice. Requests share mSubscriptions, which is
 * cancelled on every new toLearnTask and when the activity is destroyed. One tracked loading
 * dialog covers the network steps.
 */
package com.weldemex.kuozhi.ui.study.common.helper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CloudSDK;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.study.tasks.live.service.ILiveService;
import com.weldemex.kuozhi.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.FragmentPageActivity;
import com.weldemex.kuozhi.ui.study.tasks.audio.document.AudioDocumentActivity2;
import com.weldemex.kuozhi.ui.study.tasks.common.webview.WebVideoLessonFragment;
import com.weldemex.kuozhi.ui.study.tasks.exercise.ExerciseSummaryActivity;
import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkSummaryActivity;
import com.weldemex.kuozhi.ui.study.tasks.live.LiveReplayListFragment;
import com.weldemex.kuozhi.ui.study.tasks.live.helper.LiveTaskLauncher;
import com.weldemex.kuozhi.ui.study.tasks.live.helper.LiveTaskTimeOnPageHelper;
import com.weldemex.kuozhi.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.TestpaperIntroActivity;
import com.weldemex.kuozhi.ui.study.tasks.video.LessonVideoPlayerActivity;
import com.weldemex.kuozhi.ui.study.thread.course.TaskCourseQAActivity;
import com.weldemex.kuozhi.ui.widget.LoadingDialog;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import utils.ClipboardUtils;
import utils.CollectionUtils;
import utils.GsonUtils;

/**
 * Registers itself as an observer of the activity's lifecycle, so the ON_DESTROY callback can
 * cancel pending work. One instance can serve several toLearnTask calls, because each call cancels
 * the previous requests and then overwrites the stored project and task.
 */
public class LessonLearnTaskHelper implements LifecycleObserver {
    public static final String TAG = "LessonLearnTaskHelper";

    /**
     * normal sends the user token and looks up membership before opening video or PPT screens.
     * open uses the open-course endpoints for task data, live tickets and replays, and passes
     * false as the membership flag to the video screens.
     */
    public enum CourseMode {
        normal, open
    }

    /**
     * Handed to each SimpleSubscriber; unSubscription walks this list to cancel every request it
     * holds.
     */
    protected List<Subscription> mSubscriptions = new ArrayList<>();
    final FragmentActivity mActivity;

    /**
     * Set by the data fetch before handleTaskType runs, and read by almost every launch method
     * below, so those methods need a completed fetch first.
     */
    CourseTaskBean mCourseTaskBean;
    CourseProject mCourseProject;
    /**
     * Stays null if the builder never sets it. A null mode is not equal to normal, so toLearnTask
     * and the other mode checks then take the open branch.
     */
    private CourseMode mCourseMode;
    /**
     * Holds at most one dialog at a time; showLoadingDialog replaces it and dismissLoadingDialog
     * clears it.
     */
    private LoadingDialog mLoadingDialog;

    private ITaskService mTaskService = new TaskServiceImpl();
    private ICourseService mCourseService = new CourseServiceImpl();
    private ILiveService mLiveService = new LiveServiceImpl();

    /**
     * 通过Builder创建，并绑定Activity生命周期
     */
    private LessonLearnTaskHelper(Builder builder) {
        // The constructor is private, so Builder is the only way to get an instance, and every
        // instance is registered with its activity's lifecycle right away.
        this.mActivity = builder.mActivity;
        this.mCourseMode = builder.mCourseMode;

        addLifecycleObserver();
    }

    private void addLifecycleObserver() {
        mActivity.getLifecycle().addObserver(this);
    }

    /**
     * 进入任务学习
     */
    public void toLearnTask(int courseId, int taskId) {
        Log.d(TAG, "courseId: " + courseId + ",taskId: " + taskId);
        // Cancels earlier requests first, so a slow response from a previous call cannot overwrite
        // the shared fields or open a second screen.
        unSubscription();
        if (mCourseMode == CourseMode.normal) {
            getNormalCourseProjectAndCourseTaskData(courseId, taskId);
        } else {
            getOpenCourseProjectAndCourseTaskData(courseId, taskId);
        }
    }

    /**
     * 获取公开课任务数据
     */
    private void getOpenCourseProjectAndCourseTaskData(int courseId, int taskId) {
        // Open courses need one request, whose project carries the task in its lesson field; that
        // request uses only the course id.
        mTaskService.getOpenCourseTask(courseId).subscribe(new SimpleSubscriber<CourseProject>(mSubscriptions, true) {
            @Override
            public void onStart() {
                // The dialog is shown when the subscription starts, before the request runs.
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onNext(CourseProject courseProject) {
                mCourseProject = courseProject;
                mCourseTaskBean = courseProject.lesson;
                // Both the project and its embedded task must be present before dispatching;
                // otherwise the user sees a retry toast and nothing opens.
                if (mCourseProject != null && mCourseTaskBean != null) {
                    handleTaskType();
                } else {
                    ToastUtils.showShort("数据请求失败，请重试～");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取正常私密任务数据
     */
    private void getNormalCourseProjectAndCourseTaskData(int courseId, int taskId) {
        // Shown directly here rather than in onStart, because the subscriber is attached only
        // after the zip is built.
        showLoadingDialog();
        // zip runs the course and task requests in parallel on the io scheduler and fires once,
        // when both have returned. The combining function stores both results as a side effect and
        // reports whether both are non-null.
        Observable.zip(mCourseService.getCourse(courseId, WeldemexApp.app.token).subscribeOn(Schedulers.io()),
                mTaskService.getCourseTask(courseId, taskId, WeldemexApp.app.token).subscribeOn(Schedulers.io()),
                new Func2<CourseProject, CourseTaskBean, Boolean>() {
                    @Override
                    public Boolean call(CourseProject project, CourseTaskBean task) {
                        mCourseProject = project;
                        mCourseTaskBean = task;
                        return mCourseProject != null && mCourseTaskBean != null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Boolean>(mSubscriptions, true) {
                    @Override
                    public void onNext(Boolean ready) {
                        if (ready) {
                            handleTaskType();
                        } else {
                            ToastUtils.showShort("数据请求失败，请重试～");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 各种类型任务处理
     */
    private void handleTaskType() {
        // Types are compared as exact strings. text and doc share the plugin page, live and
        // liveOpen share the live handler, and flash, download and any unknown type end in the
        // not-supported notice.
        switch (mCourseTaskBean.type) {
            case "video":
                playCloudVideo();
                break;
            case "live":
            case "liveOpen":
                handleLiveAction();
                break;
            case "text":
            case "doc":
                // Passes true as member_state without a membership lookup, unlike the video and
                // PPT branches.
                toLessonActivity(true);
                break;
            case "ppt":
                toPPTLessonActivity();
                break;
            case "testpaper":
                TestpaperIntroActivity.launch(mActivity, mCourseTaskBean, mCourseProject);
                break;
            case "audio":
                playAudio();
                break;
            case "homework":
                toHomeworkSummaryActivity();
                break;
            case "exercise":
                toExerciseSummaryActivity();
                break;
            case "flash":
                showNoSupportNotice();
                break;
            case "discuss":
                // The discussion screen receives the task and project ids as well as both objects.
                TaskCourseQAActivity.launch(mActivity, mCourseTaskBean.id, mCourseProject.id, mCourseTaskBean, mCourseProject);
                break;
            case "download":
                toDownloadMaterial();
                break;
            default:
                showNoSupportNotice();
                break;
        }
    }

    /**
     * 处理直播或回放任务
     */
    private void handleLiveAction() {
        // replayStatus picks the branch. ungenerated means no replay exists, so the live stream is
        // tried. generated means the live service supplies the replay. videoGenerated means the
        // replay is played as a cloud video. Any other status does nothing.
        if ("ungenerated".equals(mCourseTaskBean.getReplayStatus())) {
            // Converts milliseconds to seconds, the unit endTime is compared in here.
            long currentSecond = System.currentTimeMillis() / 1000;
            // A live stream opens only while endTime lies in the future; for example endTime 1000
            // with the current second at 900 opens it. An endTime of 0 counts as ended.
            if (mCourseTaskBean.endTime != 0 && mCourseTaskBean.endTime > currentSecond) {
                playLive();
            } else {
                ToastUtils.showShort("直播已结束");
            }
        } else if ("generated".equals(mCourseTaskBean.getReplayStatus())) {
            playLiveReplay();
        } else if ("videoGenerated".equals(mCourseTaskBean.getReplayStatus())) {
            playCloudVideo();
        }
    }

    /**
     * 播放直播
     */
    private void playLive() {
        showLoadingDialog();
        // A ticket is requested first, and only its no field is passed on to the polling step.
        getLiveTicketObservable().flatMap(new Func1<JsonObject, Observable<String>>() {
            @Override
            public Observable<String> call(JsonObject jsonObject) {
                return Observable.just(jsonObject.get("no").getAsString());
            }
        }).flatMap(new Func1<String, Observable<JsonObject>>() {
            @Override
            public Observable<JsonObject> call(String ticketNo) {
                // 轮询票据信息，直到返回extra和user
                return getLiveTicketInfoObservable(ticketNo)
                        .repeatWhen(observable -> observable.delay(500, TimeUnit.MILLISECONDS))
                        .takeUntil(jsonObject -> jsonObject != null && jsonObject.get("extra") != null && jsonObject.get("user") != null)
                        .filter(jsonObject -> jsonObject != null && jsonObject.get("extra") != null && jsonObject.get("user") != null);
            }
        }).subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions, true) {
            @Override
            public void onNext(JsonObject jsonObject) {
                // A nonsupport flag set to true stops the launch and shows a toast.
                if (jsonObject.get("nonsupport") != null && jsonObject.get("nonsupport").getAsBoolean()) {
                    ToastUtils.showShort(R.string.live_task_unsupport);
                } else {
                    // replayState false tells the launcher that this ticket is for a live session,
                    // not a replay.
                    jsonObject.addProperty("replayState", false);
                    launchLiveOrReplayTask(jsonObject);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    public Observable<JsonObject> getLiveTicketObservable() {
        Observable observable;
        if (mCourseMode == CourseMode.normal) {
            // Normal courses send the token; open courses ask the open endpoint with only the task
            // id.
            observable = mLiveService.getLiveTicket(mCourseTaskBean.id, WeldemexApp.app.token);
        } else {
            observable = mLiveService.getOpenLiveTicket(mCourseTaskBean.id);
        }
        return observable;
    }

    public Observable<JsonObject> getLiveTicketInfoObservable(String ticketNo) {
        // The ticket-info request sends the token in both modes.
        return mLiveService.getLiveTicketInfo(mCourseTaskBean.id, ticketNo, WeldemexApp.app.token);
    }

    public Observable<JsonObject> getLiveReplayObservable() {
        Observable observable;
        if (mCourseMode == CourseMode.normal) {
            observable = mLiveService.getLiveReplay(mCourseTaskBean.id, WeldemexApp.app.token);
        } else {
            // The open replay endpoint needs the course id as well as the task id.
            observable = mLiveService.getOpenLiveReplay(mCourseProject.id, mCourseTaskBean.id);
        }
        return observable;
    }

    /**
     * 播放直播回放
     */
    private void playLiveReplay() {
        showLoadingDialog();
        getLiveReplayObservable().subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions, true) {
            @Override
            public void onNext(JsonObject jsonObject) {
                // Checked in order: an unsupported flag, then an error message, then the three
                // response shapes handled below.
                if (jsonObject.get("nonsupport") != null && jsonObject.get("nonsupport").getAsBoolean()) {
                    ToastUtils.showShort(R.string.replay_task_unsupport);
                    return;
                }
                if (jsonObject.get("error") != null) {
                    ToastUtils.showShort(jsonObject.get("error").getAsString());
                    return;
                }
                // A cloud_sdk block is parsed into CloudSDK and sent back to the task service,
                // which returns a lesson item played through playVideo like any other video.
                if (jsonObject.has("cloud_sdk")) {
                    CloudSDK cloudSDK = GsonUtils.parseJson(jsonObject.get("cloud_sdk").toString(), CloudSDK.class);
                    mTaskService.getLiveReplay(mCourseTaskBean.id, cloudSDK, WeldemexApp.app.token)
                            .subscribe(new SimpleSubscriber<LessonItemBean>(mSubscriptions) {
                                @Override
                                public void onNext(LessonItemBean lessonItemBean) {
                                    playVideo(lessonItemBean);
                                }

                                @Override
                                public void onError(ErrorResult.Error error) {
                                }
                            });
                } else if (jsonObject.has("replays")) {
                    // A replays array means there may be several recordings to choose from.
                    toReplayListActivity(jsonObject);
                } else {
                    // Without cloud_sdk or replays, the response is treated as a single replay
                    // ticket, marked with replayState true and launched directly.
                    jsonObject.addProperty("replayState", true);
                    launchLiveOrReplayTask(jsonObject);
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 回放列表，多个回放的时候使用
     */
    private void toReplayListActivity(JsonObject jsonObject) {
        // Each entry of replays becomes its own ticket object and is marked as a replay before
        // anything is launched.
        List<JsonObject> liveTickets = GsonUtils.parseJson(jsonObject.get("replays").toString(), new TypeToken<List<JsonObject>>() {
        });
        ArrayList<String> nameList = new ArrayList<>();
        // Names are built in the same order as liveTickets, so a list position indexes the
        // matching ticket. For example, three replays where only the second has no title get the
        // names first title, numbered fallback 2, third title.
        for (int i = 0; i < liveTickets.size(); i++) {
            JsonObject object = liveTickets.get(i);
            if (object.has("title")) {
                nameList.add(object.get("title").getAsString());
            } else {
                nameList.add(String.format("回放录像%d", i + 1));
            }

            object.addProperty("replayState", true);
        }
        // An empty replays array opens nothing.
        if (CollectionUtils.isEmpty(nameList)) {
            return;
        }
        // With one recording the picker is skipped and that ticket launches straight away.
        if (nameList.size() == 1) {
            launchLiveOrReplayTask(liveTickets.get(0));
        } else {
            LiveReplayListFragment.newInstance(nameList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    launchLiveOrReplayTask(liveTickets.get(position));
                }
            }).show(mActivity.getSupportFragmentManager());
        }
    }

    /**
     * 启动直播或回放任务
     */
    public void launchLiveOrReplayTask(JsonObject object) {
        if (mCourseMode == CourseMode.normal) {
            // Only normal courses set up LiveTaskTimeOnPageHelper with the project and task before
            // launching.
            LiveTaskTimeOnPageHelper.create(mCourseProject, mCourseTaskBean);
        }
        // The launcher receives the activity, the task and the ticket object, including its
        // replayState flag.
        LiveTaskLauncher.build()
                .init(mActivity)
                .setCourseTask(mCourseTaskBean)
                .setLiveTick(object)
                .build()
                .launch();
    }

    /**
     * 播放视频
     * 从云获取视频信息
     */
    private void playCloudVideo() {
        // In normal mode the lesson item comes from the task service. In open mode it is built
        // locally from the task and project already fetched, with no request.
        if (mCourseMode == CourseMode.normal) {
            mTaskService.getTask(mCourseTaskBean.id, WeldemexApp.app.token).subscribe(new SimpleSubscriber<LessonItemBean>(mSubscriptions, true) {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onNext(LessonItemBean lessonItemBean) {
                    if (lessonItemBean.error != null) {
                        // Sends a lesson-level error through the subscriber's own onError, so it
                        // is handled like a failed request and playVideo is skipped.
                        onError(new ErrorResult.Error(lessonItemBean.error.message));
                        return;
                    }
                    playVideo(lessonItemBean);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }
            });
        } else {
            LessonItemBean itemBean = new LessonItemBean();
            // Copies only the fields the players read from the stored task; courseId comes from
            // the project.
            itemBean.courseId = mCourseProject.id;
            itemBean.id = mCourseTaskBean.id;
            itemBean.title = mCourseTaskBean.title;
            itemBean.mediaSource = mCourseTaskBean.mediaSource;
            itemBean.mediaId = mCourseTaskBean.getMediaId();
            itemBean.replayStatus = mCourseTaskBean.getReplayStatus();
            itemBean.setHeadLength(mCourseTaskBean.getHeadLength());
            itemBean.mediaUri = mCourseTaskBean.mediaUri;
            itemBean.mediaStorage = mCourseTaskBean.getMediaStorage();
            itemBean.mediaConvertStatus = mCourseTaskBean.mediaConvertStatus;
            itemBean.audioUri = mCourseTaskBean.audioUri;
            itemBean.headUrl = mCourseTaskBean.headUrl;
            itemBean.remainTime = mCourseTaskBean.remainTime;

            playVideo(itemBean);
        }

    }

    /**
     * 播放视频
     */
    public void playVideo(LessonItemBean lessonItem) {
        // mediaSource self opens the native player with the whole item, even if mediaUri is set.
        // youku, or any other source with a non-empty mediaUri, opens the web player with that
        // URI. For example, source x with a non-empty mediaUri goes to the web player, and source
        // x with an empty mediaUri shows the notice.
        if ("self".equals(lessonItem.mediaSource)) {
            loadVideoFragment(lessonItem);
        } else if ("youku".equals(lessonItem.mediaSource) || !TextUtils.isEmpty(lessonItem.mediaUri)) {
            loadVideoFragment(lessonItem.mediaUri);
        } else {
            showNoSupportNotice();
        }
    }

    @SuppressLint("CheckResult")
    private void loadVideoFragment(String url) {
        if (mCourseMode == CourseMode.normal) {
            // onErrorReturn turns a failed membership lookup into an empty Member, so the page
            // still opens and isJoin decides the flag from that object.
            mCourseService.getMyCourseMember(mCourseProject.id, WeldemexApp.app.token)
                    .onErrorReturn(throwable -> new Member())
                    .subscribe(new SimpleSubscriber<Member>(mSubscriptions) {
                        @Override
                        public void onStart() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onNext(Member member) {
                            // The web video fragment reads these keys: url, is_member, course_task
                            // and course_project.
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putBoolean("is_member", isJoin(member));
                            bundle.putSerializable("course_task", mCourseTaskBean);
                            bundle.putSerializable("course_project", mCourseProject);
                            FragmentPageActivity.launch(mActivity, WebVideoLessonFragment.class.getName(), bundle);

                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                        }
                    });
        } else {
            // Open mode skips the lookup and always marks the user as a non-member.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("is_member", false);
            bundle.putSerializable("course_task", mCourseTaskBean);
            bundle.putSerializable("course_project", mCourseProject);
            FragmentPageActivity.launch(mActivity, WebVideoLessonFragment.class.getName(), bundle);
        }

    }

    @SuppressLint("CheckResult")
    private void loadVideoFragment(LessonItemBean lessonItem) {
        if (mCourseMode == CourseMode.normal) {
            // Uses the same membership lookup and fallback as the web variant above, then opens
            // the native player with the result of isJoin.
            mCourseService.getMyCourseMember(mCourseProject.id, WeldemexApp.app.token)
                    .onErrorReturn(throwable -> new Member())
                    .subscribe(new SimpleSubscriber<Member>(mSubscriptions) {
                        @Override
                        public void onStart() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onNext(Member member) {
                            LessonVideoPlayerActivity.toActivity(mActivity, lessonItem,
                                    mCourseTaskBean, mCourseProject, isJoin(member));
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                        }
                    });
        } else {
            LessonVideoPlayerActivity.toActivity(mActivity, lessonItem,
                    mCourseTaskBean, mCourseProject, false);
        }
    }

    /**
     * 播放音频
     */
    public void playAudio() {
        showLoadingDialog();
        // Fetches the task with the token in both modes, then opens the audio page with the
        // result.
        mTaskService.getTask(mCourseTaskBean.id, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<LessonItemBean>(mSubscriptions) {
                    @Override
                    public void onNext(LessonItemBean lessonItemBean) {
                        loadPlayAudioFragment(lessonItemBean);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 启动音频播放页面
     */
    private void loadPlayAudioFragment(LessonItemBean lessonItem) {
        // remainTime is a string and must hold a decimal integer to be parsed. When it is null,
        // the overload without a time is used.
        if (lessonItem != null && lessonItem.remainTime != null) {
            int time = Integer.parseInt(lessonItem.remainTime);
            AudioDocumentActivity2.launch(mActivity, lessonItem, mCourseTaskBean, mCourseProject, time);
        } else {
            AudioDocumentActivity2.launch(mActivity, lessonItem, mCourseTaskBean, mCourseProject);
        }
    }

    /**
     * 图文、文档任务，进入插件页面
     */
    public void toLessonActivity(boolean state) {
        Bundle bundle = new Bundle();
        // The plugin stores the project under course, while the other screens in this class use
        // course_project.
        bundle.putInt("lessonId", mCourseTaskBean.id);
        bundle.putInt("courseId", mCourseProject.id);
        bundle.putSerializable("course_task", mCourseTaskBean);
        bundle.putSerializable("course", mCourseProject);
        bundle.putBoolean("member_state", state);
        // Runs the plugin named LessonActivity for a result with request code 9, so the result
        // arrives in mActivity's result handling.
        CoreEngine.create(mActivity).runNormalPluginWithBundleForResult("LessonActivity", mActivity, bundle, 9);
    }

    /**
     * 启动播放PPT
     */
    @SuppressLint("CheckResult")
    public void toPPTLessonActivity() {
        // Runs in both modes, so open courses also call the membership service before the PPT
        // screen opens.
        mCourseService.getMyCourseMember(mCourseProject.id, WeldemexApp.app.token)
                .onErrorReturn(throwable -> new Member())
                .subscribe(new SimpleSubscriber<Member>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(Member member) {
                        Bundle bundle = new Bundle();
                        // Uses the PPT image URLs that LessonDownloadSupport returns for the task
                        // id. The title and URL list go into the bundle only when that list is
                        // non-empty.
                        ArrayList<String> pptImgs = LessonDownloadSupport.getPPTUrls(mCourseTaskBean.id);
                        if (pptImgs != null && pptImgs.size() > 0) {
                            bundle.putSerializable("task_title", mCourseTaskBean.title);
                            bundle.putStringArrayList("ppt_urls", pptImgs);
                        }
                        bundle.putBoolean("is_member", isJoin(member));
                        bundle.putSerializable("course_task", mCourseTaskBean);
                        bundle.putSerializable("course_project", mCourseProject);
                        Intent intent = new Intent(mActivity, PPTLessonActivity.class);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 进入作业总结页面
     */
    public void toHomeworkSummaryActivity() {
        // The homework and exercise screens both receive the task's mediaId along with the project
        // and task.
        mActivity.startActivity(new Intent(mActivity, HomeworkSummaryActivity.class)
                .putExtra("mediaId", mCourseTaskBean.getMediaId())
                .putExtra("course_project", mCourseProject)
                .putExtra("course_task", mCourseTaskBean));
    }

    /**
     * 进入练习总结页面
     */
    public void toExerciseSummaryActivity() {
        mActivity.startActivity(new Intent(mActivity, ExerciseSummaryActivity.class)
                .putExtra("mediaId", mCourseTaskBean.getMediaId())
                .putExtra("course_project", mCourseProject)
                .putExtra("course_task", mCourseTaskBean));
    }


    /**
     * 下载材料任务，暂不支持
     */
    public void toDownloadMaterial() {
        // Download-material tasks get the same notice as unsupported types.
        showNoSupportNotice();
    }

    /**
     * 提示弹框
     */
    public void showNotSupportTaskDialog(@StringRes int stringId) {
        // On confirm, TaskFinishHelper is given the course id, the task and the project's
        // enableFinish setting, and then stickyFinish is called. The dialog closes right after
        // that call, and the result is shown by the toasts in the listener.
        ESAlertDialog.newInstance(null, mActivity.getString(stringId),
                mActivity.getString(R.string.task_finish_confirm), mActivity.getString(R.string.task_finish_cancel))
                .setConfirmListener(dialog -> {
                    new TaskFinishHelper.Builder()
                            .setCourseId(mCourseProject.id)
                            .setCourseTask(mCourseTaskBean)
                            .setEnableFinish(mCourseProject.enableFinish)
                            .setActionListener(new TaskFinishHelper.ActionListener() {
                                @Override
                                public void onFinishTask() {
                                    ToastUtils.showShort("暂不支持此类型任务，已自动完成");
                                }

                                @Override
                                public void onError() {
                                    ToastUtils.showShort("完成任务失败");
                                }
                            })
                            .build(mActivity)
                            .stickyFinish();
                    dialog.dismiss();
                }).setCancelListener(DialogFragment::dismiss)
                .show(mActivity.getSupportFragmentManager(), "ESAlertDialog");
    }

    /**
     * 提示不支持信息
     */
    private void showNoSupportNotice() {
        // With a non-empty courseUrl the user is offered a dialog with the link to use on a PC.
        // Otherwise only a toast is shown.
        if (!TextUtils.isEmpty(mCourseTaskBean.courseUrl)) {
            showNotSupportTaskToPcDialog();
        } else {
            ToastUtils.showShort(mActivity.getString(R.string.task_not_support));
        }
    }

    /**
     * 弹出PC打开提示弹框
     */
    public void showNotSupportTaskToPcDialog() {
        // The message comes from a format resource filled with courseUrl; confirming copies that
        // URL to the clipboard.
        ESAlertDialog.newInstance("暂不支持",
                String.format(mActivity.getString(R.string.task_not_support_to_pc), mCourseTaskBean.courseUrl),
                "复制链接", "").setConfirmListener(dialog -> {
                    ClipboardUtils.copyText(mCourseTaskBean.courseUrl);
                    ToastUtils.showShort("复制成功");
                    dialog.dismiss();
                }).setCancelListener(DialogFragment::dismiss)
                .show(mActivity.getSupportFragmentManager(), "ESAlertDialog");
    }

    public void showLoadingDialog() {
        // Dismisses any current dialog first, so a nested request replaces the dialog instead of
        // stacking a second one.
        dismissLoadingDialog();
        mLoadingDialog = LoadingDialog.newInstance();
        mLoadingDialog.show(mActivity.getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
    }

    public void dismissLoadingDialog() {
        // The null check makes repeated dismiss calls harmless, and clearing the field lets the
        // next show start fresh.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Counts the user as joined only when a member with a user came back. The empty Member built
     * on a lookup error counts as joined only if its user field is set.
     */
    public boolean isJoin(Member member) {
        return member != null && member.user != null;
    }

    public void unSubscription() {
        // Cancels each subscription in the shared list, which stops pending callbacks, polling and
        // loading-dialog updates from those requests.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
    }

    /**
     * Called through the lifecycle observer added in the constructor when the activity is
     * destroyed, so no request outlives its screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        unSubscription();
    }


    /**
     * Only the activity is required. Without setCourseMode the helper runs in the open branch, as
     * described for mCourseMode.
     */
    public static final class Builder {
        private CourseMode mCourseMode;
        /**
         * 传入Activity
         */
        private FragmentActivity mActivity;

        public Builder(FragmentActivity activity) {
            this.mActivity = activity;
        }

        public Builder setCourseMode(CourseMode courseMode) {
            mCourseMode = courseMode;
            return this;
        }

        /**
         * Each build creates a new helper and adds another observer to the activity's lifecycle.
         */
        public LessonLearnTaskHelper build() {
            return new LessonLearnTaskHelper(this);
        }
    }
}
