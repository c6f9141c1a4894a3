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

/**
 * Course-set operations exposed as Observables. Nothing runs until a subscriber attaches to the
 * returned stream.
 */
public interface ICourseSetService {
    /**
     * The implementation names this parameter courseSetId and passes it straight to the DAO
     * lookup.
     */
    Observable<CourseSet> getCourseSet(int courseId);

    Observable<DataPageResult<CourseReview>> getCourseReviews(int courseId, int start, int limit);

    Observable<List<CourseProject>> getCourseProjects(int courseId);

    Observable<List<Member>> getCourseSetMembers(int courseId, int start, int limit);

    Observable<List<Member>> getCourseSetMembersById(int courseId, String studentIds);

    Observable<List<Study>> getMyStudyLiveCourseSet(int start, int limit, String type);

    Observable<JsonObject> getFavoriteCourseSetStatus(int courseId, String courseSetType);

    /**
     * cancel and favorite take the same pair of arguments and return raw JSON, like the status
     * query.
     */
    Observable<JsonObject> cancelFavoriteCourseSet(int courseId, String courseSetType);

    Observable<JsonObject> favoriteCourseSet(int courseId, String courseSetType);

    Observable<DataPageResult<Study>> getMyFavoriteCourseSet(int start, int limit, String type);
}
