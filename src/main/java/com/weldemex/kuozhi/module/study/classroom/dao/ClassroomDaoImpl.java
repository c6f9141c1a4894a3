/*
 * Gives callers one entry point for classroom data by forwarding each network query to an
 * IClassroomAPI and the single local save to an IClassRoomDataBase. Both collaborators are created
 * once in the constructor and kept for the object's lifetime, so every call on one instance goes
 * through the same pair. The network methods hand back the Observable from the API layer
 * unchanged, with no caching, merging or error handling here, so subscribing and failure handling
 * are left to the caller and the API layer. Only saveClassRoom reaches the database side.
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
import com.weldemex.kuozhi.module.study.classroom.dao.api.ClassroomAPIImpl;
import com.weldemex.kuozhi.module.study.classroom.dao.api.IClassroomAPI;
import com.weldemex.kuozhi.module.study.classroom.dao.database.ClassRoomDataBaseImpl;
import com.weldemex.kuozhi.module.study.classroom.dao.database.IClassRoomDataBase;
import com.google.gson.JsonObject;

import java.util.List;

import rx.Observable;

public class ClassroomDaoImpl implements IClassroomDao {

    /**
     * Receives every call except saveClassRoom, and its Observables are returned as they are.
     */
    private IClassroomAPI         classroomAPI;
    /**
     * Used only by saveClassRoom.
     */
    private IClassRoomDataBase    classRoomDataBase;

    /**
     * Builds the concrete implementations directly instead of taking them as arguments, so
     * replacing either backend means changing this constructor.
     */
    public ClassroomDaoImpl() {
        classroomAPI = new ClassroomAPIImpl();
        classRoomDataBase = new ClassRoomDataBaseImpl();
    }

    @Override
    public Observable<ClassroomBean> getClassroom(int classroomId, String token) {
        return classroomAPI.getClassroom(classroomId, token);
    }

    @Override
    public Observable<IMClassroomDetailBean> getClassroomWithConvNo(int classroomId, String token) {
        return classroomAPI.getClassroomWithConvNo(classroomId, token);
    }

    @Override
    public Observable<Boolean> leaveClassroom(int classroomId, String token) {
        return classroomAPI.leaveClassroom(classroomId, token);
    }

    /**
     * Takes no token, unlike leaveClassroom, because the API layer supplies it itself.
     */
    @Override
    public Observable<JsonObject> leaveClassroom_v3(int classroomId) {
        return classroomAPI.leaveClassroom_v3(classroomId);
    }

    @Override
    public Observable<ClassroomReviewDetail> getReviews(int classRoomId, int start, int limit, String token) {
        return classroomAPI.getReviews(classRoomId, start, limit, token);
    }

    @Override
    public Observable<ClassroomReviewDetail> getClassroomReviews(int classroomId, int offset, int limit) {
        return classroomAPI.getClassroomReviews(classroomId, offset, limit);
    }

    @Override
    public Observable<ClassroomMemberResult> getMembers(int classroomId, String token) {
        return classroomAPI.getMembers(classroomId, token);
    }

    /**
     * Token comes first here while the other token-taking methods take it last, so callers must
     * mind the argument order.
     */
    @Override
    public Observable<DataPageResult<ClassroomMemberBean>> getMembers_v3(String token, int classroomId) {
        return classroomAPI.getMembers_v3(token, classroomId);
    }

    @Override
    public Observable<JsonObject> getClassroomStatus(int classroomId, String token) {
        return classroomAPI.getClassroomStatus(classroomId, token);
    }

    @Override
    public Observable<JsonObject> joinClassroom(int classroomId, String token) {
        return classroomAPI.joinClassroom(classroomId, token);
    }

    @Override
    public Observable<List<CourseProject>> getCourseProjects(int classroomId) {
        return classroomAPI.getCourseProjects(classroomId);
    }

    @Override
    public Observable<List<ClassroomBean>> getMyClassrooms(int offset, int limit, String token) {
        return classroomAPI.getMyClassrooms(offset, limit, token);
    }

    @Override
    public Observable<DataPageResult<ClassroomBean>> getClassroomByLevelId(int levelId, int offset, int limit, String sort) {
        return classroomAPI.getClassroomByLevelId(levelId, offset, limit, sort);
    }

    /**
     * Synchronous and returns nothing, unlike the rest of this class; an exception from the
     * database call propagates straight to the caller.
     */
    @Override
    public void saveClassRoom(ClassRoomDB db) {
        classRoomDataBase.saveClassRoom(db);
    }
}
