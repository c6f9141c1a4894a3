/*
 * Thread data access that splits its calls between two collaborators. Network calls go to an
 * IThreadAPI and return its Observable unchanged. Search-history calls go to an IThreadSharedPref
 * and run synchronously on the caller's thread. Both collaborators are created once in the
 * constructor and kept for the DAO's life. Nothing here adds scheduling, caching or error
 * handling, so any of that must come from the API side or from the callers. Arguments are
 * forwarded in exactly the order they arrive, so the interface, this class and the API must keep
 * the same parameter order.
 */
package com.weldemex.kuozhi.module.study.thread.dao;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.bean.study.thread.QAListBean;
import com.weldemex.kuozhi.bean.study.thread.QAReplayListBean;
import com.weldemex.kuozhi.bean.study.thread.QAReplayResultBean;
import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.bean.study.thread.QuestionDetailBean;
import com.weldemex.kuozhi.bean.study.thread.QuestionDetailBean_v3;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;
import rx.Observable;
import com.weldemex.kuozhi.module.study.thread.dao.api.IThreadAPI;
import com.weldemex.kuozhi.module.study.thread.dao.api.ThreadAPIImpl;
import com.weldemex.kuozhi.module.study.thread.dao.file.IThreadSharedPref;
import com.weldemex.kuozhi.module.study.thread.dao.file.ThreadSharedPrefImpl;

/**
 * Passes every call straight to ThreadAPIImpl (network) or ThreadSharedPrefImpl (search history).
 */
public class ThreadDaoImpl implements IThreadDao {
    /**
     * Network side of the DAO, built once in the constructor, so all thread requests of one DAO
     * share it.
     */
    private IThreadAPI mThreadAPI;
    /**
     * Holds the search history; created alongside the API and never reassigned.
     */
    private IThreadSharedPref mThreadSharedPref;

    /**
     * Both collaborators are built here rather than passed in, so every ThreadDaoImpl makes its
     * own pair.
     */
    public ThreadDaoImpl() {
        mThreadAPI = new ThreadAPIImpl();
        mThreadSharedPref = new ThreadSharedPrefImpl();
    }

    @Override
    public Observable<QAResultBean> getClassroomQAList(String token, int classroomId, int start, int limit) {
        // Even in this older method the token comes first; arguments pass through in the order
        // they arrive.
        return mThreadAPI.getClassroomQAList(token, classroomId, start, limit);
    }

    @Override
    public Observable<QAResultBean> getCourseQAList(String token, int courseId, int start, int limit) {
        return mThreadAPI.getCourseQAList(token, courseId, start, limit);
    }

    @Override
    public Observable<QuestionDetailBean> getClassroomQADetail(int id, String token) {
        // Only the thread id is sent; no classroom id takes part in this call.
        return mThreadAPI.getClassroomQADetail(id, token);
    }

    @Override
    public Observable<QuestionDetailBean> getCourseQADetail(int courseId, int threadId, String token) {
        return mThreadAPI.getCourseQADetail(courseId, threadId, token);
    }

    @Override
    public Observable<QAReplayResultBean> getQAReplayList(int id, String type, String token) {
        // type is passed through as given; nothing here checks its value.
        return mThreadAPI.getQAReplayList(id, type, token);
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAskList(int offset, int limit, String token) {
        // Returns a bare list with no page total; offset and limit are forwarded unchanged.
        return mThreadAPI.getQAMyAskList(offset, limit, token);
    }

    @Override
    public Observable<List<MyQAListBean>> getQAMyAnswerList(int offset, int limit, String token) {
        return mThreadAPI.getQAMyAnswerList(offset, limit, token);
    }

    @Override
    public Observable<CourseThreadPost> getPost(int courseId, int postId, String token) {
        return mThreadAPI.getPost(courseId, postId, token);
    }

    @Override
    public Observable<ResponseBody> createQuestionThread(int courseId, String type, String content, List<Integer> fileIds, String token) {
        // content and fileIds are forwarded directly, and the reply stays a raw ResponseBody for
        // the caller to read.
        return mThreadAPI.createQuestionThread(courseId, type, content, fileIds, token);
    }

    @Override
    public Observable<ResponseBody> createQuestionThreadByTaskId(int courseId, String type, String content, int taskId, int videoAskTime, List<Integer> fileIds, String token) {
        // Seven arguments are forwarded in order; taskId and videoAskTime are both int, so
        // swapping them would still compile and send wrong values.
        return mThreadAPI.createQuestionThreadByTaskId(courseId, type, content, taskId, videoAskTime, fileIds, token);
    }

    @Override
    public Observable<ThreadUploadParams> getThreadUploadParams(String type, int courseId, Map<String, String> params, String token) {
        // type, courseId and params go through without any change here.
        return mThreadAPI.getThreadUploadParams(type, courseId, params, token);
    }

    @Override
    public Observable<DataPageResult<CourseThread>> getThreads(int courseId, Map<String, String> params, String token) {
        // Filters and paging for the thread list travel inside params, not as separate arguments.
        return mThreadAPI.getThreads(courseId, params, token);
    }

    @Override
    public Observable<List<ThreadSearchKeyword>> searchKeywords(String searchText, String type, int limit, String token) {
        // limit caps how many keywords are asked for; searchText is sent as typed.
        return mThreadAPI.searchKeywords(searchText, type, limit, token);
    }

    @Override
    public Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token) {
        return mThreadAPI.getThreadDetail(courseId, threadId, token);
    }

    @Override
    public Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token) {
        // Posts are paged by offset and limit and come back wrapped in a DataPageResult.
        return mThreadAPI.getThreadPosts(courseId, threadId, offset, limit, token);
    }

    @Override
    public Observable<HashMap<String, String>> getAttachment(int courseId, int fileId, String targetType, int targetId, String token) {
        // courseId, fileId and targetId are all int, so a wrong order would compile; keep the
        // interface's order.
        return mThreadAPI.getAttachment(courseId, fileId, targetType, targetId, token);
    }

    @Override
    public Observable<ResponseBody> postThread(int courseId, Map<String, String> params, List<Integer> fileIds, String token) {
        // postThread returns a raw ResponseBody, while post just below returns a typed
        // CourseThreadPost.
        return mThreadAPI.postThread(courseId, params, fileIds, token);
    }

    @Override
    public Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> params, List<Integer> fileIds, String token) {
        // Replies to an existing thread need both the course id and the thread id.
        return mThreadAPI.post(courseId, threadId, params, fileIds, token);
    }

    @Override
    public Observable<ResponseBody> uploadFile(String type, int fileId, Map<String, String> params, String token) {
        // Uploads are keyed by type and fileId, with extra fields in params.
        return mThreadAPI.uploadFile(type, fileId, params, token);
    }

    @Override
    public Observable<JsonObject> createQA(Map<String, String> params, String token) {
        // Older QA creation: every field travels inside params.
        return mThreadAPI.createQA(params, token);
    }

    @Override
    public Observable<JsonObject> createQAReplay(Map<String, String> params, String token) {
        return mThreadAPI.createQAReplay(params, token);
    }

    @Override
    public Observable<JsonObject> createClassroomQA_v3(String token, int classroomId, String type, String title, String content) {
        // The _v3 writes name type, title and content explicitly; all three are Strings, so their
        // order must be kept.
        return mThreadAPI.createClassroomQA_v3(token, classroomId, type, title, content);
    }

    @Override
    public Observable<JsonObject> createCourseQA_v3(String token, int courseId, String type, String title, String content) {
        return mThreadAPI.createCourseQA_v3(token, courseId, type, title, content);
    }

    @Override
    public Observable<DataPageResult<MyQAListBean>> getQAMyAskList_v3(String token, int offset, int limit) {
        // The v3 "my" lists return a DataPageResult, unlike the bare lists of the older pair
        // above.
        return mThreadAPI.getQAMyAskList_v3(token, offset, limit);
    }

    @Override
    public Observable<DataPageResult<MyQAListBean>> getQAMyAnswerList_v3(String token, int offset, int limit) {
        return mThreadAPI.getQAMyAnswerList_v3(token, offset, limit);
    }

    @Override
    public Observable<DataPageResult<QAListBean>> getCourseQAList_v3(String token, int courseId, int offset, int limit) {
        return mThreadAPI.getCourseQAList_v3(token, courseId, offset, limit);
    }

    @Override
    public Observable<QuestionDetailBean_v3> getCourseQADetail_v3(String token, int courseId, int threadId) {
        // The v3 course detail needs both the course id and the thread id.
        return mThreadAPI.getCourseQADetail_v3(token, courseId, threadId);
    }

    @Override
    public Observable<JsonObject> createCourseQAReplay_v3(String token, int courseId, int threadId, String content) {
        // A v3 reply is posted with content alone, with no params map or file list.
        return mThreadAPI.createCourseQAReplay_v3(token, courseId, threadId, content);
    }

    @Override
    public Observable<QuestionDetailBean_v3> getClassroomQADetail_v3(String token, int classroomId, int threadId) {
        // Classroom detail in v3 takes the classroom id as well, unlike the older
        // getClassroomQADetail.
        return mThreadAPI.getClassroomQADetail_v3(token, classroomId, threadId);
    }

    @Override
    public Observable<DataPageResult<QAListBean>> getClassroomQAList_v3(String token, int classroomId, int offset, int limit) {
        return mThreadAPI.getClassroomQAList_v3(token, classroomId, offset, limit);
    }

    @Override
    public Observable<JsonObject> createClassroomQAReplay_v3(String token, int classroomId, int threadId, String content) {
        return mThreadAPI.createClassroomQAReplay_v3(token, classroomId, threadId, content);
    }

    @Override
    public Observable<DataPageResult<QAReplayListBean>> getCourseQAReplayList_v3(String token, int courseId, int threadId) {
        // One page of replies for the thread; this call sends no paging arguments.
        return mThreadAPI.getCourseQAReplayList_v3(token, courseId, threadId);
    }

    @Override
    public Observable<DataPageResult<QAReplayListBean>> getClassroomQAReplay_v3(String token, int classroomId, int threadId) {
        return mThreadAPI.getClassroomQAReplay_v3(token, classroomId, threadId);
    }

    @Override
    public void createSearchHistory(String keyword) {
        // Search history calls are synchronous and go to the shared-preference store, not to the
        // network.
        mThreadSharedPref.createSearchHistory(keyword);
    }

    @Override
    public void deleteSearchHistory(String keyword) {
        // Removes a single keyword; the other stored entries are left alone.
        mThreadSharedPref.deleteSearchHistory(keyword);
    }

    @Override
    public void deleteSearchHistories() {
        // Clears all stored keywords at once.
        mThreadSharedPref.deleteSearchHistories();
    }

    @Override
    public List<String> getSearchHistoryList() {
        // Returns whatever list the store hands back, with no filtering here.
        return mThreadSharedPref.getSearchHistoryList();
    }
}
