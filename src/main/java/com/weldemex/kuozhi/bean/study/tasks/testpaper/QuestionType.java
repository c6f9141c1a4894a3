/*
 * The constants are lower-case so they match the server's names exactly.
 */
package com.weldemex.kuozhi.bean.study.tasks.testpaper;

/**
 * Question kinds as the server names them.
 */
public enum QuestionType {
    single_choice, choice, uncertain_choice, determine, fill, essay, material;

    /**
     * The constant of that name, or null for a name this app does not know.
     */
    public static QuestionType value(String name) {
        for (QuestionType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
