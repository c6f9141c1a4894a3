/*
 * Shared base for scanned learning links: each subclass fixes its link type through getTargetType,
 * and getTargetId uses that type to choose how the numeric resource id is cut out of the stored
 * URL. Each subclass's execute then parses that id and opens a screen with it.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class QrcodeBase {
    private static final String CLASSROOM_COURSE_PATTERN = "classroomId=[\\d]+";
    private static final String TASK_PATTERN = "course/[\\d]+";
    private static final String CLASSROOM_PATTERN = "classroom/[\\d]+";

    private String mQrcodeUrl;

    public QrcodeBase(String qrcodeUrl) {
        mQrcodeUrl = qrcodeUrl;
    }

    /**
     * 根据不同的扫码执行不同的操作
     */
    public abstract void execute(AppCompatActivity appCompatActivity);

    /**
     * 根据不同的链接类型获取资源id
     */
    public String getTargetId() {

        // Regex cases keep the first match only, e.g. for the classroom-course type
        // "...?classroomId=34" matches "classroomId=34" and the text after "=" gives "34".
        switch (getTargetType()) {
            case QrcodeScanFactory.QrcodeScanLearnTypeKey.CLASSROOM_COURSE:
                Matcher classroomCourseMatcher = Pattern.compile(CLASSROOM_COURSE_PATTERN).
                        matcher(mQrcodeUrl);
                if (classroomCourseMatcher.find()) {
                    return classroomCourseMatcher.group(0).split("=")[1];
                }
                break;
            // Task links yield the number after course/, not a task number: "course/7/task/9"
            // gives "7".
            case QrcodeScanFactory.QrcodeScanLearnTypeKey.TASK:
                Matcher taskMatcher = Pattern.compile(TASK_PATTERN).
                        matcher(mQrcodeUrl);
                if (taskMatcher.find()) {
                    return taskMatcher.group(0).split("/")[1];
                }
                break;
            case QrcodeScanFactory.QrcodeScanLearnTypeKey.CLASSROOM:
                Matcher classroomMatcher = Pattern.compile(CLASSROOM_PATTERN).
                        matcher(mQrcodeUrl);
                if (classroomMatcher.find()) {
                    return classroomMatcher.group(0).split("/")[1];
                }
                break;
            // The course type, and any other type, takes the last slash-separated segment, so
            // ".../course/15" gives "15"; no digit check is made here.
            default:
                String[] qrcodeUrls = mQrcodeUrl.split("/");
                return qrcodeUrls[qrcodeUrls.length - 1];

        }
        // Reached only when a regex finds nothing; an empty id passed to Integer.parseInt throws
        // NumberFormatException.
        return "";
    }

    /**
     * 获取链接类型
     */
    public abstract String getTargetType();
}
