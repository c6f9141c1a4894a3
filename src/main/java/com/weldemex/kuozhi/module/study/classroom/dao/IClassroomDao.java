/*
 * Declares the classroom data contract that ClassroomDaoImpl fulfils: thirteen queries and
 * actions, each returning an rx Observable, plus one synchronous save of a ClassRoomDB record. The
 * Observable methods match IClassroomAPI signature for signature, so the implementation forwards
 * each call without adapting arguments.
 */
package com.weldemex.kuozhi.module.study.classroom.dao;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.bean.study.classroom.IMClassroomDetailBean;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public interface IClassroomDao {
    Observable<ClassroomBean> getClassroom(int classroomId, String token);

    Observable<IMClassroomDetailBean> getClassroomWithConvNo(int classroomId, String token);

    /**
     * Of the two leave methods, only this one takes its token from the caller.
     */
    Observable<Boolean> leaveClassroom(int classroomId, String token);

    Observable<JsonObject> leaveClassroom_v3(int classroomId);

    /**
     * getReviews pages by start and limit and takes a token, while getClassroomReviews pages by
     * offset and limit and takes none.
     */
    Observable<ClassroomReviewDetail> getReviews(int classRoomId, int start, int limit, String token);

    Observable<ClassroomReviewDetail> getClassroomReviews(int classroomId, int offset, int limit);

    Observable<ClassroomMemberResult> getMembers(int classroomId, String token);

    Observable<DataPageResult<ClassroomMemberBean>> getMembers_v3(String token, int classroomId);

    Observable<JsonObject> getClassroomStatus(int classroomId, String token);

    Observable<JsonObject> joinClassroom(int classroomId, String token);

    Observable<List<CourseProject>> getCourseProjects(int classroomId);

    Observable<List<ClassroomBean>> getMyClassrooms(int offset, int limit, String token);

    Observable<DataPageResult<ClassroomBean>> getClassroomByLevelId(int levelId, int offset, int limit, String sort);

    /**
     * The only member here that returns no Observable.
     */
    void saveClassRoom(ClassRoomDB classRoomDB);
}
