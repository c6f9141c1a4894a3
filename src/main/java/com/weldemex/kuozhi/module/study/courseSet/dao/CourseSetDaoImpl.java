/*
 * Course-set data-access layer that passes each request to a network API object built in the
 * constructor, adding no caching, mapping or checks of its own. Arguments reach the API in the
 * order they arrive, so the differing placement of limit and offset across methods is kept as
 * declared. The Observables returned are the API layer's own, which CourseSetAPIImpl has already
 * passed through RxUtils.switch2Main.
 */
package com.weldemex.kuozhi.module.study.courseSet.dao;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.courseset.CourseReview;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.module.study.courseSet.dao.api.CourseSetAPIImpl;
import com.weldemex.kuozhi.module.study.courseSet.dao.api.ICourseSetAPI;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public class CourseSetDaoImpl implements ICourseSetDao {
    /**
     * API object that serves every call in this class; it is set in the constructor and not
     * reassigned within this class.
     */
    ICourseSetAPI courseSetAPI;


    public CourseSetDaoImpl() {
        courseSetAPI = new CourseSetAPIImpl();
    }

    @Override
    public Observable<CourseSet> getCourseSet(int courseSetId) {
        return courseSetAPI.getCourseSet(courseSetId);
    }

    @Override
    public Observable<DataPageResult<CourseReview>> getCourseReviews(int courseSetId, int limit, int offset) {
        return courseSetAPI.getCourseReviews(courseSetId, limit, offset);
    }

    @Override
    public Observable<List<CourseProject>> getCourseProjects(int courseSetId) {
        return courseSetAPI.getCourseProjects(courseSetId);
    }

    @Override
    public Observable<List<Member>> getCourseSetMembers(int courseSetId, int offset, int limit) {
        return courseSetAPI.getCourseSetMembers(courseSetId, offset, limit);
    }

    @Override
    public Observable<List<Member>> getCourseSetMembersById(int courseSetId, String token) {
        return courseSetAPI.getCourseSetMembersById(courseSetId, token);
    }

    @Override
    public Observable<List<Study>> getMyStudyLiveCourseSet(int offset, int limit, String token) {
        return courseSetAPI.getMyStudyLiveCourseSet(offset, limit, token);
    }

    @Override
    public Observable<JsonObject> getFavoriteCourseSetStatus(int courseSetId, String token) {
        // The favorite status, cancel and favorite calls all return the server's raw JsonObject,
        // so callers must read its fields themselves.
        return courseSetAPI.getFavoriteCourseSetStatus(courseSetId, token);
    }

    @Override
    public Observable<JsonObject> cancelFavoriteCourseSet(int courseSetId, String token) {
        return courseSetAPI.cancelFavoriteCourseSet(courseSetId, token);
    }

    @Override
    public Observable<JsonObject> favoriteCourseSet(int courseSetId, String token) {
        return courseSetAPI.favoriteCourseSet(courseSetId, token);
    }

    @Override
    public Observable<DataPageResult<Study>> getMyFavoriteCourseSet(int offset, int limit, String token) {
        return courseSetAPI.getMyFavoriteCourseSet(offset, limit, token);
    }
}
