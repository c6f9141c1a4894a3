/*
 * Holds either an audio Media or a list of downloadable files. A part that was never set stays
 * null, so check getMedia or getDownloadMedia for null before use.
 */
package com.weldemex.kuozhi.bean.study.tasks.download;

import java.io.Serializable;
import java.util.List;

/**
 * Media of a task: the audio (with its document text) of an audio task, or the files of a
 * download task.
 */
public class TaskMedia implements Serializable {
    private String mediaType;
    private Media media;
    private List<MaterialLessonBean> downloadMedia;

    public String getMediaType() {
        return mediaType;
    }

    public Media getMedia() {
        return media;
    }

    public List<MaterialLessonBean> getDownloadMedia() {
        return downloadMedia;
    }

    /**
     * getHasText returns a stored flag rather than checking text, so the flag and a null text can
     * disagree.
     */
    public static class Media implements Serializable {
        private String url;
        private boolean hasText;
        private String text;

        public String getUrl() {
            return url;
        }

        public boolean getHasText() {
            return hasText;
        }

        public String getText() {
            return text;
        }
    }
}
