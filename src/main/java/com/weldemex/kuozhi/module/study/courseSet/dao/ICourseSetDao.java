/*
 * Declares the course-set data-access operations: reading a course set, its courses, reviews and
 * members, the signed-in user's live course sets, and managing favorites. Methods that take a
 * token act for the signed-in user, and the others send none from this layer. Each returns an
 * RxJava Observable, and the favorite operations yield untyped JSON.
 */
package com.weldemex.kuozhi.module.study.courseSet.dao;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.courseset.CourseReview;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public interface ICourseSetDao {
    Observable<CourseSet> getCourseSet(int courseSetId);

    /**
     * The parameter order is limit then offset, the reverse of the member and study methods.
     */
    Observable<DataPageResult<CourseReview>> getCourseReviews(int courseSetId, int limit, int offset);

    Observable<List<CourseProject>> getCourseProjects(int courseSetId);

    Observable<List<Member>> getCourseSetMembers(int courseSetId, int offset, int limit);

    Observable<List<Member>> getCourseSetMembersById(int courseSetId, String token);

    Observable<List<Study>> getMyStudyLiveCourseSet(int offset, int limit, String token);

    Observable<JsonObject> getFavoriteCourseSetStatus(int courseSetId, String token);

    Observable<JsonObject> cancelFavoriteCourseSet(int courseSetId, String token);

    Observable<JsonObject> favoriteCourseSet(int courseSetId, String token);

    Observable<DataPageResult<Study>> getMyFavoriteCourseSet(int offset, int limit, String token);
}
