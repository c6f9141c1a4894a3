/*
 * Implements the course DAO as a thin pass-through: each method hands its arguments to a
 * CourseAPIImpl and returns that Observable without change. Paging, token headers and threading
 * are all decided in the API layer. Calls that need a signed-in user carry a token argument;
 * getCourseReviews and getCourseMembers take none.
 */
package com.weldemex.kuozhi.module.study.course.dao;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.module.study.course.dao.api.CourseAPIImpl;
import com.weldemex.kuozhi.module.study.course.dao.api.ICourseAPI;
import com.google.gson.JsonObject;

import rx.Observable;

public class CourseDaoImpl implements ICourseDao {

    /**
     * Each DAO instance is fixed to a CourseAPIImpl; there is no way to inject another ICourseAPI.
     */
    private ICourseAPI mCourseAPI = new CourseAPIImpl();

    @Override
    public Observable<JsonObject> leaveCourse(int courseId, String token) {
        return mCourseAPI.leaveCourse(courseId, token);
    }

    @Override
    public Observable<DataPageResult<Review>> getCourseReviews(int courseId, int offset, int limit) {
        return mCourseAPI.getCourseReviews(courseId, offset, limit);
    }

    @Override
    public Observable<CourseProject> getCourse(int courseId, String token) {
        return mCourseAPI.getCourse(courseId, token);
    }

    /**
     * The older review call takes courseId first and token last, while createReview_v3 below takes
     * token first. In CourseAPIImpl the older one also calls baseOnApi() before building the API,
     * so the two differ in request setup as well as argument order.
     */
    @Override
    public Observable<Review> createReview(int courseId, String content, int rating, String token) {
        return mCourseAPI.createReview(courseId, content, rating, token);
    }

    @Override
    public Observable<Review> createReview_v3(String token, int courseId, String content, int rating) {
        return mCourseAPI.createReview_v3(token, courseId, content, rating);
    }

    @Override
    public Observable<JsonObject> doCourseView(int courseId, String token) {
        return mCourseAPI.doCourseView(courseId, token);
    }

    @Override
    public Observable<Member> getMyCourseMember(int courseId, String token){
        return mCourseAPI. getMyCourseMember(courseId,token);
    }

    @Override
    public Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit) {
        return mCourseAPI.getCourseMembers(courseId, role, offset, limit);
    }

    @Override
    public Observable<Member> joinFreeOrVipCourse(int courseId, String token) {
        return mCourseAPI.joinFreeOrVipCourse(courseId, token);
    }

    /**
     * offset is a count of items to skip, not a page number. With 20 courses already shown and
     * limit 10, pass offset 20 to fetch the next 10.
     */
    @Override
    public Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token) {
        return mCourseAPI.getMyStudyCourse(offset, limit, token);
    }

    @Override
    public Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int offset, int limit, int parentId, String sort, String token) {
        return mCourseAPI.getCourseByLevelId(levelId, offset, limit, parentId, sort, token);
    }
}
