/*
 * Opens the same classroom plugin as QrcodeClassroom, but for links with a classroomId query
 * parameter, so the id comes from that parameter rather than a classroom/ path segment.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.core.lisenter.PluginRunCallback;

public class QrcodeClassroomCourse extends QrcodeBase {

    public QrcodeClassroomCourse(String qrcodeUrl) {
        super(qrcodeUrl);
    }

    @Override
    public void execute(AppCompatActivity mActivity) {
        CoreEngine.create(mActivity).runNormalPlugin("ClassroomActivity", mActivity, new PluginRunCallback() {
            @Override
            public void setIntentDate(Intent startIntent) {
                // Uses the same Classroom_id extra key as the plain classroom link, so both link
                // forms reach one screen; classroomId=34 sends 34.
                startIntent.putExtra("Classroom_id", Integer.parseInt(QrcodeClassroomCourse.this.getTargetId()));
            }
        });
    }

    @Override
    public String getTargetType() {
        return QrcodeScanFactory.QrcodeScanLearnTypeKey.CLASSROOM_COURSE;
    }
}
