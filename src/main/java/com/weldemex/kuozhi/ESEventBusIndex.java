/*
 * Gives EventBus a precomputed table of which classes receive MessageEvent and through which
 * methods, so registration can look them up instead of scanning each class for annotations. The
 * static block fills a map keyed by subscriber class once, during class initialization, and
 * getSubscriberInfo only reads it. Each entry pairs a class with its handler method names, plus an
 * optional thread mode, priority and sticky flag. An entry has to be edited whenever one of its
 * listed handlers is renamed, added or removed.
 */
package com.weldemex.kuozhi;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.base.clean.BaseDialogFragment;
import com.weldemex.kuozhi.ui.base.clean.BaseLazyFragment;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.base.v3.BaseActivity;
import com.weldemex.kuozhi.ui.message.NewsFragment;
import com.weldemex.kuozhi.ui.message.imList.FriendListActivity;
import com.weldemex.kuozhi.ui.study.StudyFragment;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.study.download.v1.DownloadManagerActivity;
import com.weldemex.kuozhi.ui.study.download.v1.DownloadSelectActivity;
import com.weldemex.kuozhi.ui.study.task.catalog.CourseTasksFragment;
import com.weldemex.kuozhi.ui.study.task.catalog.CourseTasksGammaFragment;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.SelectQuestionFragment;
import com.weldemex.kuozhi.ui.study.tasks.video.LessonVideoPlayerActivity;
import com.weldemex.kuozhi.ui.study.thread.DiscussDetailActivity;
import com.weldemex.kuozhi.ui.study.thread.mine.MyThreadFragment;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class ESEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact class, so same-named classes from different packages, such as the three
     * BaseActivity types, get separate entries; a second putIndex for the same class would replace
     * the first.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Filled only here, while the class initializes, before any lookup can reach it.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Three-argument method info sets the thread mode and keeps priority 0 and non-sticky
        // delivery, so this onReceiveStickyMessage runs on the main thread but gets only events
        // posted after registration.
        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCredentialExpired", MessageEvent.class),
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
}));

        // Two-argument method info takes the library defaults: posting-thread delivery, priority
        // 0, not sticky.
        putIndex(new SimpleSubscriberInfo(DownloadManagerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getReceiveDeleteVideoCacheMessage", MessageEvent.class),
}));

        // The five-argument form sets main-thread delivery, priority 0 and sticky true, so on
        // registration the handler also receives the last posted sticky MessageEvent, if one
        // exists.
        putIndex(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
}));

        putIndex(new SimpleSubscriberInfo(LessonVideoPlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
}));

        putIndex(new SimpleSubscriberInfo(DefaultPageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
}));

        // This is the clean package's BaseDialogFragment; the standard package's class below is a
        // separate key and delivers on the main thread rather than the posting thread.
        putIndex(new SimpleSubscriberInfo(BaseDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
}));

        // POSTING with sticky true: the handler runs on the posting thread and also receives the
        // latest sticky event when it registers.
        putIndex(new SimpleSubscriberInfo(StudyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
}));

        putIndex(new SimpleSubscriberInfo(com.weldemex.kuozhi.ui.base.standard.BaseDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
}));

        putIndex(new SimpleSubscriberInfo(ClassroomActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
}));

        // All three handlers take MessageEvent, so every posted MessageEvent invokes each of them,
        // the first on the posting thread and the other two on the main thread.
        putIndex(new SimpleSubscriberInfo(CourseTasksGammaFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onFinishTask", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBackStudy", MessageEvent.class, ThreadMode.MAIN),
}));

        putIndex(new SimpleSubscriberInfo(MyThreadFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshList", MessageEvent.class),
}));

        putIndex(new SimpleSubscriberInfo(CourseSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
}));

        // Clean-package BaseActivity: both handlers run on the posting thread, whereas the
        // standard package's onReceiveMessage runs on the main thread.
        putIndex(new SimpleSubscriberInfo(com.weldemex.kuozhi.ui.base.clean.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
            new SubscriberMethodInfo("onCredentialExpired", MessageEvent.class),
}));

        putIndex(new SimpleSubscriberInfo(SelectQuestionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
}));

        putIndex(new SimpleSubscriberInfo(CourseProjectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBackStudyVisible", MessageEvent.class, ThreadMode.MAIN),
}));

        putIndex(new SimpleSubscriberInfo(FriendListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
}));

        putIndex(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
}));

        putIndex(new SimpleSubscriberInfo(DownloadSelectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadStatus", MessageEvent.class, ThreadMode.MAIN),
}));

        // Unlike in CourseTasksGammaFragment, onFinishTask here is sticky, so a finish event
        // posted before this fragment registers still reaches it.
        putIndex(new SimpleSubscriberInfo(CourseTasksFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onFinishTask", MessageEvent.class, ThreadMode.MAIN, 0, true),
}));

        putIndex(new SimpleSubscriberInfo(com.weldemex.kuozhi.ui.base.standard.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCredentialExpired", MessageEvent.class),
}));

        putIndex(new SimpleSubscriberInfo(com.weldemex.kuozhi.ui.base.clean.BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
}));

        putIndex(new SimpleSubscriberInfo(NewsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshMessage", MessageEvent.class, ThreadMode.MAIN, 0, true),
}));

        putIndex(new SimpleSubscriberInfo(BaseLazyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class),
}));

        // Main thread but not sticky, so only events posted after registration arrive.
        putIndex(new SimpleSubscriberInfo(DiscussDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN),
}));

    }

    /**
     * Uses the class recorded in the info as the key, so an entry's lookup key always matches its
     * contents.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Only the exact class is matched; an unlisted class yields null, and EventBus then finds
        // that class's handlers by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
