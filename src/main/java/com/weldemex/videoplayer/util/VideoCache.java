/*
 * Lazily builds one shared ExoPlayer SimpleCache in a "player-cache" folder under the app cache
 * directory, removing least recently used content past the size limit.
 */
package com.weldemex.videoplayer.util;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * 用于视频播放时提前缓存，100兆
 */
public class VideoCache {

    /**
     * Created on first use, then reused.
     */
    private static SimpleCache sDownloadCache;

    public static SimpleCache getInstance(Context context) {
        if (sDownloadCache == null) {
            // 100 * 1024 * 1024 is 104,857,600 bytes.
            LeastRecentlyUsedCacheEvictor evictor = new
                    LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024);
            // Only the first caller's context is used.
            sDownloadCache = new SimpleCache(new File(context.getCacheDir(),
                    "player-cache"), evictor);
        }
        return sDownloadCache;
    }
}
