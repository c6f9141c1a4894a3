/*
 * Mutable holder that ties a chat conversation number to its classroom, with a title and a
 * middle-size picture for display. Every field has a plain getter and setter.
 */
package com.weldemex.kuozhi.bean.study.classroom;

/**
 * 班级会话信息：会话号与班级的 id、标题、封面。
 */
public class IMClassroomDetailBean {
    /**
     * The conversation number stays a string and is never parsed here.
     */
    private String convNo;
    private int id;
    private String title;
    private String middlePicture;

    public String getConvNo() {
        return convNo;
    }

    public void setConvNo(String convNo) {
        this.convNo = convNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMiddlePicture() {
        return middlePicture;
    }

    public void setMiddlePicture(String middlePicture) {
        this.middlePicture = middlePicture;
    }
}
