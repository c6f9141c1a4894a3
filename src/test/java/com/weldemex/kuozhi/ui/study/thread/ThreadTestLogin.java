/*
 * student() registers token thread-test-token for user 1 on the SchoolServer, sets the same token
 * on the app and saves a matching user. questionList() then opens course 1's question list from
 * its course page. Tests call student() before questionList().
 */
package com.weldemex.kuozhi.ui.study.thread;

import com.weldemex.kuozhi.bean.user.User;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity;

import standin.SchoolServer;

/**
 * Logs the stand-in's student (user 1, 学员小明) in for the thread tests: a token the stand-in knows and
 * the saved user info the screens read.
 */
public final class ThreadTestLogin {
    public static void student() {
        SchoolServer.get().tokens.put("thread-test-token", 1);
        WeldemexApp.app.token = "thread-test-token";
        User user = new User();
        user.id = 1;
        user.nickname = "学员小明";
        user.roles = new String[]{"ROLE_USER"};
        ApiTokenUtils.saveUserInfo(user);
    }

    /** The question list of course 1, opened from its course page's 问答 entry. */
    public static ThreadListActivity questionList() {
        ThreadListActivity list = (ThreadListActivity) StudySteps.tap(StudySteps.coursePage("免费入门课"), R.id.menu_course_question);
        // Gives the list time to load before callers read its rows.
        Screens.settle(1500);
        return list;
    }
}
