/*
 * Retrofit declarations for live lessons. Enrolled-course tickets and replays sit under lessons,
 * and open-course ones have their own paths; every reply is a raw Gson JsonObject for callers to
 * read.
 */
package com.weldemex.kuozhi.module.study.tasks.live.dao.api;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Live room tickets and replays of a live task. A ticket is created first (reply "no"), then
 * polled until the live vendor has filled in its "extra" and "user".
 */
public interface LiveAPI {
    @POST("lessons/{taskId}/live_tickets")
    Observable<JsonObject> getLiveTicket(@Path("taskId") int taskId);

    @GET("lessons/{taskId}/live_tickets/{no}")
    Observable<JsonObject> getLiveTicketInfo(@Path("taskId") int taskId, @Path("no") String no);

    @GET("lessons/{taskId}/live_replay")
    Observable<JsonObject> getLiveReplay(@Path("taskId") int taskId);

    /**
     * Same ticket creation as getLiveTicket but under the open_course_lessons prefix.
     */
    @POST("open_course_lessons/{taskId}/live_tickets")
    Observable<JsonObject> getOpenLiveTicket(@Path("taskId") int taskId);

    /**
     * Unlike getLiveReplay, the open-course replay path needs the course id as well as the task
     * id.
     */
    @GET("open_courses/{courseId}/lessons/{taskId}/replay")
    Observable<JsonObject> getOpenLiveReplay(@Path("courseId") int courseId, @Path("taskId") int taskId);
}
