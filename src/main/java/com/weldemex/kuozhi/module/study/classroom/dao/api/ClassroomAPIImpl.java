/*
 * Turns each IClassroomAPI call into a Retrofit request by building a chain on
 * HttpUtils.getInstance(): optionally pick a base (baseOnApi or baseOnMapiV2), optionally add a
 * token header, create the ClassroomAPI client, call the endpoint and compose RxUtils.switch2Main
 * onto the Observable. The class has no fields, so each result depends only on the arguments and
 * on what HttpUtils and WeldemexApp.app hold at call time. Nothing subscribes here; the request
 * goes out when the caller subscribes.
 */
package com.weldemex.kuozhi.module.study.classroom.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.bean.study.classroom.IMClassroomDetailBean;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public class ClassroomAPIImpl implements IClassroomAPI {
    @Override
    public Observable<ClassroomBean> getClassroom(int classroomId, String token) {
        // Uses the one-argument addTokenHeader, leaving the header name to HttpUtils, and selects
        // no base, so the HttpUtils default applies.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ClassroomAPI.class).getClassroom(classroomId)
                .compose(RxUtils.<ClassroomBean>switch2Main());
    }

    @Override
    public Observable<IMClassroomDetailBean> getClassroomWithConvNo(int classroomId, String token) {
        // Selects baseOnApi before adding the token, whereas getClassroom on the same path keeps
        // the default base.
        return HttpUtils.getInstance().baseOnApi().addTokenHeader(token).createApi(ClassroomAPI.class)
                .getClassroomWithConvNo(classroomId).compose(RxUtils.<IMClassroomDetailBean>switch2Main());
    }

    @Override
    public Observable<Boolean> leaveClassroom(int classroomId, String token) {
        // Uses baseOnMapiV2 and names the header token through the two-argument addTokenHeader;
        // targetType is fixed to classroom.
        return HttpUtils.getInstance().baseOnMapiV2().addTokenHeader("token", token).createApi(ClassroomAPI.class)
                .leaveClassroom("classroom", classroomId).compose(RxUtils.<Boolean>switch2Main());
    }

    @Override
    public Observable<JsonObject> leaveClassroom_v3(int classroomId) {
        // Reads the token from WeldemexApp.app at call time instead of taking it as a parameter.
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(ClassroomAPI.class)
                .leaveClassroom_v3(classroomId).compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<ClassroomReviewDetail> getReviews(int classRoomId, int start, int limit, String token) {
        // Same base and explicit header name as leaveClassroom; start and limit pass through
        // unchanged.
        return HttpUtils.getInstance().baseOnMapiV2().addTokenHeader("token", token).createApi(ClassroomAPI.class)
                .getReviews(classRoomId, start, limit).compose(RxUtils.<ClassroomReviewDetail>switch2Main());
    }

    @Override
    public Observable<ClassroomReviewDetail> getClassroomReviews(int classroomId, int offset, int limit) {
        // No token header is added; getCourseProjects and getClassroomByLevelId send requests the
        // same way.
        return HttpUtils.getInstance().createApi(ClassroomAPI.class).getClassroomReviews(classroomId, offset, limit)
                .compose(RxUtils.<ClassroomReviewDetail>switch2Main());
    }

    @Override
    public Observable<ClassroomMemberResult> getMembers(int classroomId, String token) {
        // The only method pairing baseOnApi with the two-argument header form.
        return HttpUtils.getInstance().baseOnApi().addTokenHeader("token", token).createApi(ClassroomAPI.class)
                .getMembers(classroomId).compose(RxUtils.<ClassroomMemberResult>switch2Main());
    }

    @Override
    public Observable<DataPageResult<ClassroomMemberBean>> getMembers_v3(String token, int classroomId) {
        // Default base and one-argument header, unlike getMembers on the same path, with the body
        // typed as a paged DataPageResult.
        return  HttpUtils.getInstance().addTokenHeader(token).createApi(ClassroomAPI.class).getMembers_v3(classroomId)
                    .compose(RxUtils.<DataPageResult<ClassroomMemberBean>>switch2Main());
    }

    @Override
    public Observable<JsonObject> getClassroomStatus(int classroomId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ClassroomAPI.class).getClassroomStatus(classroomId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> joinClassroom(int classroomId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ClassroomAPI.class).joinClassroom(classroomId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<List<CourseProject>> getCourseProjects(int classroomId) {
        return HttpUtils.getInstance().createApi(ClassroomAPI.class).getCourseProjects(classroomId)
                .compose(RxUtils.<List<CourseProject>>switch2Main());
    }

    @Override
    public Observable<List<ClassroomBean>> getMyClassrooms(int offset, int limit, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ClassroomAPI.class).getMyClassrooms(offset, limit)
                .compose(RxUtils.<List<ClassroomBean>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<ClassroomBean>> getClassroomByLevelId(int levelId, int offset, int limit, String sort) {
        return HttpUtils.getInstance().createApi(ClassroomAPI.class).getClassroomByLevelId(levelId, offset, limit, sort)
                .compose(RxUtils.<DataPageResult<ClassroomBean>>switch2Main());
    }
}
