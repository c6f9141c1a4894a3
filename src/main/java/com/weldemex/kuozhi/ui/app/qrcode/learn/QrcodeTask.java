/*
 * Handles task links by opening a course: getTargetId takes the number after course/ in the URL,
 * and the course is fetched with the current API token. On success the course set screen opens in
 * learn mode; on failure the error message is shown as a toast.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import utils.ToastUtils;

public class QrcodeTask extends QrcodeBase {
    public QrcodeTask(String qrcodeUrl) {
        super(qrcodeUrl);
    }

    @Override
    public void execute(AppCompatActivity activity) {
        CourseServiceImpl courseService = new CourseServiceImpl();
        // Same flow as QrcodeCourse, and only the id source differs: course/7/task/9 fetches
        // course 7, while a URL without course/<n> yields "" and parseInt throws.
        courseService.getCourse(Integer.parseInt(getTargetId()), ApiTokenUtils.getToken()).subscribe(new SimpleSubscriber<CourseProject>() {
            @Override
            public void onNext(CourseProject courseProject) {
                CourseSetActivity.launch(activity, courseProject.courseSet.id, courseProject.id, "learn");
            }

            @Override
            public void onError(ErrorResult.Error e) {
                ToastUtils.showShort(e.message);
            }
        });
    }

    @Override
    public String getTargetType() {
        return QrcodeScanFactory.QrcodeScanLearnTypeKey.TASK;
    }
}
