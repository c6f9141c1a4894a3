/*
 * Declares the course-set operations offered to callers: loading a course set with its reviews,
 * projects and members, the user's live study list, and favoriting. Every method returns an rx
 * Observable, so results and errors reach callers through subscription. Paged calls take a start
 * offset and a limit, and per-user calls take a token.
 */
package com.weldemex.kuozhi.module.study.courseSet.service;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.courseset.CourseReview;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public interface ICourseSetService {
    Observable<CourseSet> getCourseSet(int courseSetId);

    Observable<DataPageResult<CourseReview>> getCourseReviews(int courseSetId, int start, int limit);

    Observable<List<CourseProject>> getCourseProjects(int courseSetId);

    Observable<List<Member>> getCourseSetMembers(int courseSetId, int start, int limit);

    Observable<List<Member>> getCourseSetMembersById(int courseSetId, String studentIds);

    Observable<List<Study>> getMyStudyLiveCourseSet(int start, int limit, String token);

    /**
     * The three favorite calls return raw JSON objects rather than typed beans, so callers must
     * read the fields themselves.
     */
    Observable<JsonObject> getFavoriteCourseSetStatus(int courseSetId, String token);

    Observable<JsonObject> cancelFavoriteCourseSet(int courseSetId, String token);

    Observable<JsonObject> favoriteCourseSet(int courseSetId, String token);

    Observable<DataPageResult<Study>> getMyFavoriteCourseSet(int start, int limit, String token);
}
