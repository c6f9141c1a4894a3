/*
 * One downloadable file of a task, with the name, size and link from the server.
 */
package com.weldemex.kuozhi.bean.study.tasks.download;

import java.io.Serializable;

/**
 * One material of a download task. status: 0 not downloaded, 1 downloading, 2 downloaded,
 * 3 waiting, 4 failed (kept on the phone only; the server sends none).
 */
public class MaterialLessonBean implements Serializable {
    public int id;
    public String title;
    public String description;
    public String fileType;
    public String type;
    public String link;
    public String fileName;
    public long fileSize;
    /**
     * A long like fileSize, so it can hold values beyond the int range.
     */
    public long progress;
    public int status;
}
