/*
 * Re-encodes the video at srcPath into cachePath through VideoProcessor, keeping the source width
 * and height and using a fixed bitrate of 1,600,000 bits per second.
 */
package com.weldemex.kuozhi.util.video.compress;

import android.media.MediaMetadataRetriever;

import utils.Utils;

public class VideoCompress {

    private static final int BITRATE = 1600000;

    public static void execute(String srcPath, String cachePath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(srcPath);
            // If the width or height metadata is missing, parseInt throws and the catch below
            // skips processing.
            int srcWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int srcHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            VideoProcessor.processor(Utils.getApp())
                    .input(srcPath)
                    .output(cachePath)
                    .outWidth(srcWidth)
                    .outHeight(srcHeight)
                    .bitrate(BITRATE)
                    .process();
        } catch (Exception e) {
            // Failures are only printed; the method returns normally whether or not an output file
            // was written.
            e.printStackTrace();
        }
    }
}
