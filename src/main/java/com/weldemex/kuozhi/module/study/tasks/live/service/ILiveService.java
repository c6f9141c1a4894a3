/*
 * Live lesson calls: the course-bound methods take the user's token explicitly, while the
 * open-course ones take none.
 */
package com.weldemex.kuozhi.module.study.tasks.live.service;

import com.google.gson.JsonObject;

import rx.Observable;

public interface ILiveService {
    Observable<JsonObject> getLiveTicket(int taskId, String token);

    Observable<JsonObject> getOpenLiveTicket(int taskId);

    /**
     * ticketNo is the number returned when the ticket was created, so this call comes after
     * getLiveTicket.
     */
    Observable<JsonObject> getLiveTicketInfo(int taskId, String ticketNo, String token);

    Observable<JsonObject> getLiveReplay(int taskId, String token);

    Observable<JsonObject> getOpenLiveReplay(int courseId, int taskId);
}
