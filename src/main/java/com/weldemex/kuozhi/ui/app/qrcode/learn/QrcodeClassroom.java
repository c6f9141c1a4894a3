/*
 * Opens the classroom plugin screen for links containing classroom/<n>, passing that number from
 * getTargetId as an int extra.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.core.lisenter.PluginRunCallback;

public class QrcodeClassroom extends QrcodeBase {
    public QrcodeClassroom(String qrcodeUrl) {
        super(qrcodeUrl);
    }

    @Override
    public void execute(AppCompatActivity mActivity) {
        CoreEngine.create(mActivity).runNormalPlugin("ClassroomActivity", mActivity, new PluginRunCallback() {
            @Override
            public void setIntentDate(Intent startIntent) {
                // The id is parsed only when the callback runs; a URL without digits after
                // classroom/ gives "" and parseInt throws at that point.
                startIntent.putExtra("Classroom_id", Integer.parseInt(QrcodeClassroom.this.getTargetId()));
            }
        });
    }

    @Override
    public String getTargetType() {
        return QrcodeScanFactory.QrcodeScanLearnTypeKey.CLASSROOM;
    }
}
