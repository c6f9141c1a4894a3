/*
 * Forwards every course-set request to a data-access object and returns its rx Observable
 * unchanged, so results, errors and timing all come from that layer. Calls about one course set
 * take its id. Paged calls take a start offset and a limit. Calls tied to the current user also
 * take a token string. The class keeps no state besides the DAO reference, and no call needs
 * another to run first.
 */
package com.weldemex.kuozhi.module.study.courseSet.service;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.courseset.CourseReview;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.module.study.courseSet.dao.CourseSetDaoImpl;
import com.weldemex.kuozhi.module.study.courseSet.dao.ICourseSetDao;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public class CourseSetServiceImpl implements ICourseSetService {

    /**
     * A new DAO is created with each service instance. The field has package access and is not
     * final, so code in the same package can replace it before calls are made. Every method reads
     * this field, so a null here makes every call throw a NullPointerException.
     */
    ICourseSetDao mCourseSetDao = new CourseSetDaoImpl();

    @Override
    public Observable<CourseSet> getCourseSet(int courseSetId) {
        return mCourseSetDao.getCourseSet(courseSetId);
    }

    @Override
    public Observable<DataPageResult<CourseReview>> getCourseReviews(int courseSetId, int start, int limit) {
        return mCourseSetDao.getCourseReviews(courseSetId, start, limit);
    }

    @Override
    public Observable<List<CourseProject>> getCourseProjects(int courseSetId) {
        return mCourseSetDao.getCourseProjects(courseSetId);
    }

    @Override
    public Observable<List<Member>> getCourseSetMembers(int courseSetId, int start, int limit) {
        return mCourseSetDao.getCourseSetMembers(courseSetId, start, limit);
    }

    /**
     * studentIds is passed on as a single string, without parsing or checks, so its format is
     * whatever the DAO accepts.
     */
    @Override
    public Observable<List<Member>> getCourseSetMembersById(int courseSetId, String studentIds) {
        return mCourseSetDao.getCourseSetMembersById(courseSetId, studentIds);
    }

    @Override
    public Observable<List<Study>> getMyStudyLiveCourseSet(int start, int limit, String token) {
        return mCourseSetDao.getMyStudyLiveCourseSet(start, limit, token);
    }

    @Override
    public Observable<JsonObject> getFavoriteCourseSetStatus(int courseSetId, String token) {
        return mCourseSetDao.getFavoriteCourseSetStatus(courseSetId, token);
    }

    @Override
    public Observable<JsonObject> cancelFavoriteCourseSet(int courseSetId, String token) {
        return mCourseSetDao.cancelFavoriteCourseSet(courseSetId, token);
    }

    @Override
    public Observable<JsonObject> favoriteCourseSet(int courseSetId, String token) {
        return mCourseSetDao.favoriteCourseSet(courseSetId, token);
    }

    @Override
    public Observable<DataPageResult<Study>> getMyFavoriteCourseSet(int start, int limit, String token) {
        return mCourseSetDao.getMyFavoriteCourseSet(start, limit, token);
    }
}
