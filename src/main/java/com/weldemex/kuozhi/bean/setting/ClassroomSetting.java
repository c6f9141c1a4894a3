/*
 * Holds classroom settings and turns the string flag into a boolean.
 */
package com.weldemex.kuozhi.bean.setting;

/**
 * Classroom settings of the school (settings/classroom).
 */
public class ClassroomSetting {
    public String name;
    public String show_student_num_enabled;

    public boolean isShowStudentNumEnabled() {
        // Only "1" and "true" count, and case matters: null, "0" and "TRUE" all give false.
        return "1".equals(show_student_num_enabled) || "true".equals(show_student_num_enabled);
    }
}
