/*
 * Reads a room address and a vendor name from a JSON ticket, then does one of three things: opens
 * the in-app room activity, shows a toast, or hands the address to the system with ACTION_VIEW.
 * The builder collects the activity, task and ticket. init must supply an activity before launch
 * is called, because both opening paths start from it.
 */
package com.weldemex.kuozhi.ui.study.tasks.live.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

import eslive.LiveRoomActivity;
import utils.ToastUtils;

/**
 * Opens a live room or a replay from its ticket. A ticket that names its vendor ("provider") opens
 * that vendor's room activity (LiveRoomActivity stands in for the vendors' room SDKs), which
 * LiveTaskTimeOnPageHelper follows to finish the task; any other ticket is entered through its web
 * address. Both the provider and the address ("roomUrl" or "url") are read from the ticket, or from
 * its "extra" when the vendor put them there.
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
        // Top-level values win over those in "extra", and "roomUrl" is preferred to "url".
        String url = field(mLiveTicket, "roomUrl", "url");
        String provider = field(mLiveTicket, "provider");
        if (mLiveTicket != null && mLiveTicket.has("extra") && mLiveTicket.get("extra").isJsonObject()) {
            // The "extra" object only fills values still missing at the top level. A ticket with a
            // top-level provider therefore ignores the provider inside extra.
            url = url != null ? url : field(mLiveTicket.getAsJsonObject("extra"), "roomUrl", "url");
            provider = provider != null ? provider : field(mLiveTicket.getAsJsonObject("extra"), "provider");
        }
        if (!TextUtils.isEmpty(provider)) {
            // The whole ticket is passed as JSON text together with the resolved address, which
            // may be null on this path.
            mActivity.startActivity(new Intent(mActivity, LiveRoomActivity.class)
                    .putExtra("provider", provider)
                    .putExtra("ticket", mLiveTicket.toString())
                    .putExtra("room_url", url)
                    .putExtra("task_title", mCourseTask != null ? mCourseTask.title : null));
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // With neither a provider nor an address, the toast mentions replay or live according
            // to the ticket's "replayState" flag.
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

    /**
     * Returns the value of the first key that holds a non-empty primitive, so {"roomUrl": "",
     * "url": "u"} gives "u". Returns null when the object is null or no key matches.
     */
    private static String field(JsonObject object, String... keys) {
        if (object == null) {
            return null;
        }
        for (String key : keys) {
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
