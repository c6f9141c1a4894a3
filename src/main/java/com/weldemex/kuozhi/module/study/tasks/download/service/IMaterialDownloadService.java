/*
 * Contract for fetching a task's media and the download address of one material, each using the
 * caller's token.
 */
package com.weldemex.kuozhi.module.study.tasks.download.service;

import com.weldemex.kuozhi.bean.study.tasks.download.TaskMedia;
import com.google.gson.JsonObject;

import rx.Observable;

public interface IMaterialDownloadService {
    /**
     * Returns the media of one task within its course.
     */
    Observable<TaskMedia> getTaskMedia(int courseId, int taskId, String token);

    /**
     * Reply holds "url", the address the file downloads from.
     */
    Observable<JsonObject> getTaskMaterialUrl(int courseId, int taskId, int materialId, String token);
}
