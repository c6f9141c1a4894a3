package com.weldemex.kuozhi.module.study.thread.dao.api;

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
 * 以后的API在这里面添加
 */
public interface IThreadAPI {
    /**
     * 获取班级下所有问答
     * @param classroomId
     */
    Observable<QAResultBean> getClassroomQAList(String token, int classroomId, int start, int limit);

    /**
     * 获取课程下所有问答
     * @param courseId
     */
    Observable<QAResultBean> getCourseQAList(String token, int courseId, int start, int limit);

    /**
     * 获取班级下问答详情
     * @param id
     */
    Observable<QuestionDetailBean> getClassroomQADetail(int id, String token);

    /**
     * 获取课程下问答详情
     * @param threadId
     */
    Observable<QuestionDetailBean> getCourseQADetail(int courseId, int threadId, String token);

    /**
     * 获取回复问答列表
     */
    Observable<QAReplayResultBean> getQAReplayList(int id, String type, String token);

    /**
     * 获取我问的问答列表
     */
    Observable<List<MyQAListBean>> getQAMyAskList(int offset, int limit, String token);

    /**
     * 获取我答的问答列表
     */
    Observable<List<MyQAListBean>> getQAMyAnswerList(int offset, int limit, String token);

    /**
     * 获取某个post
     */
    Observable<CourseThreadPost> getPost(int courseId, int postId, String token);

    /**
     * 创建问答，返回ResponseBody
     * @param courseId
     * @param type
     * @param content
     * @param fileIds
     */
    Observable<ResponseBody> createQuestionThread(int courseId, String type, String content, List<Integer> fileIds, String token);

    /**
     * 创建问答，返回ResponseBody
     * @param courseId
     * @param type
     * @param content
     * @param taskId
     * @param videoAskTime
     * @param fileIds
     */
    Observable<ResponseBody> createQuestionThreadByTaskId(int courseId, String type, String content, int taskId, int videoAskTime, List<Integer> fileIds, String token);

    /**
     * 获取发帖参数
     * @param type
     * @param courseId
     * @param params
     */
    Observable<ThreadUploadParams> getThreadUploadParams(String type, int courseId, Map<String, String> params, String token);

    /**
     * 获取问答列表
     * @param courseId
     */
    Observable<DataPageResult<CourseThread>> getThreads(int courseId, Map<String, String> params, String token);

    /**
     * 搜索相关问题
     * @param searchText
     */
    Observable<List<ThreadSearchKeyword>> searchKeywords(String searchText, String type, int limit, String token);

    /**
     * course/{courseId}/thread/{threadId}
     * @param courseId
     * @param threadId
     */
    Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token);

    /**
     * /course/{courseId}/thread/{threadId}/posts
     * @param courseId
     * @param threadId
     * @param offset
     * @param limit
     */
    Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token);

    /**
     * ThreadAPI's matching route takes fileId in the path and sends targetType and targetId as
     * query parameters. The reply is read as a flat map of strings.
     */
    Observable<HashMap<String, String>> getAttachment(int courseId, int fileId, String targetType, int targetId, String token);

    Observable<ResponseBody> postThread(int courseId, Map<String, String> params, List<Integer> fileIds, String token);

    Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> params, List<Integer> fileIds, String token);

    Observable<ResponseBody> uploadFile(String type, int fileId, Map<String, String> params, String token);

    Observable<JsonObject> createQA(Map<String, String> params, String token);

    Observable<JsonObject> createQAReplay(Map<String, String> params, String token);

    /**
     * The _v3 methods take token first, while the older methods take it last. Keep the argument
     * order exact: token, type, title and content are all Strings, so the compiler will not catch a
     * swap.
     */
    Observable<JsonObject> createClassroomQA_v3(String token, int classroomId, String type, String title, String content);

    /**
     * As above, the four String arguments here can be swapped without a compile error.
     */
    Observable<JsonObject> createCourseQA_v3(String token, int courseId, String type, String title, String content);

    /**
     * The paging arguments follow token here. In getQAMyAskList token comes last instead.
     */
    Observable<DataPageResult<MyQAListBean>> getQAMyAskList_v3(String token, int offset, int limit);

    Observable<DataPageResult<MyQAListBean>> getQAMyAnswerList_v3(String token, int offset, int limit);

    Observable<DataPageResult<QAListBean>> getCourseQAList_v3(String token, int courseId, int offset, int limit);

    Observable<QuestionDetailBean_v3> getCourseQADetail_v3(String token, int courseId, int threadId);

    Observable<JsonObject> createCourseQAReplay_v3(String token, int courseId, int threadId, String content);

    Observable<QuestionDetailBean_v3> getClassroomQADetail_v3(String token, int classroomId, int threadId);

    Observable<DataPageResult<QAListBean>>  getClassroomQAList_v3(String token, int classroomId, int offset, int limit);

    Observable<JsonObject> createClassroomQAReplay_v3(String token, int classroomId, int threadId, String content);

    /**
     * There is no offset or limit here. ThreadAPI's matching route sends no paging parameters.
     */
    Observable<DataPageResult<QAReplayListBean>> getCourseQAReplayList_v3(String token, int courseId, int threadId);

    Observable<DataPageResult<QAReplayListBean>> getClassroomQAReplay_v3(String token, int classroomId, int threadId);
}
