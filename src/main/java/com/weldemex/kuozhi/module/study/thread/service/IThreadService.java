/*
 * Declares the thread service for course and classroom questions and discussions. It covers
 * creating questions and replies, fetching question details and paged lists, searching threads and
 * keyword tags, and a local keyword search history. It also covers attachment upload and lookup.
 * Every network-facing method returns an RxJava 1 Observable, so work starts only when a
 * subscriber attaches. The four search-history methods return directly and take no token. The
 * older QA list methods page by start and limit, while the CourseThread methods page by offset and
 * limit.
 */
package com.weldemex.kuozhi.module.study.thread.service;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.bean.study.thread.QAReplayResultBean;
import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.bean.study.thread.QuestionDetailBean;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public interface IThreadService {
    /**
     * 创建问答
     *
     * @param token
     * @param title
     * @param content
     * @param type
     * @return
     */
    Observable<JsonObject> createQA(String token, int targetId, String title, String content, String type, String threadType);

    /**
     * 创建问答回复
     *
     * @param token
     * @param threadId
     * @param content
     * @param isParent
     * @return
     */
    Observable<JsonObject> createQAReplay(String token, int targetId, int threadId, String content, boolean isParent);

    /**
     * 获取问答回复列表
     *
     * @param threadId
     * @param target
     * @param token
     * @return
     */
    Observable<QAReplayResultBean> getQAReplayList(int targetId, int threadId, String target, String token);

    /**
     * 获取课程问答话题详情
     *
     * @param courseId
     * @param threadId
     * @param token
     * @return
     */
    Observable<QuestionDetailBean> getCourseQADetail(int courseId, int threadId, String token);

    /**
     * 获取班级问答话题详情
     *
     * @param classroomId
     * @param threadId
     * @param token
     * @return
     */
    Observable<QuestionDetailBean> getClassroomQADetail(int classroomId, int threadId, String token);

    /**
     * 获取课程问答列表
     *
     * @param courseId
     * @param start
     * @param limit
     * @return
     */
    Observable<QAResultBean> getCourseQAList(int courseId, int start, int limit);

    /**
     * 获取班级问答列表
     *
     * @param classId
     * @param start
     * @param limit
     * @return
     */
    Observable<QAResultBean> getClassroomQAList(int classId, int start, int limit);

    /**
     * 获取“我的提问”列表
     *
     * @param start
     * @param limit
     * @param token
     * @return
     */
    Observable<List<MyQAListBean>> getQAMyAskList(int start, int limit, String token);

    /**
     * 获取“我来解答”列表
     *
     * @param start
     * @param limit
     * @param token
     * @return
     */
    Observable<List<MyQAListBean>> getQAMyAnswerList(int start, int limit, String token);

    /**
     * Returns one page of a course's question threads, starting at offset and asking for at most
     * limit entries, wrapped in DataPageResult.
     */
    Observable<DataPageResult<CourseThread>> getQuestionThreads(int courseId, int offset, int limit, String token);

    /**
     * Same paging as getQuestionThreads, but lists the course's discussion threads.
     */
    Observable<DataPageResult<CourseThread>> getDiscussionThreads(int courseId, int offset, int limit, String token);

    /**
     * Question listing narrowed by keyword; offset and limit page the filtered listing in the same
     * way as getQuestionThreads.
     */
    Observable<DataPageResult<CourseThread>> searchQuestionThreads(int courseId, String keyword, int offset, int limit, String token);

    /**
     * Discussion counterpart of searchQuestionThreads.
     */
    Observable<DataPageResult<CourseThread>> searchDiscussionThreads(int courseId, String keyword, int offset, int limit, String token);

    /**
     * Question threads of a course tied to one task and one video ask time, paged by offset and
     * limit.
     */
    Observable<DataPageResult<CourseThread>> getWantQuestionThreads(int courseId, int taskId, int videoAskTime, int offset, int limit, String token);

    /**
     * Keyword tags matching the typed keyword among questions, with limit passed on as the
     * requested count.
     */
    Observable<List<ThreadSearchKeyword>> searchTagsByQuestion(String keyword, int limit, String token);

    /**
     * Discussion counterpart of searchTagsByQuestion.
     */
    Observable<List<ThreadSearchKeyword>> searchTagsByDiscussion(String keyword, int limit, String token);

    /**
     * Tag list for questions without a user keyword; only limit and token are supplied.
     */
    Observable<List<ThreadSearchKeyword>> getHotTagsByQuestion(int limit, String token);

    /**
     * Fetches a single thread of the given course.
     */
    Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token);

    /**
     * Pages the posts of one thread by offset and limit.
     */
    Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token);

    /**
     * Creates a thread with a caller-chosen type and the given attached file ids; the result is a
     * raw ResponseBody that the caller parses.
     */
    Observable<ResponseBody> createQuestionThread(int courseId, String type, String content, List<Integer> fileIds, String token);

    /**
     * Variant of createQuestionThread that also binds the new thread to a task and a video ask
     * time.
     */
    Observable<ResponseBody> createQuestionThreadByTaskId(int courseId, String type, String content, int taskId, int videoAskTime, List<Integer> fileIds, String token);

    /**
     * Adds a keyword to the local search history; synchronous, no token needed.
     */
    void createSearchHistory(String keyword);

    /**
     * Reads the stored search keywords synchronously.
     */
    List<String> getSearchHistoryList();

    /**
     * Removes one keyword from the search history.
     */
    void deleteSearchHistory(String keyword);

    /**
     * Clears the whole search history.
     */
    void deleteSearchHistories();

    /**
     * Asks for upload parameters for a file described by name, size in bytes and hash, for the
     * given course.
     */
    Observable<ThreadUploadParams> getThreadUploadParams(int courseId, String fileName, long fileSize, String hash, String token);

    /**
     * Uploads against a fileId, with size and length given as strings.
     */
    Observable<ResponseBody> uploadFile(int fileId, String size, String length, String token);

    /**
     * Posts a question thread with attachments, task and video ask time in one call.
     */
    Observable<ResponseBody> postQuestionThread(int courseId, String content, List<Integer> fileIds, int taskId, int videoAskTime, String token);

    /**
     * Adds a post to a thread from caller-built parameters plus attached file ids.
     */
    Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> postParams, List<Integer> fileIds, String token);

    /**
     * Fetches one post by id within a course.
     */
    Observable<CourseThreadPost> getPost(int courseId, int postId, String token);

    /**
     * Resolves a thread attachment to a single string.
     */
    Observable<String> getAttachmentByThread(int courseId, int fileId, int threadId, String token);

    /**
     * Resolves a post attachment to a single string.
     */
    Observable<String> getAttachmentByPost(int courseId, int fileId, int postId, String token);
}
