// Stand-in for com.tencent.stat.StatService (Tencent MTA statistics SDK, not served): events are only logged.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";

    public static void trackCustomEvent(Context context, String event, String... args) {
        // The args are dropped here; the real SDK records them with the event.
        Log.d(TAG, "event " + event);
    }

    public static void trackCustomBeginEvent(Context context, String event, String... args) {
        Log.d(TAG, "begin " + event);
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        Log.d(TAG, "event " + event + " " + properties);
    }
}
