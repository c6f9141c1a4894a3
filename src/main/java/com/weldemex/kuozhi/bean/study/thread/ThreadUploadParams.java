/*
 * Read-only answer: fileId names the new file, and Form gives the action to post to plus the field
 * map to send with it; the getter returns that map as held.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.util.Map;

/**
 * Answer of uploader/{type}/init: the new file id and the form to post the file with.
 */
public class ThreadUploadParams {
    private int fileId;
    private Form form;

    public int getFileId() {
        return fileId;
    }

    public Form getForm() {
        return form;
    }

    public static class Form {
        private String action;
        private Map<String, String> params;

        public String getAction() {
            return action;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}
