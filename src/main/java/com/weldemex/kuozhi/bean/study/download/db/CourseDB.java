/*
 * Room row in the course table, keyed by courseId, storing course and course-set fields flattened
 * from a CourseProject. from fills the row and getTitle builds the display name.
 */
package com.weldemex.kuozhi.bean.study.download.db;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.weldemex.kuozhi.bean.study.course.CourseProject;

@Entity(tableName = "course")
public class CourseDB {
    @PrimaryKey
    public int courseId;
    public String title;
    public String courseSet_title;
    public int courseSet_id;
    public String courseSet_type;
    public String courseSet_cover;
    public int cacheNum;

    public CourseDB from(CourseProject courseProject) {
        this.courseId = courseProject.id;
        this.title = courseProject.title;
        this.courseSet_title = courseProject.courseSetTitle;
        // Without a course set, the set id, type and cover keep their prior values, while
        // courseSet_title still comes from courseSetTitle.
        if (courseProject.courseSet != null) {
            this.courseSet_id = courseProject.courseSet.id;
            this.courseSet_type = courseProject.courseSet.type;
            this.courseSet_cover = courseProject.courseSet.cover.large;
        }
        return this;
    }

    public String getTitle() {
        // A course titled "Lesson A" in the set "Java" yields "Java-Lesson A"; a null or empty
        // title yields just the set title.
        if (!TextUtils.isEmpty(this.title)) {
            return this.courseSet_title+"-"+this.title;
        } else {
            return this.courseSet_title;
        }
    }
}
