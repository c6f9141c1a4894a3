/*
 * Read-only notification whose content string getObjectContent parses on demand into a string map.
 * The courseId and lessonId getters build on that map.
 */
package com.weldemex.kuozhi.bean.message.im;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import utils.GsonUtils;

/**
 * A course or thread notification. Its content is a JSON object kept as a string; its fields
 * (courseId, lessonId, threadId, classroomId, ...) depend on the type.
 */
public class Notify implements Serializable {
    private int id;
    private String type;
    private String content;
    private String message;
    private String createdTime;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public LinkedTreeMap<String, String> getObjectContent() {
        // Parses afresh on every call, so each getter repeats the JSON parse; reuse one returned
        // map when reading several keys.
        LinkedTreeMap<String, String> map = GsonUtils.parseJson(content, new TypeToken<LinkedTreeMap<String, String>>() {
        });
        // A null parse result becomes an empty map, so a missing key reads as null rather than
        // throwing: content without lessonId gives getLessonId null.
        return map != null ? map : new LinkedTreeMap<>();
    }

    public String getCourseId() {
        return getObjectContent().get("courseId");
    }

    public String getLessonId() {
        return getObjectContent().get("lessonId");
    }
}
