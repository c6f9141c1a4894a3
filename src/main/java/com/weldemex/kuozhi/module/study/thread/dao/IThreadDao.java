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
    Observable<QAResultBean> getClassroomQAList(String key, int classroomId, int start, int limit);

    Observable<QAResultBean> getCourseQAList(String key, int courseId, int start, int limit);

    Observable<QuestionDetailBean> getClassroomQADetail(int id, String key);

    Observable<QuestionDetailBean> getCourseQADetail(int id, int courseId, String key);

    Observable<QAReplayResultBean> getQAReplayList(int id, String type, String key);

    Observable<List<MyQAListBean>> getQAMyAskList(int offset, int limit, String key);

    Observable<List<MyQAListBean>> getQAMyAnswerList(int offset, int limit, String key);

    Observable<CourseThreadPost> getPost(int courseId, int postId, String key);

    Observable<ResponseBody> createQuestionThread(int courseId, String type, String content, List<Integer> fileIds, String key);

    Observable<ResponseBody> createQuestionThreadByTaskId(int courseId, String type, String content, int taskId, int videoAskTimet, List<Integer> fileIds, String key);

    Observable<ThreadUploadParams> getThreadUploadParams(String target, int courseId, Map<String, String> params, String key);

    Observable<DataPageResult<CourseThread>> getThreads(int courseId, Map<String, String> params, String key);

    Observable<List<ThreadSearchKeyword>> searchKeywords(String searchText, String targetType, int targetId, String key);

    Observable<CourseThread> getThreadDetail(int courseId, int threadId, String key);

    Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String key);

    Observable<HashMap<String, String>> getAttachment(int courseId, int fileId, String targetType, int targetId, String key);

    Observable<ResponseBody> postThread(int courseId, Map<String, String> params, List<Integer> fileIds, String key);

    Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> params, List<Integer> fileIds, String key);

    Observable<ResponseBody> uploadFile(String uploadToService, int fileId, Map<String, String> params, String key);

    Observable<JsonObject> createQA(Map<String, String> params, String key);

    Observable<JsonObject> createQAReplay(Map<String, String> params, String key);

    Observable<JsonObject> createClassroomQA_v3(String key, int classroomId, String type, String title, String content);

    Observable<JsonObject> createCourseQA_v3(String key, int courseId, String type, String title, String content);

    Observable<DataPageResult<MyQAListBean>> getQAMyAskList_v3(String key, int offset, int limit);

    Observable<DataPageResult<MyQAListBean>> getQAMyAnswerList_v3(String key, int offset, int limit);

    Observable<DataPageResult<QAListBean>> getCourseQAList_v3(String key, int courseId, int offset, int limit);

    Observable<QuestionDetailBean_v3> getCourseQADetail_v3(String key, int courseId, int threadId);

    Observable<JsonObject> createCourseQAReplay_v3(String courseId, int threadId, int id, String extraString);

    Observable<QuestionDetailBean_v3> getClassroomQADetail_v3(String key, int courseId, int threadId);

    Observable<DataPageResult<QAListBean>> getClassroomQAList_v3(String key, int classroomId, int offset, int limit);

    Observable<JsonObject> createClassroomQAReplay_v3(String courseId, int threadId, int id, String extraString);

    Observable<DataPageResult<QAReplayListBean>> getCourseQAReplayList_v3(String key, int courseId, int threadId);

    Observable<DataPageResult<QAReplayListBean>> getClassroomQAReplay_v3(String key, int classroomId, int threadId);

    void createSearchHistory(String keyword);

    void deleteSearchHistory(String keyword);

    void deleteSearchHistories();

    List<String> getSearchHistoryList();
}
