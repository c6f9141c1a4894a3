/*
 * Resolves a course link to its course set: the last path segment is taken as the course id, and
 * the course is fetched with the current API token. On success the course set screen opens in
 * learn mode; on failure the error text is shown as a toast.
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

public class QrcodeCourse extends QrcodeBase {
    public QrcodeCourse(String qrcodeUrl) {
        super(qrcodeUrl);
    }

    @Override
    public void execute(AppCompatActivity activity) {
        CourseServiceImpl courseService = new CourseServiceImpl();
        // A last segment that is not a number makes parseInt throw before any request is sent.
        courseService.getCourse(Integer.parseInt(getTargetId()), ApiTokenUtils.getToken()).subscribe(new SimpleSubscriber<CourseProject>() {
            @Override
            public void onNext(CourseProject courseProject) {
                // The fetch is needed because the launch also takes the course set id, which comes
                // from the response.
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
        return QrcodeScanFactory.QrcodeScanLearnTypeKey.COURSE;
    }
}
