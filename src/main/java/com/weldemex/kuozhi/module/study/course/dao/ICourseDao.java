/*
 * Declares the course data calls, each returning an Observable of the server response. Callers can
 * depend on this interface while CourseDaoImpl supplies the HTTP-backed version.
 */
package com.weldemex.kuozhi.module.study.course.dao;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.google.gson.JsonObject;

import rx.Observable;

public interface ICourseDao {

    Observable<JsonObject> leaveCourse(int courseId, String currentToken);

    /**
     * currentStart is passed through as the offset query, meaning how many reviews to skip before
     * a page of size limit.
     */
    Observable<DataPageResult<Review>> getCourseReviews(int courseId, int currentStart, int limit);

    Observable<CourseProject> getCourse(int mCourseId, String token);

    Observable<Review> createReview(int mCourseId, String comment, int rating, String userToken);

    Observable<Review> createReview_v3(String token, int courseId, String comment, int rating);

    Observable<JsonObject> doCourseView(int mCourseId, String token);

    Observable<Member> getMyCourseMember(int id, String token);

    /**
     * role is passed on unchanged as a query filter; no values are checked on the way.
     */
    Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit);

    Observable<Member> joinFreeOrVipCourse(int courseId, String tokend);

    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token);

    Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int offset, int limit, int parentId, String sort, String token);
}
