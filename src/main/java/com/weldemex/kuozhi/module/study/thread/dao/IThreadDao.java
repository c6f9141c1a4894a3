/*
 * Contract for course and classroom thread data: question-and-answer lists, details and replies,
 * thread and post reads and writes, attachment and upload calls, and a keyword search history.
 * Network methods return Observables, while the four history methods are synchronous and return
 * plain values. Older methods mostly put the token last, and the _v3 methods put it first and
 * return DataPageResult pages or v3 beans.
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

/**
 * Thread data: the school's thread endpoints and the locally kept search history.
 */
public interface IThreadDao {
    /**
     * Paged by start and limit and returning a QAResultBean, whereas the _v3 list methods page by
     * offset and return a DataPageResult.
     */
    Observable<QAResultBean> getClassroomQAList(String token, int classroomId, int start, int limit);

    Observable<QAResultBean> getCourseQAList(String token, int courseId, int start, int limit);

    /**
     * Classroom detail takes only the thread id, while course detail also needs the course id.
     */
    Observable<QuestionDetailBean> getClassroomQADetail(int id, String token);

    Observable<QuestionDetailBean> getCourseQADetail(int courseId, int threadId, String token);

    Observable<QAReplayResultBean> getQAReplayList(int id, String type, String token);

    /**
     * The older "my" lists come back as bare lists with no page wrapper.
     */
    Observable<List<MyQAListBean>> getQAMyAskList(int offset, int limit, String token);

    Observable<List<MyQAListBean>> getQAMyAnswerList(int offset, int limit, String token);

    Observable<CourseThreadPost> getPost(int courseId, int postId, String token);

    /**
     * The reply is a raw ResponseBody, so callers parse it themselves.
     */
    Observable<ResponseBody> createQuestionThread(int courseId, String type, String content, List<Integer> fileIds, String token);

    /**
     * The same request as createQuestionThread, with a task id and a videoAskTime added.
     */
    Observable<ResponseBody> createQuestionThreadByTaskId(int courseId, String type, String content, int taskId, int videoAskTime, List<Integer> fileIds, String token);

    Observable<ThreadUploadParams> getThreadUploadParams(String type, int courseId, Map<String, String> params, String token);

    Observable<DataPageResult<CourseThread>> getThreads(int courseId, Map<String, String> params, String token);

    Observable<List<ThreadSearchKeyword>> searchKeywords(String searchText, String type, int limit, String token);

    Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token);

    Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token);

    /**
     * The attachment comes back as a plain string map rather than a typed bean.
     */
    Observable<HashMap<String, String>> getAttachment(int courseId, int fileId, String targetType, int targetId, String token);

    Observable<ResponseBody> postThread(int courseId, Map<String, String> params, List<Integer> fileIds, String token);

    Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> params, List<Integer> fileIds, String token);

    Observable<ResponseBody> uploadFile(String type, int fileId, Map<String, String> params, String token);

    /**
     * The older QA writes take a free-form params map, while the _v3 writes take explicit type,
     * title and content.
     */
    Observable<JsonObject> createQA(Map<String, String> params, String token);

    Observable<JsonObject> createQAReplay(Map<String, String> params, String token);

    Observable<JsonObject> createClassroomQA_v3(String token, int classroomId, String type, String title, String content);

    Observable<JsonObject> createCourseQA_v3(String token, int courseId, String type, String title, String content);

    Observable<DataPageResult<MyQAListBean>> getQAMyAskList_v3(String token, int offset, int limit);

    Observable<DataPageResult<MyQAListBean>> getQAMyAnswerList_v3(String token, int offset, int limit);

    Observable<DataPageResult<QAListBean>> getCourseQAList_v3(String token, int courseId, int offset, int limit);

    Observable<QuestionDetailBean_v3> getCourseQADetail_v3(String token, int courseId, int threadId);

    Observable<JsonObject> createCourseQAReplay_v3(String token, int courseId, int threadId, String content);

    Observable<QuestionDetailBean_v3> getClassroomQADetail_v3(String token, int classroomId, int threadId);

    Observable<DataPageResult<QAListBean>> getClassroomQAList_v3(String token, int classroomId, int offset, int limit);

    Observable<JsonObject> createClassroomQAReplay_v3(String token, int classroomId, int threadId, String content);

    /**
     * Replies for one thread come as a single DataPageResult; no offset or limit is sent.
     */
    Observable<DataPageResult<QAReplayListBean>> getCourseQAReplayList_v3(String token, int courseId, int threadId);

    Observable<DataPageResult<QAReplayListBean>> getClassroomQAReplay_v3(String token, int classroomId, int threadId);

    /**
     * The history methods are synchronous and return void or a list rather than an Observable.
     */
    void createSearchHistory(String keyword);

    void deleteSearchHistory(String keyword);

    void deleteSearchHistories();

    /**
     * The returned list holds only the stored keyword strings.
     */
    List<String> getSearchHistoryList();
}
