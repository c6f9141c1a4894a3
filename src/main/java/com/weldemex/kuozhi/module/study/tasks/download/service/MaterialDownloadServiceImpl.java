/*
 * Implements IMaterialDownloadService. Every call builds a MaterialDownloadAPI through HttpUtils
 * with the caller's token and passes the resulting Observable through RxUtils.switch2Main. Nothing
 * is cached between calls.
 */
package com.weldemex.kuozhi.module.study.tasks.download.service;

import com.weldemex.kuozhi.bean.study.tasks.download.TaskMedia;
import com.weldemex.kuozhi.module.study.tasks.download.dao.api.MaterialDownloadAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import rx.Observable;

public class MaterialDownloadServiceImpl implements IMaterialDownloadService {

    @Override
    public Observable<TaskMedia> getTaskMedia(int courseId, int taskId, String token) {
        // The explicit type argument on switch2Main keeps the composed Observable typed as
        // TaskMedia.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(MaterialDownloadAPI.class)
                .getTaskMedia(courseId, taskId)
                .compose(RxUtils.<TaskMedia>switch2Main());
    }

    @Override
    public Observable<JsonObject> getTaskMaterialUrl(int courseId, int taskId, int materialId, String token) {
        // Same chain as getTaskMedia; only the endpoint and the element type differ.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(MaterialDownloadAPI.class)
                .getTaskMaterialUrl(courseId, taskId, materialId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }
}
