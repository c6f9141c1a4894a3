/*
 * Exposes course operations by forwarding each call to a course data-access object created in the
 * constructor, and hands back that object's RxJava Observable. Most methods return the Observable
 * unchanged. Two methods add logic of their own: leaveCourse reduces the JSON reply to a boolean,
 * and createReview picks one of two data-access calls based on a version check. The only state is
 * the single data-access reference, so the methods can be called in any order.
 */
package com.weldemex.kuozhi.module.study.course.service;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.module.study.course.dao.CourseDaoImpl;
import com.weldemex.kuozhi.module.study.course.dao.ICourseDao;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.google.gson.JsonObject;

import rx.Observable;

public class CourseServiceImpl implements ICourseService {

    /**
     * Data-access object that every method here forwards to; it is assigned once in the
     * constructor.
     */
    private ICourseDao mCourseDao;

    public CourseServiceImpl() {
        mCourseDao = new CourseDaoImpl();
    }

    @Override
    public Observable<Boolean> leaveCourse(int courseId, String token) {
        return mCourseDao.leaveCourse(courseId, token)
                .flatMap(jsonObject -> {
                    // Reduces the reply to its "success" member. A reply without that member makes
                    // Gson's get return null, so the call throws inside flatMap and the subscriber
                    // receives onError instead of false.
                    if (jsonObject.get("success").getAsBoolean()) {
                        return Observable.just(true);
                    }
                    return Observable.just(false);
                });
    }

    @Override
    public Observable<DataPageResult<Review>> getCourseReviews(int courseId, int offset, int limit) {
        return mCourseDao.getCourseReviews(courseId, offset, limit);
    }

    @Override
    public Observable<CourseProject> getCourse(int courseId, String token) {
        return mCourseDao.getCourse(courseId, token);
    }

    @Override
    public Observable<Review> createReview(int courseId, String content, int rating, String token) {
        // When CompatibleUtils.isSupportVersion(6) is true, the request goes through
        // createReview_v3, which takes the token first. Otherwise the older createReview is used,
        // which takes the token last, so the same arguments are reordered between the two
        // branches.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mCourseDao.createReview_v3(token, courseId, content, rating);
        }
        return mCourseDao.createReview(courseId, content, rating, token);
    }

    @Override
    public Observable<JsonObject> doCourseView(int courseId, String token) {
        return mCourseDao.doCourseView(courseId, token);
    }

    @Override
    public Observable<Member> getMyCourseMember(int courseId, String token) {
        return mCourseDao.getMyCourseMember(courseId, token);
    }

    @Override
    public Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit) {
        return mCourseDao.getCourseMembers(courseId, role, offset, limit);
    }

    @Override
    public Observable<Member> joinFreeOrVipCourse(int courseId, String token) {
        return mCourseDao.joinFreeOrVipCourse(courseId, token);
    }

    @Override
    public Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token) {
        return mCourseDao.getMyStudyCourse(offset, limit, token);
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getCourseByLevelId(int schoolId, int levelId, int offset, int limit, String sort, String token) {
        return mCourseDao.getCourseByLevelId(schoolId, levelId, offset, limit, sort, token);
    }
}
