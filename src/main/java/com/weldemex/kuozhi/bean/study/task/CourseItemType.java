/*
 * toString lowercases the constant name, so LESSON becomes "lesson" to match the server's type
 * strings.
 */
package com.weldemex.kuozhi.bean.study.task;

/**
 * Kind of a catalog entry; toString() gives the server's lower-case value ("lesson", "chapter", "unit").
 */
public enum CourseItemType {
    LESSON, CHAPTER, UNIT;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
