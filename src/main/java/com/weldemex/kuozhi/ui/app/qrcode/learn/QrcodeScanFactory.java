/*
 * Picks a handler for a scanned URL by ordered substring tests and returns null when none match,
 * so callers must check the result before calling execute.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

public class QrcodeScanFactory {
    public static QrcodeBase create(String qrcodeUrl) {

        // Order matters: a classroom-course URL may also contain classroom/ or course, and task
        // URLs contain course/, so the specific keys are tested before the broad ones.
        if (qrcodeUrl.contains(QrcodeScanFactory.QrcodeScanLearnTypeKey.CLASSROOM_COURSE)) {
            return new QrcodeClassroomCourse(qrcodeUrl);
        } else if (qrcodeUrl.contains(QrcodeScanFactory.QrcodeScanLearnTypeKey.TASK)) {
            return new QrcodeTask(qrcodeUrl);
        } else if (qrcodeUrl.contains(QrcodeScanFactory.QrcodeScanLearnTypeKey.CLASSROOM)) {
            return new QrcodeClassroom(qrcodeUrl);
        } else if (qrcodeUrl.contains(QrcodeScanFactory.QrcodeScanLearnTypeKey.COURSE)) {
            return new QrcodeCourse(qrcodeUrl);
        }
        return null;
    }


    public static class QrcodeScanLearnTypeKey {
        public static final String CLASSROOM = "classroom/";
        public static final String TASK = "task";
        public static final String CLASSROOM_COURSE = "?classroomId=";
        public static final String COURSE = "course";

    }
}
