/*
 * Implements the thread service over a single DAO created in the constructor. createQA through
 * getQAMyAnswerList first call CompatibleUtils.isSupportVersion(6). When that returns true they
 * call the _v3 DAO methods and, inside flatMap, rebuild the results as the same bean types the
 * other branch returns, so callers get one shape either way. Otherwise they build a string map or
 * call the older DAO method directly. The remaining methods put fixed type values and numbers
 * turned into strings into query maps and forward them without a version check. The check runs
 * when the method is called, not when the returned Observable is subscribed.
 */
package com.weldemex.kuozhi.module.study.thread.service;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.bean.study.thread.QAListBean;
import com.weldemex.kuozhi.bean.study.thread.QAReplayListBean;
import com.weldemex.kuozhi.bean.study.thread.QAReplayResultBean;
import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.bean.study.thread.QuestionDetailBean;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import com.weldemex.kuozhi.module.study.thread.dao.IThreadDao;
import com.weldemex.kuozhi.module.study.thread.dao.ThreadDaoImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class ThreadServiceImpl implements IThreadService {
    /**
     * Passed as the first argument of both getThreadUploadParams and uploadFile, so both upload
     * steps use the same upload type.
     */
    private static final String THREAD_UPLOAD_TYPE = "attachment";

    /**
     * The one collaborator; every method here goes through it, and nothing else is stored.
     */
    private IThreadDao mThreadDao;

    /**
     * Each service instance builds its own ThreadDaoImpl, with no way to pass another IThreadDao
     * in.
     */
    public ThreadServiceImpl() {
        mThreadDao = new ThreadDaoImpl();
    }

    @Override
    public Observable<JsonObject> createQA(String token, int targetId, String title, String content, String type, String threadType) {
        // "course".equals(threadType) is null-safe, so any other threadType, including null, takes
        // the classroom branch.
        if (CompatibleUtils.isSupportVersion(6)) {
            if ("course".equals(threadType)) {
                return mThreadDao.createCourseQA_v3(token, targetId, type, title, content);
            }
            return mThreadDao.createClassroomQA_v3(token, targetId, type, title, content);
        }
        // For threadType "course" and targetId 12, the map gets courseId "12"; for other types it
        // gets targetId "12" and targetType "classroom" instead.
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("content", content);
        map.put("type", type);
        map.put("threadType", threadType);
        if ("course".equals(threadType)) {
            // Appending "" turns the int into its decimal text, e.g. 12 becomes "12".
            map.put("courseId", targetId + "");
        } else {
            map.put("targetId", targetId + "");
            map.put("targetType", "classroom");
        }
        return mThreadDao.createQA(map, token);
    }

    @Override
    public Observable<JsonObject> createQAReplay(String token, int targetId, int threadId, String content, boolean isParent) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // isParent alone chooses course or classroom here; no threadType string is checked.
            if (isParent) {//课程
                return mThreadDao.createCourseQAReplay_v3(token, targetId, threadId, content);
            }
            return mThreadDao.createClassroomQAReplay_v3(token, targetId, threadId, content);
        }
        Map<String, String> map = new HashMap<>();
        map.put("threadId", threadId + "");
        // String concatenation means a null content is sent as the text "null" rather than left
        // out.
        map.put("content", content + "");
        if (isParent) {//课程
            map.put("courseId", targetId + "");
            map.put("threadType", "course");
        } else {//班级
            // The classroom branch sends parentId "0" and threadType "common" in place of
            // courseId.
            map.put("parentId", "0");
            map.put("threadType", "common");
        }
        return mThreadDao.createQAReplay(map, token);
    }

    @Override
    public Observable<QAReplayResultBean> getQAReplayList(int targetId, int threadId, String target, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Any target other than "course", null included, uses the classroom call below.
            if ("course".equals(target)) {//课程
                return mThreadDao.getCourseQAReplayList_v3(token, targetId, threadId)
                        .flatMap(results -> {
                            QAReplayResultBean resultBean = new QAReplayResultBean();
                            // resources is set before the loop, so an empty data list still yields
                            // an empty list rather than null.
                            resultBean.resources = new ArrayList<>();
                            // Each reply keeps only content, creation time and the author's id,
                            // nickname and avatar; a null data list or a null user throws inside
                            // flatMap, and RxJava delivers that as onError.
                            for (QAReplayListBean bean : results.data) {
                                QAReplayResultBean.ResourcesBean resourcesBean = new QAReplayResultBean.ResourcesBean();
                                resourcesBean.setContent(bean.getContent());
                                resourcesBean.setCreatedTime(bean.getCreatedTime());
                                resourcesBean.setUser(new QAReplayResultBean.UserBean(bean.getUser().id, bean.getUser().nickname, bean.getUser().getAvatar()));
                                resultBean.resources.add(resourcesBean);
                            }
                            return Observable.just(resultBean);
                        });
            }
            // Same mapping as the course branch, fed by the classroom reply call.
            return mThreadDao.getClassroomQAReplay_v3(token, targetId, threadId)
                    .flatMap(results -> {
                        QAReplayResultBean resultBean = new QAReplayResultBean();
                        resultBean.resources = new ArrayList<>();
                        for (QAReplayListBean bean : results.data) {
                            QAReplayResultBean.ResourcesBean resourcesBean = new QAReplayResultBean.ResourcesBean();
                            resourcesBean.setContent(bean.getContent());
                            resourcesBean.setCreatedTime(bean.getCreatedTime());
                            resourcesBean.setUser(new QAReplayResultBean.UserBean(bean.getUser().id, bean.getUser().nickname, bean.getUser().getAvatar()));
                            resultBean.resources.add(resourcesBean);
                        }
                        return Observable.just(resultBean);
                    });
        }
        // target is passed on as given for the DAO to route.
        return mThreadDao.getQAReplayList(threadId, target, token);
    }

    @Override
    public Observable<QuestionDetailBean> getCourseQADetail(int courseId, int threadId, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The v3 detail is copied field by field into QuestionDetailBean; the user keeps only
            // nickname and avatar, and the target only id and title.
            return mThreadDao.getCourseQADetail_v3(token, courseId, threadId)
                    .flatMap(bean_v -> {
                        QuestionDetailBean bean = new QuestionDetailBean();
                        bean.setId(bean_v.getId());
                        bean.setType(bean_v.getType());
                        bean.setIsElite(bean_v.getIsElite());
                        bean.setTitle(bean_v.getTitle());
                        bean.setContent(bean_v.getContent());
                        bean.setCreatedTime(bean_v.getCreatedTime());
                        bean.setNice(bean_v.getNice());
                        QuestionDetailBean.UserBean userBean = new QuestionDetailBean.UserBean();
                        userBean.setNickname(bean_v.getUser().nickname);
                        userBean.setAvatar(bean_v.getUser().getAvatar());
                        bean.setUser(userBean);
                        // getTarget() must be non-null, or the mapping fails and the error reaches
                        // the subscriber.
                        QuestionDetailBean.TargetBean targetBean = new QuestionDetailBean.TargetBean();
                        targetBean.setId(bean_v.getTarget().getId());
                        targetBean.setTitle(bean_v.getTarget().getTitle());
                        bean.setTarget(targetBean);
                        return Observable.just(bean);
                    });
        }
        // Older path returns QuestionDetailBean directly, so no mapping is needed.
        return mThreadDao.getCourseQADetail(courseId, threadId, token);
    }

    @Override
    public Observable<QuestionDetailBean> getClassroomQADetail(int classroomId, int threadId, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Same field copy as getCourseQADetail, so both detail screens receive the same bean
            // shape.
            return mThreadDao.getClassroomQADetail_v3(token, classroomId, threadId)
                    .flatMap(bean_v -> {
                        QuestionDetailBean bean = new QuestionDetailBean();
                        bean.setId(bean_v.getId());
                        bean.setType(bean_v.getType());
                        bean.setIsElite(bean_v.getIsElite());
                        bean.setTitle(bean_v.getTitle());
                        bean.setContent(bean_v.getContent());
                        bean.setCreatedTime(bean_v.getCreatedTime());
                        bean.setNice(bean_v.getNice());
                        QuestionDetailBean.UserBean userBean = new QuestionDetailBean.UserBean();
                        userBean.setNickname(bean_v.getUser().nickname);
                        userBean.setAvatar(bean_v.getUser().getAvatar());
                        bean.setUser(userBean);
                        QuestionDetailBean.TargetBean targetBean = new QuestionDetailBean.TargetBean();
                        targetBean.setId(bean_v.getTarget().getId());
                        targetBean.setTitle(bean_v.getTarget().getTitle());
                        bean.setTarget(targetBean);
                        return Observable.just(bean);
                    });
        }
        // Older classroom detail call takes only threadId and token.
        return mThreadDao.getClassroomQADetail(threadId, token);
    }

    @Override
    public Observable<QAResultBean> getCourseQAList(int courseId, int start, int limit) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The token comes from WeldemexApp.app.token rather than a parameter, so it is whatever
            // token the app holds when this method runs.
            return mThreadDao.getCourseQAList_v3(WeldemexApp.app.token, courseId, start, limit)
                    .flatMap(results -> {
                        // A fresh result bean and list are built per emission; each QAListBean
                        // becomes one ResourcesBean in the same order.
                        QAResultBean resultBean = new QAResultBean();
                        List<QAResultBean.ResourcesBean> list = new ArrayList<>();
                        for (QAListBean bean : results.data) {
                            QAResultBean.ResourcesBean bean1 = new QAResultBean.ResourcesBean();
                            bean1.setId(bean.getId());
                            bean1.setTargetId(bean.getTargetId());
                            bean1.setTitle(bean.getTitle());
                            bean1.setIsElite(bean.getIsElite());
                            bean1.setIsStick(bean.getIsStick());
                            bean1.setLatestPostTime(bean.getLatestPostTime());
                            bean1.setPostNum(bean.getPostNum());
                            bean1.setType(bean.getType());
                            // Only nickname and avatar of the author are copied into the nested
                            // user bean.
                            QAResultBean.ResourcesBean.UserBean userBean = new QAResultBean.ResourcesBean.UserBean();
                            userBean.setNickname(bean.getUser().nickname);
                            userBean.setAvatar(bean.getUser().getAvatar());
                            bean1.setUser(userBean);
                            list.add(bean1);
                        }
                        resultBean.setResources(list);
                        return Observable.just(resultBean);
                    });
        }
        // The older path also reads the token from WeldemexApp.app at call time.
        return mThreadDao.getCourseQAList(WeldemexApp.app.token, courseId, start, limit);
    }

    @Override
    public Observable<QAResultBean> getClassroomQAList(int classId, int start, int limit) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Same mapping as getCourseQAList, but with a classroom id and the classroom v3 call.
            return mThreadDao.getClassroomQAList_v3(WeldemexApp.app.token, classId, start, limit)
                    .flatMap(results -> {
                        QAResultBean resultBean = new QAResultBean();
                        List<QAResultBean.ResourcesBean> list = new ArrayList<>();
                        for (QAListBean bean : results.data) {
                            QAResultBean.ResourcesBean bean1 = new QAResultBean.ResourcesBean();
                            bean1.setId(bean.getId());
                            bean1.setTargetId(bean.getTargetId());
                            bean1.setTitle(bean.getTitle());
                            bean1.setIsElite(bean.getIsElite());
                            bean1.setIsStick(bean.getIsStick());
                            bean1.setLatestPostTime(bean.getLatestPostTime());
                            bean1.setPostNum(bean.getPostNum());
                            bean1.setType(bean.getType());
                            QAResultBean.ResourcesBean.UserBean userBean = new QAResultBean.ResourcesBean.UserBean();
                            userBean.setNickname(bean.getUser().nickname);
                            userBean.setAvatar(bean.getUser().getAvatar());
                            bean1.setUser(userBean);
                            list.add(bean1);
                        }
                        resultBean.setResources(list);
                        return Observable.just(resultBean);
                    });
        }
        // As with courses, the older classroom path takes the app-held token.
        return mThreadDao.getClassroomQAList(WeldemexApp.app.token, classId, start, limit);
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAskList(int start, int limit, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The v3 wrapper is unwrapped to its data list, so both branches emit
            // List<MyQAListBean>; data is passed on as is, null included.
            return mThreadDao.getQAMyAskList_v3(token, start, limit)
                    .flatMap(results -> Observable.just(results.data));
        }
        return mThreadDao.getQAMyAskList(start, limit, token);
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAnswerList(int start, int limit, String token) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Same unwrapping as getQAMyAskList for the answers list.
            return mThreadDao.getQAMyAnswerList_v3(token, start, limit)
                    .flatMap(results -> Observable.just(results.data));
        }
        return mThreadDao.getQAMyAnswerList(start, limit, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int offset, int limit, String token) {
        // Offset 20 and limit 10 give {type "question", offset "20", limit "10"}; the five listing
        // methods share getThreads and differ only in these keys.
        Map<String, String> params = new HashMap<>();
        params.put("type", "question");
        params.put("offset", offset + "");
        params.put("limit", limit + "");
        return mThreadDao.getThreads(courseId, params, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getDiscussionThreads(int courseId, int offset, int limit, String token) {
        Map<String, String> params = new HashMap<>();
        // Only the type value differs from getQuestionThreads.
        params.put("type", "discussion");
        params.put("offset", offset + "");
        params.put("limit", limit + "");
        return mThreadDao.getThreads(courseId, params, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int offset, int limit, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "question");
        // keyword goes in as given; HashMap accepts a null value.
        params.put("keyword", keyword);
        params.put("offset", offset + "");
        params.put("limit", limit + "");
        return mThreadDao.getThreads(courseId, params, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> searchDiscussionThreads(int courseId, String keyword, int offset, int limit, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "discussion");
        // Same keyword handling as searchQuestionThreads, with type "discussion".
        params.put("keyword", keyword);
        params.put("offset", offset + "");
        params.put("limit", limit + "");
        return mThreadDao.getThreads(courseId, params, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getWantQuestionThreads(int courseId, int taskId, int videoAskTime, int offset, int limit, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "question");
        // taskId and videoAskTime are added alongside the question type, so results are narrowed
        // to that task and time.
        params.put("taskId", taskId + "");
        params.put("videoAskTime", videoAskTime + "");
        params.put("offset", offset + "");
        params.put("limit", limit + "");
        return mThreadDao.getThreads(courseId, params, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String keyword, int limit, String token) {
        // The thread kind is chosen by the fixed string "question" passed next to the keyword.
        return mThreadDao.searchKeywords(keyword, "question", limit, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> searchTagsByDiscussion(String keyword, int limit, String token) {
        // Same DAO call as searchTagsByQuestion, with "discussion" as the kind.
        return mThreadDao.searchKeywords(keyword, "discussion", limit, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token) {
        // Uses the same search call as searchTagsByQuestion, with an empty keyword.
        return mThreadDao.searchKeywords("", "question", limit, token);
    }

    @Override
    public Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token) {
        // Straight delegation; no version check or mapping.
        return mThreadDao.getThreadDetail(courseId, threadId, token);
    }

    @Override
    public Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token) {
        // Paging arguments are passed as ints, not through a map as in getThreads.
        return mThreadDao.getThreadPosts(courseId, threadId, offset, limit, token);
    }

    @Override
    public Observable<ResponseBody> createQuestionThread(int courseId, String type, String content, List<Integer> fileIds, String token) {
        // type comes from the caller here, unlike postQuestionThread.
        return mThreadDao.createQuestionThread(courseId, type, content, fileIds, token);
    }

    @Override
    public Observable<ResponseBody> createQuestionThreadByTaskId(int courseId, String type, String content, int taskId, int videoAskTime, List<Integer> fileIds, String token) {
        return mThreadDao.createQuestionThreadByTaskId(courseId, type, content, taskId, videoAskTime, fileIds, token);
    }

    @Override
    public void createSearchHistory(String keyword) {
        // Search history lives entirely in the DAO; the service adds no trimming or duplicate
        // handling.
        mThreadDao.createSearchHistory(keyword);
    }

    @Override
    public List<String> getSearchHistoryList() {
        // Returned list comes straight from the DAO.
        return mThreadDao.getSearchHistoryList();
    }

    @Override
    public void deleteSearchHistory(String keyword) {
        mThreadDao.deleteSearchHistory(keyword);
    }

    @Override
    public void deleteSearchHistories() {
        mThreadDao.deleteSearchHistories();
    }

    @Override
    public Observable<ThreadUploadParams> getThreadUploadParams(int courseId, String fileName, long fileSize, String hash, String token) {
        // fileSize is a long, so String.valueOf keeps values beyond int range, e.g. 3000000000
        // becomes "3000000000"; uploadType is always "direct".
        Map<String, String> params = new HashMap<>();
        params.put("fileName", fileName);
        params.put("fileSize", String.valueOf(fileSize));
        params.put("hash", hash);
        params.put("uploadType", "direct");
        return mThreadDao.getThreadUploadParams(THREAD_UPLOAD_TYPE, courseId, params, token);
    }

    @Override
    public Observable<ResponseBody> uploadFile(int fileId, String size, String length, String token) {
        // size and length are already strings and go into the map unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("size", size);
        params.put("length", length);
        return mThreadDao.uploadFile(THREAD_UPLOAD_TYPE, fileId, params, token);
    }

    @Override
    public Observable<ResponseBody> postQuestionThread(int courseId, String content, List<Integer> fileIds, int taskId, int videoAskTime, String token) {
        // Unlike createQuestionThread, the type is always "question", and the content goes with
        // taskId and videoAskTime.
        Map<String, String> params = new HashMap<>();
        params.put("type", "question");
        params.put("content", content);
        params.put("taskId", taskId + "");
        params.put("videoAskTime", videoAskTime + "");
        // postThread takes the content, type, task and time in the map, with file ids as a
        // separate list.
        return mThreadDao.postThread(courseId, params, fileIds, token);
    }

    @Override
    public Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> postParams, List<Integer> fileIds, String token) {
        // postParams is handed to the DAO unchanged; this service adds no keys.
        return mThreadDao.post(courseId, threadId, postParams, fileIds, token);
    }

    @Override
    public Observable<CourseThreadPost> getPost(int courseId, int postId, String token) {
        return mThreadDao.getPost(courseId, postId, token);
    }

    @Override
    public Observable<String> getAttachmentByThread(int courseId, int fileId, int threadId, String token) {
        // The attachment is looked up with the target kind "course.thread" and the thread id, and
        // only its "url" value is emitted.
        return mThreadDao.getAttachment(courseId, fileId, "course.thread", threadId, token)
                .flatMap(attachment -> Observable.just(attachment.get("url")));
    }

    @Override
    public Observable<String> getAttachmentByPost(int courseId, int fileId, int postId, String token) {
        // Same as getAttachmentByThread, but the target kind is "course.thread.post" and the id is
        // a post id.
        return mThreadDao.getAttachment(courseId, fileId, "course.thread.post", postId, token)
                .flatMap(attachment -> Observable.just(attachment.get("url")));
    }
}
