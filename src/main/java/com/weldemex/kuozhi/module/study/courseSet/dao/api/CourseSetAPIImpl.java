/*
 * Builds each course-set request by taking the shared HttpUtils instance, optionally calling
 * addTokenHeader, creating the CourseSetAPI proxy and calling the matching endpoint. Every result
 * is passed through RxUtils.switch2Main before it is returned. In the chained methods,
 * addTokenHeader is called before createApi, so the header is configured before the proxy that
 * issues the request is made. getCourseProjects is the only method that takes its token from the
 * app rather than from a parameter.
 */
package com.weldemex.kuozhi.module.study.courseSet.dao.api;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.courseset.CourseReview;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public class CourseSetAPIImpl implements ICourseSetAPI {

    @Override
    public Observable<CourseSet> getCourseSet(int courseSetId) {
        // No addTokenHeader call is made here, unlike the member-by-id and favorite requests.
        return HttpUtils.getInstance().createApi(CourseSetAPI.class).getCourseSet(courseSetId)
                .compose(RxUtils.<CourseSet>switch2Main());
    }

    @Override
    public Observable<DataPageResult<CourseReview>> getCourseReviews(int courseSetId, int limit, int offset) {
        // limit and offset are passed in the interface's own order, which places limit first.
        return HttpUtils.getInstance().createApi(CourseSetAPI.class).getCourseReviews(courseSetId,limit,offset)
                .compose(RxUtils.<DataPageResult<CourseReview>>switch2Main());
    }

    @Override
    public Observable<List<CourseProject>> getCourseProjects(int courseSetId) {
        // Reads the token from WeldemexApp.app at call time instead of taking it as a parameter.
        // The header carries whatever token the app holds at that moment.
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseSetAPI.class)
                .getCourseProjects(courseSetId).compose(RxUtils.<List<CourseProject>>switch2Main());
    }

    @Override
    public Observable<List<Member>> getCourseSetMembers(int courseSetId, int offset, int limit) {
        return HttpUtils.getInstance()
                .createApi(CourseSetAPI.class)
                .getCourseSetMembers(courseSetId,offset,limit)
                .compose(RxUtils.<List<Member>>switch2Main());
    }

    @Override
    public Observable<List<Member>> getCourseSetMembersById(int courseSetId, String token) {
        // The given token becomes a request header, and the endpoint itself receives only the
        // course set id.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseSetAPI.class)
                .getCourseSetMembersById(courseSetId)
                .compose(RxUtils.<List<Member>>switch2Main());
    }

    @Override
    public Observable<List<Study>> getMyStudyLiveCourseSet(int offset, int limit, String token) {
        // The given limit is not used; a fixed page size of 1000 is requested
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseSetAPI.class)
                .getMyStudyLiveCourseSet(offset, 1000)
                .compose(RxUtils.<List<Study>>switch2Main());
    }

    @Override
    public Observable<JsonObject> getFavoriteCourseSetStatus(int courseSetId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseSetAPI.class)
                .getFavoriteCourseSetStatus(courseSetId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> cancelFavoriteCourseSet(int courseSetId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseSetAPI.class)
                .cancelFavoriteCourseSet(courseSetId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> favoriteCourseSet(int courseSetId, String token) {
        // courseSetId travels in the form body of the POST rather than in the URL.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseSetAPI.class)
                .favoriteCourseSet(courseSetId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<DataPageResult<Study>> getMyFavoriteCourseSet(int offset, int limit, String token) {
        // Paging values pass through unchanged, unlike in getMyStudyLiveCourseSet.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(CourseSetAPI.class)
                .getMyFavoriteCourseSet(offset, limit)
                .compose(RxUtils.<DataPageResult<Study>>switch2Main());
    }
}
