/*
 * Sets up process-wide state when the app starts and exposes it through the static app field: the
 * school host, the domain derived from it, and the stored token. onCreate orders its steps so that
 * app is set before anything else runs and host is known before domain is computed. Message calls
 * are forwarded to the MessageEngine singleton.
 */
package com.weldemex.kuozhi.ui.app;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.weldemex.kuozhi.ui.study.tasks.live.helper.LiveTaskTimeOnPageHelper;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.util.core.MessageEngine;

import com.weldemex.kuozhi.ESEventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

/**
 * The application: holds the school host the app talks to, the user's token and the domain, and
 * sets up the event bus and the in-app message engine at start.
 */
public class WeldemexApp extends Application {

    /**
     * Set at the start of onCreate. Code such as UserAPIImpl reads app.token through it.
     */
    public static WeldemexApp app;

    private static boolean sEventBusInstalled;

    /**
     * The school site, e.g. "http://school.example"; the API lives under host + "/api/".
     */
    public String host;
    /**
     * The logged-in user's token, empty when nobody is logged in.
     */
    public String token;
    public String domain;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Initialises both utility libraries with the application context.
        Utils.init(this);
        utils.Utils.init(this);
        installEventBus();
        registerActivityLifecycleCallbacks(new LiveTaskTimeOnPageHelper());
        host = loadHost();
        // the school's domain, "school.example" for "http://school.example": a key and a file-name part
        domain = host.replaceFirst("^https?://", "");
        token = ApiTokenUtils.getToken(this);
    }

    /**
     * Static and synchronized, so the flag check and the install run as one step from any thread.
     */
    private static synchronized void installEventBus() {
        // The default bus can be installed once per process.
        if (!sEventBusInstalled) {
            EventBusBuilder builder = EventBus.builder().addIndex(new ESEventBusIndex());
            builder.installDefaultEventBus();
            sEventBusInstalled = true;
        }
    }

    /**
     * The saved current school's host, else the app's own school.
     */
    private String loadHost() {
        SchoolServiceImpl schoolService = new SchoolServiceImpl();
        SchoolInfo school = schoolService.getCurrentSchool();
        // The saved school counts only when it has a site with a non-empty host. In that case the
        // host is taken from getSchoolHost.
        if (school != null && school.getSite() != null && !TextUtils.isEmpty(school.getSite().getHost())) {
            return schoolService.getSchoolHost();
        }
        return getString(R.string.school_host);
    }

    public void saveToken(UserResult userResult) {
        // Persists first, then updates the field that later requests read.
        ApiTokenUtils.saveToken(this, userResult);
        token = userResult.token;
    }

    public void sendMessage(String type, Bundle data) {
        MessageEngine.getInstance().sendMsg(type, data);
    }

    public void registMsgSource(MessageEngine.MessageCallback callback) {
        MessageEngine.getInstance().registMessageSource(callback);
    }

    public void unRegistMsgSource(MessageEngine.MessageCallback callback) {
        MessageEngine.getInstance().unRegistMessageSource(callback);
    }
}
