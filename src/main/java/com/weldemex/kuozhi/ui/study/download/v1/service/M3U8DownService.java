/*
 * Runs first-version video lesson downloads in the background. startDown packs the lesson id and
 * definition into an Intent. onStartCommand fetches the lesson and queues download on one shared
 * thread, so lessons download one after another. download resolves the playlist, then stores the
 * record and its url list. It then fetches every key and segment, writes the local playlist and
 * marks the record finished. The record is posted after each step so screens can follow progress.
 */
package com.weldemex.kuozhi.ui.study.download.v1.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.download.M3U8File;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a video lesson (first download version): the lesson's HLS playlist in the chosen
 * definition, its keys and segments into PathHelper.getOldVideoPath, keeping the data_m3u8 record
 * up to date; a local play.m3u8 is written when all sources are in. Each change is posted as
 * MessageEvent(M3U8DbModel, DOWNLOAD_STATUS).
 */
public class M3U8DownService extends Service {
    /**
     * Event type of the progress messages; PPTDownloadService posts with it too, so one subscriber
     * sees both kinds of download.
     */
    public static final int DOWNLOAD_STATUS = 50;
    public static final String LOCAL_PLAY_LIST = "play.m3u8";
    private static final String TAG = "M3U8DownService";
    /**
     * Static, so every start of the service shares one worker thread and one queue, and two
     * lessons never download at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void startDown(Context context, int lessonId, int courseId, String title, int videoDefinition) {
        Intent intent = new Intent(context, M3U8DownService.class);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("title", title);
        intent.putExtra("videoDefinition", videoDefinition);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service on its own after its
        // process is killed; a call without an intent just returns.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final int lessonId = intent.getIntExtra("lessonId", 0);
        final int videoDefinition = intent.getIntExtra("videoDefinition", 0);
        // The user and host are read when the command arrives, before the lesson request, so the
        // download is filed under the account active at start.
        final int userId = ApiTokenUtils.getUserInfo().id;
        final String host = WeldemexApp.app.domain;
        new TaskServiceImpl().getTask(lessonId, WeldemexApp.app.token).subscribe(new SubscriberProcessor<LessonItemBean>() {
            @Override
            public void onNext(LessonItemBean lesson) {
                // The application context is passed rather than the service, because the queued
                // download may run after this service instance is gone.
                EXECUTOR.execute(() -> download(getApplicationContext(), lesson, userId, host, videoDefinition));
            }
        });
        return START_NOT_STICKY;
    }

    static void download(Context context, LessonItemBean lesson, int userId, String host, int videoDefinition) {
        M3U8DbModel model = M3U8Util.saveM3U8Model(context, lesson.id, host, userId);
        // A record already marked 1 ends the call, so starting a finished lesson again downloads
        // nothing; records marked 0 or -1 run again.
        if (model.finish == 1) {
            return;
        }
        File dir = PathHelper.getOldVideoPath(host, userId, lesson.id);
        try {
            M3U8File file = M3U8Util.getM3U8File(lesson.mediaUri, videoDefinition);
            // Keys come before segments, so totalNum counts both; for example, 1 key and 120
            // segments give 121.
            List<String> sources = new ArrayList<>(file.keyList);
            sources.addAll(file.urlList);
            model.finish = 0;
            model.totalNum = sources.size();
            model.downloadNum = 0;
            model.playList = file.content;
            // The record and url list are stored and posted before any file is fetched, so a run
            // that fails still shows its total.
            M3U8Util.updateM3U8Model(context, model);
            M3U8Util.saveM3U8Urls(context, model, sources);
            post(model);
            for (String url : sources) {
                File target = new File(dir, M3U8Util.getLocalName(url));
                // A file already on disk is not fetched again but still counts toward downloadNum,
                // so a rerun after a failure moves quickly past what is already there.
                if (!target.exists()) {
                    M3U8Util.downloadFile(url, target);
                }
                M3U8Util.setM3U8UrlFinish(context, model, url);
                model.downloadNum++;
                M3U8Util.updateM3U8Model(context, model);
                post(model);
            }
            // The local playlist is written only after every source is in, and finish becomes 1
            // only after that write, so a record marked 1 here has play.m3u8 beside its files.
            try (FileOutputStream out = new FileOutputStream(new File(dir, LOCAL_PLAY_LIST))) {
                out.write(M3U8Util.createLocalPlayList(file.content, sources, dir).getBytes("UTF-8"));
            }
            model.finish = 1;
            M3U8Util.updateM3U8Model(context, model);
            post(model);
        } catch (IOException e) {
            Log.e(TAG, "download lesson " + lesson.id, e);
            model.finish = -1;
            M3U8Util.updateM3U8Model(context, model);
            post(model);
        }
    }

    private static void post(M3U8DbModel model) {
        EventBus.getDefault().post(new MessageEvent<>(model, DOWNLOAD_STATUS));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
