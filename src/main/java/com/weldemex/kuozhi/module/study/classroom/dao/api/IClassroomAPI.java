/*
 * Defines the Rx classroom operations that ClassroomAPIImpl builds on the Retrofit ClassroomAPI
 * service and that ClassroomDaoImpl forwards to. Unlike ClassroomAPI, these methods take the token
 * as an argument where one is needed and hide which base and header form each request uses, so
 * callers need not deal with HttpUtils.
 */
package com.weldemex.kuozhi.module.study.classroom.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.bean.study.classroom.IMClassroomDetailBean;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public interface IClassroomAPI {
    Observable<ClassroomBean> getClassroom(int classroomId, String token);

    Observable<IMClassroomDetailBean> getClassroomWithConvNo(int classroomId, String token);

    Observable<Boolean> leaveClassroom(int classroomId, String token);

    /**
     * No token parameter, since the implementation reads the token from WeldemexApp.app.
     */
    Observable<JsonObject> leaveClassroom_v3(int classroomId);

    Observable<ClassroomReviewDetail> getReviews(int classRoomId, int start, int limit, String token);

    /**
     * Takes no token, and the implementation sends none.
     */
    Observable<ClassroomReviewDetail> getClassroomReviews(int classroomId, int offset, int limit);

    Observable<ClassroomMemberResult> getMembers(int classroomId, String token);

    /**
     * Token comes before classroomId here, the reverse of every other token-taking method.
     */
    Observable<DataPageResult<ClassroomMemberBean>> getMembers_v3(String token, int classroomId);

    Observable<JsonObject> getClassroomStatus(int classroomId, String token);

    Observable<JsonObject> joinClassroom(int classroomId, String token);

    Observable<List<CourseProject>> getCourseProjects(int classroomId);

    Observable<List<ClassroomBean>> getMyClassrooms(int offset, int limit, String token);

    Observable<DataPageResult<ClassroomBean>> getClassroomByLevelId(int levelId, int offset, int limit, String sort);
}
