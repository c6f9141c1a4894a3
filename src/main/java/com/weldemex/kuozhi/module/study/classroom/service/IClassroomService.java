/*
 * Declares the classroom operations a caller can request: leaving and joining, status, details
 * with or without a chat conversation number, reviews, members, course projects, two paged
 * listings, and saving a ClassRoomDB record.
 */
package com.weldemex.kuozhi.module.study.classroom.service;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.bean.study.classroom.IMClassroomDetailBean;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public interface IClassroomService {

    Observable<Boolean> leaveClassroom(int classroomId, String token);

    Observable<IMClassroomDetailBean> getClassroomWithConvNo(int classroomId, String token);

    Observable<ClassroomReviewDetail> getReviews(int classroomId, int start, int limit, String token);

    /**
     * This is the only request that takes no token, so an implementation has to obtain credentials
     * itself.
     */
    Observable<ClassroomMemberResult> getMembers(int classroomId);

    Observable<JsonObject> getClassroomStatus(int classroomId, String token);

    Observable<JsonObject> joinClassroom(int classroomId, String token);

    Observable<List<CourseProject>> getCourseProjects(int classroomId);

    /**
     * Paging here uses start and limit offsets, while getClassroomByLevelId uses pageNumber and
     * pageSize.
     */
    Observable<List<ClassroomBean>> getMyClassrooms(int start, int limit, String token);

    Observable<DataPageResult<ClassroomBean>> getClassroomByLevelId(int pageNumber, int pageSize, int levelId, String token);

    void saveClassRoom(ClassRoomDB classRoomDB);

    Observable<ClassroomBean> getClassroom(int classRoomId, String token);

}
