/*
 * Declares the course operations callers use, each returning an RxJava Observable that emits a
 * single item or a page of items; CourseServiceImpl implements it by forwarding to the course
 * data-access layer. Methods tied to the signed-in member take a token, while listing reviews and
 * listing members take only ids and paging values.
 */
package com.weldemex.kuozhi.module.study.course.service;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.google.gson.JsonObject;

import rx.Observable;

public interface ICourseService {

    /**
     * Emits true only when the server reply reports success, and false otherwise.
     */
    Observable<Boolean> leaveCourse(int courseId, String token);

    Observable<DataPageResult<Review>> getCourseReviews(int courseId, int offset, int limit);

    Observable<CourseProject> getCourse(int mCourseId, String token);

    Observable<Review> createReview(int courseId, String content, int rating, String token);

    Observable<JsonObject> doCourseView(int courseId, String token);

    Observable<Member> getMyCourseMember(int courseId, String token);

    Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit);

    Observable<Member> joinFreeOrVipCourse(int courseId, String token);

    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset,int limit, String token);

    Observable<DataPageResult<CourseProject>> getCourseByLevelId(int schoolId, int levelId, int offset, int limit, String sort ,String token);
}
