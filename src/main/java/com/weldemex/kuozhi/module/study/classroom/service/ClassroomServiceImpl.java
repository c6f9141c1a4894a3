/*
 * Serves classroom data to callers as RxJava Observables. For leaving, chat conversation lookup,
 * reviews and members, each call checks CompatibleUtils.isSupportVersion(6). When that is true, it
 * uses the alternate DAO endpoints and, where their reply shape differs, maps the reply into the
 * same result type the older endpoint returns, so callers see one type either way. Every other
 * operation forwards directly to the classroom DAO. Both DAOs are created in the constructor and
 * kept for the service's lifetime.
 */
package com.weldemex.kuozhi.module.study.classroom.service;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.bean.study.classroom.IMClassroomDetailBean;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;
import com.weldemex.kuozhi.module.message.im.dao.IIMDao;
import com.weldemex.kuozhi.module.message.im.dao.IMDaoImpl;
import com.weldemex.kuozhi.module.study.classroom.dao.ClassroomDaoImpl;
import com.weldemex.kuozhi.module.study.classroom.dao.IClassroomDao;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ClassroomServiceImpl implements IClassroomService {

    /**
     * Serves every classroom call on both branches; it is assigned only in the constructor.
     */
    private IClassroomDao mClassroomDao;
    /**
     * Used only by getClassroomWithConvNo when the version check passes.
     */
    private IIMDao mIMDao;

    public ClassroomServiceImpl() {
        mClassroomDao = new ClassroomDaoImpl();
        mIMDao = new IMDaoImpl();
    }

    @Override
    public Observable<Boolean> leaveClassroom(int classRoomId, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Only the "success" field of the raw JSON is emitted. If that field is absent, Gson's
            // get returns null and getAsBoolean throws inside flatMap, and RxJava delivers the
            // throw to the subscriber as onError.
            return mClassroomDao.leaveClassroom_v3(classRoomId).flatMap(jsonResult ->
                    Observable.just(jsonResult.get("success").getAsBoolean()));
        }
        return mClassroomDao.leaveClassroom(classRoomId, token);
    }


    @Override
    public Observable<IMClassroomDetailBean> getClassroomWithConvNo(int classRoomId, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The DAO takes the token first here. The bean is built by hand, e.g.
            // {"convNo":"c1","classroom":{"id":5,"title":"T","cover":{"middle":"m.jpg"}}} yields
            // convNo c1, id 5, title T and middle picture m.jpg. Any missing key ends the chain
            // with an error rather than leaving a field unset.
            return mIMDao.getClassroomConvNo_v3(token, classRoomId).flatMap(jsonResult -> {
                IMClassroomDetailBean detailBean = new IMClassroomDetailBean();
                JsonObject classroomObj = jsonResult.get("classroom").getAsJsonObject();
                detailBean.setConvNo(jsonResult.get("convNo").getAsString());
                detailBean.setId(classroomObj.get("id").getAsInt());
                detailBean.setTitle(classroomObj.get("title").getAsString());
                detailBean.setMiddlePicture(classroomObj.get("cover").getAsJsonObject().get("middle").getAsString());
                return Observable.just(detailBean);
            });
        }
        return mClassroomDao.getClassroomWithConvNo(classRoomId, token);
    }

    @Override
    public Observable<ClassroomReviewDetail> getReviews(int classroomId, int start, int limit, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // This branch drops the token; getClassroomReviews receives only the id, start and
            // limit.
            return mClassroomDao.getClassroomReviews(classroomId, start, limit);
        }
        return mClassroomDao.getReviews(classroomId, start, limit, token);
    }

    @Override
    public Observable<ClassroomMemberResult> getMembers(int classroomId) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Both branches read the token from WeldemexApp.app.token, because this method has no
            // token parameter.
            return mClassroomDao.getMembers_v3(WeldemexApp.app.token, classroomId).flatMap(v3Res -> {
                ClassroomMemberResult v4Res = new ClassroomMemberResult();
                List<ClassroomMemberResult.ClassroomMember> newResource = new ArrayList<>();
                // Each member is rebuilt with only the user's id, nickname and avatar, so other
                // member fields are dropped. An empty data list gives an empty resources list.
                for (ClassroomMemberBean member : v3Res.data) {
                    ClassroomMemberResult.ClassroomMember.UserEntity user = new ClassroomMemberResult.ClassroomMember.UserEntity();
                    user.id = member.getUser().id;
                    user.nickname = member.getUser().nickname;
                    user.avatar = member.getUser().getAvatar();
                    ClassroomMemberResult.ClassroomMember newMember = new ClassroomMemberResult.ClassroomMember();
                    newMember.setUser(user);
                    newResource.add(newMember);
                }
                v4Res.resources = newResource;
                // The total comes from the paging block, not from the size of the list built
                // above.
                v4Res.total = v3Res.paging.getTotal();
                return Observable.just(v4Res);
            });
        }
        return mClassroomDao.getMembers(classroomId, WeldemexApp.app.token);
    }

    @Override
    public Observable<JsonObject> getClassroomStatus(int classroomId, String token) {
        // This method and those below have a single path and pass their arguments unchanged to the
        // classroom DAO.
        return mClassroomDao.getClassroomStatus(classroomId, token);
    }

    @Override
    public Observable<JsonObject> joinClassroom(int classRoomId, String token) {
        return mClassroomDao.joinClassroom(classRoomId, token);
    }

    @Override
    public Observable<List<CourseProject>> getCourseProjects(int classroomId) {
        return mClassroomDao.getCourseProjects(classroomId);
    }

    @Override
    public Observable<List<ClassroomBean>> getMyClassrooms(int start, int limit, String token) {
        return mClassroomDao.getMyClassrooms(start, limit, token);
    }

    @Override
    public Observable<DataPageResult<ClassroomBean>> getClassroomByLevelId(int pageNumber, int pageSize, int levelId, String token) {
        return mClassroomDao.getClassroomByLevelId(pageNumber, pageSize, levelId, token);
    }

    @Override
    public void saveClassRoom(ClassRoomDB classRoomDB) {
        // Nothing is returned, so callers get no success or failure signal from this call.
        mClassroomDao.saveClassRoom(classRoomDB);
    }

    @Override
    public Observable<ClassroomBean> getClassroom(int classRoomId, String token) {
        return mClassroomDao.getClassroom(classRoomId, token);
    }

}
