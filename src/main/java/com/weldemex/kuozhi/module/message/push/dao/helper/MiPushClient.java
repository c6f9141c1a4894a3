/*
 * Routes push notifications to in-app listeners and opens the matching screen when one is tapped.
 * A single lazily created instance holds a list of PushReceiver objects; screens subscribe one,
 * and tying it to an Activity or Fragment lifecycle removes it again on destroy. On arrival,
 * invoke passes the parsed IDs to every subscriber by message type; on tap, launch opens the
 * thread detail screen over the top activity or through the app's launch intent.
 */
package com.weldemex.kuozhi.module.message.push.dao.helper;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.ActivityUtils;
import utils.Utils;

public class MiPushClient {


    /**
     * Kept in subscription order with duplicates allowed: subscribing twice makes a receiver fire
     * twice per message, and one unsubscribe removes only one copy.
     */
    private List<PushReceiver> mPushReceiverList = new ArrayList<PushReceiver>();

    private MiPushClient() {

    }

    /**
     * The holder class is initialized on first call, so the instance is created lazily and once
     * under JVM class-initialization rules.
     */
    public static final MiPushClient getInstance() {
        return MiPushClientHolder.INSTANCE;
    }

    public void subscribe(PushReceiver pushReceiver) {
        if (mPushReceiverList != null) {
            mPushReceiverList.add(pushReceiver);
        }

    }

    public void unsubscribe(PushReceiver pushReceiver) {
        if (mPushReceiverList != null) {
            mPushReceiverList.remove(pushReceiver);
        }
    }

    /**
     * For each subscriber, notifyId is recorded before the handler runs so onPostReceive can clear
     * it later. IDs go through Integer.parseInt, so they must be decimal strings; e.g. type
     * course.thread.post.create, courseId 12, threadId 34, postId 56 calls onPostReceive(12, 34,
     * 56, description). Other types reach no handler.
     */
    public void invoke(HashMap<String, String> param, String description, int notifyId) {
        String type = param.get("type");
        for (PushReceiver pushReceiver : mPushReceiverList) {
            switch (type) {
                case "course.thread.create":
                    pushReceiver.setNotifyId(notifyId);
                    pushReceiver.onThreadReceive(Integer.parseInt(param.get("courseId")), Integer.parseInt(param.get("threadId")), description);
                    break;
                case "course.thread.post.create":
                    pushReceiver.setNotifyId(notifyId);
                    pushReceiver.onPostReceive(Integer.parseInt(param.get("courseId")), Integer.parseInt(param.get("threadId")),
                            Integer.parseInt(param.get("postId")), description);
                    break;
            }

        }
    }

    /**
     * Both thread types open the same screen from courseId and threadId; postId is not used here.
     */
    public void launch(HashMap<String, String> param) {
        String type = param.get("type");
        switch (type) {
            case "course.thread.create":
            case "course.thread.post.create":
                // Teacher mode requires a logged-in user whose stored info says teacher; otherwise
                // it stays user.
                String mode = "user";
                if (UserHelper.isLogin() && ApiTokenUtils.getUserInfo().isTeacher()) {
                    mode = "teacher";
                }

                if (ActivityUtils.getTopActivity() != null) {
                    ThreadDetailActivity.launch(ActivityUtils.getTopActivity(), Integer.parseInt(param.get("courseId")),
                            Integer.parseInt(param.get("threadId")), mode);
                } else {
                    // With no activity in front, the app's launch intent is reused: NEW_TASK is
                    // required to start from the application context, and the target class and IDs
                    // travel as extras for the launched activity to act on.
                    Intent startActivityIntent = Utils.getApp().getPackageManager().
                            getLaunchIntentForPackage(Utils.getApp().getPackageName());
                    startActivityIntent.removeCategory(Intent.CATEGORY_LAUNCHER);
                    startActivityIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityIntent.putExtra("intent_target", ThreadDetailActivity.class);
                    startActivityIntent.putExtra("course_id", Integer.parseInt(param.get("courseId")));
                    startActivityIntent.putExtra("thread_id", Integer.parseInt(param.get("threadId")));
                    startActivityIntent.putExtra("mode", mode);
                    Utils.getApp().startActivity(startActivityIntent);
                }

                //处理跳转的问题
                break;

        }
    }


    public void clearNotification(int id) {
        com.xiaomi.mipush.sdk.MiPushClient.clearNotification(ActivityUtils.getTopActivity(), id);
    }

    /**
     * Base listener with no-op defaults. invoke only ties it to a lifecycle for automatic
     * unsubscribe; subscribing is a separate call.
     */
    public static class PushReceiver implements LifecycleObserver {
        /**
         * ID of the last delivered notification; -1 means none is pending.
         */
        private int mCurrentNotifyId = -1;

        public void invoke(AppCompatActivity activity) {
            activity.getLifecycle().addObserver(this);
        }

        public void invoke(Fragment fragment) {
            fragment.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        protected void onDestroy() {
            MiPushClient.getInstance().unsubscribe(this);
        }

        public void setNotifyId(int id) {
            this.mCurrentNotifyId = id;
        }

        public int getNotifyId() {
            return this.mCurrentNotifyId;
        }

        public void onThreadReceive(int courseId, int threadId, String description) {

        }

        /**
         * Clears only when the subclass opts in via isClearNotification, an ID is recorded and the
         * thread detail screen is on top; resetting to -1 prevents clearing it twice.
         */
        public void onPostReceive(int courseId, int threadId, int postId, String description) {
            if (isClearNotification() && mCurrentNotifyId != -1
                    && ActivityUtils.getTopActivity() instanceof ThreadDetailActivity) {
                com.xiaomi.mipush.sdk.MiPushClient.clearNotification(ActivityUtils.getTopActivity(), mCurrentNotifyId);
                mCurrentNotifyId = -1;
            }
        }

        public boolean isClearNotification() {
            return false;
        }
    }

    private static class MiPushClientHolder {
        private static final MiPushClient INSTANCE = new MiPushClient();
    }

}
