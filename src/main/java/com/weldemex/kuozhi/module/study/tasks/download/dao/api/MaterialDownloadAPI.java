/*
 * Retrofit endpoints for the media of a course task and for the address of one of its materials,
 * both under the course and task path.
 */
package com.weldemex.kuozhi.module.study.tasks.download.dao.api;

import com.weldemex.kuozhi.bean.study.tasks.download.TaskMedia;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Media of a task (audio with its document, or the files of a download task) and the address of
 * one downloadable file.
 */
public interface MaterialDownloadAPI {
    @GET("courses/{courseId}/tasks/{taskId}/media")
    Observable<TaskMedia> getTaskMedia(@Path("courseId") int courseId, @Path("taskId") int taskId);

    /**
     * The reply stays a raw JsonObject, so callers read its fields by name.
     */
    @GET("courses/{courseId}/tasks/{taskId}/materials/{materialId}")
    Observable<JsonObject> getTaskMaterialUrl(@Path("courseId") int courseId, @Path("taskId") int taskId,
                                              @Path("materialId") int materialId);
}
