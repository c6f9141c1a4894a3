package com.weldemex.kuozhi.ui.study.tasks.live.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

import utils.ToastUtils;

/**
 * Opens a live room or a replay from its ticket. The vendors' room SDKs are not part of this app,
 * so the room is entered through its web address: the ticket's "roomUrl" (or "url"), inside
 * "extra" when the vendor put it there.
 */
public class LiveTaskLauncher {

    private final FragmentActivity mActivity;
    private final CourseTaskBean mCourseTask;
    private final JsonObject mLiveTicket;

    private LiveTaskLauncher(Builder builder) {
        mActivity = builder.mActivity;
        mCourseTask = builder.mCourseTask;
        mLiveTicket = builder.mLiveTicket;
    }

    public static Builder build() {
        return new Builder();
    }

    public void launch() {
        String url = roomUrl(mLiveTicket);
        if (url == null && mLiveTicket != null && mLiveTicket.has("extra") && mLiveTicket.get("extra").isJsonObject()) {
            url = roomUrl(mLiveTicket.getAsJsonObject("extra"));
        }
        if (TextUtils.isEmpty(url)) {
            boolean replay = mLiveTicket != null && mLiveTicket.has("replayState") && mLiveTicket.get("replayState").getAsBoolean();
            ToastUtils.showShort(replay ? "暂不支持该回放" : "暂不支持该直播");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (mCourseTask != null) {
            intent.putExtra("task_title", mCourseTask.title);
        }
        mActivity.startActivity(intent);
    }

    private static String roomUrl(JsonObject object) {
        if (object == null) {
            return null;
        }
        for (String key : new String[]{"roomUrl", "url"}) {
            JsonElement e = object.get(key);
            if (e != null && e.isJsonPrimitive() && !TextUtils.isEmpty(e.getAsString())) {
                return e.getAsString();
            }
        }
        return null;
    }

    public static class Builder {
        private FragmentActivity mActivity;
        private CourseTaskBean mCourseTask;
        private JsonObject mLiveTicket;

        public Builder init(FragmentActivity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setCourseTask(CourseTaskBean courseTask) {
            mCourseTask = courseTask;
            return this;
        }

        public Builder setLiveTick(JsonObject liveTicket) {
            mLiveTicket = liveTicket;
            return this;
        }

        public LiveTaskLauncher build() {
            return new LiveTaskLauncher(this);
        }
    }
}
