/*
 * Room row in the classroom table, keyed by classroomId, holding the title, cover and course
 * count.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;

@Entity(tableName = "classroom")
public class ClassRoomDB {
    @PrimaryKey
    public int classroomId;
    public String title;
    public String cover;
    public int courseNum;

    @Ignore
    public ClassRoomDB from(ClassroomBean classroomBean) {
        this.classroomId = classroomBean.id;
        this.title = classroomBean.title;
        if (classroomBean.cover != null) {
            this.cover = classroomBean.cover.large;
        }
        this.courseNum = classroomBean.courseNum;
        return this;
    }
}
