/*
 * Holds course naming and display settings as raw strings; only the student-count flag is
 * interpreted, and the names pass through unchanged.
 */
package com.weldemex.kuozhi.bean.setting;

/**
 * Course settings of the school (settings/course, setting/course).
 */
public class CourseSetting {
    public String chapter_name;
    public String part_name;
    public String show_student_num_enabled;

    public String getChapterName() {
        return chapter_name;
    }

    public String getPartName() {
        return part_name;
    }

    /**
     * Accepts both "1" and "true"; null, "0", "false" or any other text gives false.
     */
    public boolean isShowStudentNumEnabled() {
        return "1".equals(show_student_num_enabled) || "true".equals(show_student_num_enabled);
    }
}
