/*
 * Implements the live service by building a LiveAPI for each call with the given token as header,
 * sending the matching request and composing RxUtils.switch2Main onto it. Unlike the summary and
 * test paper services, the token comes from the caller rather than from the app object.
 */
package com.weldemex.kuozhi.module.study.tasks.live.service;

import com.weldemex.kuozhi.module.study.tasks.live.dao.api.LiveAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import rx.Observable;

public class LiveServiceImpl implements ILiveService {

    /**
     * A fresh API is built for each call so that every request carries the token passed in for it.
     */
    private LiveAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(LiveAPI.class);
    }

    @Override
    public Observable<JsonObject> getLiveTicket(int taskId, String token) {
        return api(token).getLiveTicket(taskId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getOpenLiveTicket(int taskId) {
        // Open-course calls pass null to addTokenHeader instead of a token.
        return api(null).getOpenLiveTicket(taskId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getLiveTicketInfo(int taskId, String ticketNo, String token) {
        return api(token).getLiveTicketInfo(taskId, ticketNo).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getLiveReplay(int taskId, String token) {
        return api(token).getLiveReplay(taskId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getOpenLiveReplay(int courseId, int taskId) {
        // Both ids are forwarded in the order the API declares, course first.
        return api(null).getOpenLiveReplay(courseId, taskId).compose(RxUtils.<JsonObject>switch2Main());
    }
}
