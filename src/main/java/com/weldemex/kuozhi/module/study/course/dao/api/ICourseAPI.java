/*
 * Abstracts the network side of the course DAO: each method returns the server response as an
 * Observable. The methods with a token parameter are the ones whose implementation attaches a
 * token header. CourseAPIImpl is the implementation in this document.
 */
package com.weldemex.kuozhi.module.study.course.dao.api;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.google.gson.JsonObject;

import rx.Observable;

public interface ICourseAPI {

    Observable<Review> createReview(int mCourseId, String comment, int rating, String userToken);

    Observable<Review> createReview_v3(String token, int courseId, String comment, int rating);

    Observable<JsonObject> doCourseView(int mCourseId, String token);

    Observable<CourseProject> getCourse(int mCourseId, String token);

    /**
     * offset counts items to skip and limit caps the page size; both are passed straight to the
     * reviews query.
     */
    Observable<DataPageResult<Review>> getCourseReviews(int courseId, int offset, int limit);

    Observable<JsonObject> leaveCourse(int courseId, String currentToken);

    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(int offset, int limit, String token);

    Observable<Member> getMyCourseMember(int id, String token);

    Observable<DataPageResult<Member>> getCourseMembers(int courseId, String role, int offset, int limit);

    Observable<Member> joinFreeOrVipCourse(int courseId, String tokend);

    Observable<DataPageResult<CourseProject>> getCourseByLevelId(int levelId, int offset, int limit, int parentId, String sort, String token);
}
