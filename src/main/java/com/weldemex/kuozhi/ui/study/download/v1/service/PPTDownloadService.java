/*
 * Downloads the slide images of a first-version PPT lesson in the background, one lesson at a
 * time. start passes the lesson id, and onStartCommand fetches the lesson and queues download on a
 * shared single thread. download reads the slide urls from the lesson, stores them in the record
 * and its url list, and then fetches each missing file. It marks the record 1 or -1 and posts it
 * once with the video download's event type, so the same screens pick it up.
 */
package com.weldemex.kuozhi.ui.study.download.v1.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

import org.greenrobot.eventbus.EventBus;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the slides of a PPT lesson (first download version, content.resource of the lesson)
 * into PathHelper.getOldPPTPath; the data_m3u8 record keeps the url list as its playList.
 */
public class PPTDownloadService extends Service {
    private static final String TAG = "PPTDownloadService";
    /**
     * Static, so every start of this service queues on the same single worker thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void start(Context context, int lessonId) {
        Intent intent = new Intent(context, PPTDownloadService.class);
        intent.putExtra("lessonId", lessonId);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final int lessonId = intent.getIntExtra("lessonId", 0);
        // User and host are taken when the command arrives, before the lesson request returns.
        final int userId = ApiTokenUtils.getUserInfo().id;
        final String host = WeldemexApp.app.domain;
        new TaskServiceImpl().getTask(lessonId, WeldemexApp.app.token).subscribe(new SubscriberProcessor<LessonItemBean>() {
            @Override
            public void onNext(LessonItemBean lesson) {
                // The application context is used because the queued work may outlive this service
                // instance.
                EXECUTOR.execute(() -> download(getApplicationContext(), lesson, userId, host));
            }
        });
        return START_NOT_STICKY;
    }

    static void download(Context context, LessonItemBean lesson, int userId, String host) {
        M3U8DbModel model = M3U8Util.saveM3U8Model(context, lesson.id, host, userId);
        // A lesson already marked 1 is not downloaded again.
        if (model.finish == 1) {
            return;
        }
        List<String> urls = new ArrayList<>();
        // The urls come from content.resource. Content that is not a Map, or a resource that is
        // not a List, leaves the list empty; then totalNum is 0, the loop is skipped and the
        // record ends marked 1.
        Object resource = lesson.content instanceof Map ? ((Map) lesson.content).get("resource") : null;
        if (resource instanceof List) {
            for (Object url : (List) resource) {
                urls.add(String.valueOf(url));
            }
        }
        File dir = PathHelper.getOldPPTPath(host, userId, lesson.id);
        model.finish = 0;
        model.totalNum = urls.size();
        model.downloadNum = 0;
        // The record's playList holds the url list itself as a JSON array, in slide order.
        model.playList = new Gson().toJson(urls);
        M3U8Util.updateM3U8Model(context, model);
        // The record and url list are stored before the first fetch, so the total is known even if
        // a fetch fails.
        M3U8Util.saveM3U8Urls(context, model, urls);
        try {
            for (String url : urls) {
                File target = new File(dir, M3U8Util.getLocalName(url));
                // Slides already on disk are skipped but still counted, so a rerun after a failure
                // passes over them quickly.
                if (!target.exists()) {
                    M3U8Util.downloadFile(url, target);
                }
                M3U8Util.setM3U8UrlFinish(context, model, url);
                model.downloadNum++;
                M3U8Util.updateM3U8Model(context, model);
            }
            model.finish = 1;
        } catch (IOException e) {
            // A failed fetch stops the remaining slides; downloadNum keeps the count reached
            // before the error.
            Log.e(TAG, "download ppt " + lesson.id, e);
            model.finish = -1;
        }
        // One final update and one event cover both outcomes; unlike the video service, no event
        // is posted per slide.
        M3U8Util.updateM3U8Model(context, model);
        EventBus.getDefault().post(new MessageEvent<>(model, M3U8DownService.DOWNLOAD_STATUS));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
