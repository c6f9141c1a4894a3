/*
 * Builds each course request the same way: take the HttpUtils instance, add a token header when
 * the call needs a signed-in user, create the CourseAPI Retrofit proxy, invoke the endpoint method
 * and compose the Observable with RxUtils.switch2Main() before returning it. Every chain puts
 * addTokenHeader, and baseOnApi where used, ahead of createApi. getCourseReviews and
 * getCourseMembers send no token header, and createReview alone calls baseOnApi().
 */
package com.weldemex.kuozhi.module.study.course.dao.api;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import rx.Observable;

public class CourseAPIImpl implements ICourseAPI {

    @Override
    public Observable<JsonObject> leaveCourse(int courseId, String currentToken) {
        return HttpUtils.getInstance()
                .addTokenHeader(currentToken)
                .createApi(CourseAPI.class)
                .leaveCourse(courseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<Review>> getCourseReviews(int courseId, int currentStart, int limit) {
        // No addTokenHeader here, so the review page is requested without an auth token header.
        return HttpUtils.getInstance()
                .createApi(CourseAPI.class)
                .getCourseReviews(courseId, currentStart, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CourseProject> getCourse(int mCourseId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getCourse(mCourseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Review> createReview(int mCourseId, String comment, int rating, String userToken) {
        // baseOnApi() is applied before the token header, making this the only chain here that
        // changes the HttpUtils setup beyond the token; createReview_v3 omits it.
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(userToken)
                .createApi(CourseAPI.class)
                .createReview(mCourseId, comment, rating)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Review> createReview_v3(String token, int courseId, String comment, int rating) {
        // Argument order differs from createReview: token comes first, and it goes into the header
        // rather than the form.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .createReview_v3(courseId, comment, rating)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> doCourseView(int mCourseId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .doCourseView(mCourseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Member> getMyCourseMember(int id, String token) {
        // id is the course id, placed into me/course_members/{courseId}.
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseAPI.class)
                .getMyCourseMember(id)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role,
                                                               int offset, int limit) {
        // Sent without a token header; role, offset and limit all become query parameters.
        return HttpUtils.getInstance()
                .createApi(CourseAPI.class)
                .getCourseMembers(courseId, role, offset, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Member> joinFreeOrVipCourse(int courseId, String tokend) {
        // The token parameter is spelled tokend and is used only for the header.
        return HttpUtils.getInstance()
                .addTokenHeader(tokend)
                .createApi(CourseAPI.class)
                .joinFreeOrVipCourse(courseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int currentDisplayCount,
                                                                    int limit, String token) {
        // currentDisplayCount is sent as the offset query, so the next page starts after what is
        // already on screen. With 30 shown and limit 15, this asks for offset=30&limit=15.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getMyStudyCourse(currentDisplayCount, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int offset, int limit, int parentId, String sort, String token) {
        // Every parameter except token maps to a query parameter of plugins/vip/vip_courses; token
        // only goes into the header.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseAPI.class)
                .getCourseByLevelId(levelId, offset, limit, parentId, sort)
                .compose(RxUtils.switch2Main());
    }
}
