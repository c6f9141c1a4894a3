/*
 * Implements IThreadAPI by forwarding each call to a ThreadAPI service built through HttpUtils.
 * Each method attaches a token header, creates the ThreadAPI proxy, and calls the matching
 * endpoint with its arguments unchanged. It then composes the result with RxUtils.switch2Main. The
 * non-_v3 QA methods also call baseOnApi on the chain, while the _v3 methods and the thread, post
 * and file methods skip it. The class holds no fields, so nothing is shared or cached between
 * calls, and subscribers receive a parsed bean, a DataPageResult, a raw JsonObject or a
 * ResponseBody, depending on the endpoint.
 */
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
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class ThreadAPIImpl implements IThreadAPI {
    /**
     * Sends the caller-built params map as-is to ThreadAPI.createQA, so the map must already hold
     * every field the endpoint needs; no key is added or checked here, and the raw JsonObject
     * leaves any success check to the subscriber.
     */
    @Override
    public Observable<JsonObject> createQA(Map<String, String> params, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createQA(params)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Course-scoped _v3 form of question creation: the fields travel as separate typed arguments
     * instead of a map, and unlike createQA the chain goes straight from addTokenHeader to
     * createApi without baseOnApi.
     */
    @Override
    public Observable<JsonObject> createCourseQA_v3(String token, int courseId, String type, String title, String content) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createCourseQA_v3(courseId, type, title, content)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Same shape as createCourseQA_v3 but addressed by classroomId; type, title and content pass
     * through without validation, so null or empty values reach the endpoint as given.
     */
    @Override
    public Observable<JsonObject> createClassroomQA_v3(String token, int classroomId, String type, String title, String content) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createClassroomQA_v3(classroomId, type, title, content)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Fetches the replies for question id in one response bean with no paging arguments; type is
     * handed to the endpoint unchanged.
     */
    @Override
    public Observable<QAReplayResultBean> getQAReplayList(int id, String type, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getQAReplayList(id, type)
                .compose(RxUtils.<QAReplayResultBean>switch2Main());
    }

    /**
     * Returns replies wrapped in DataPageResult, yet takes no page or limit, so the caller cannot
     * choose a page through this method.
     */
    @Override
    public Observable<DataPageResult<QAReplayListBean>> getCourseQAReplayList_v3(String token, int courseId, int threadId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getCourseQAReplayList_v3(courseId, threadId)
                .compose(RxUtils.<DataPageResult<QAReplayListBean>>switch2Main());
    }

    /**
     * Classroom counterpart of getCourseQAReplayList_v3, with the same DataPageResult wrapper and
     * the same lack of paging arguments.
     */
    @Override
    public Observable<DataPageResult<QAReplayListBean>> getClassroomQAReplay_v3(String token, int classroomId, int threadId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getClassroomQAReplay_v3(classroomId, threadId)
                .compose(RxUtils.<DataPageResult<QAReplayListBean>>switch2Main());
    }

    /**
     * Posts a reply built from a prebuilt params map on the baseOnApi chain; as with createQA, the
     * map is forwarded without inspection.
     */
    @Override
    public Observable<JsonObject> createQAReplay(Map<String, String> params, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createQAReplay(params)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Posts reply text to a course thread through the _v3 endpoint, with courseId, threadId and
     * content as separate arguments.
     */
    @Override
    public Observable<JsonObject> createCourseQAReplay_v3(String token, int courseId, int threadId, String content) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createCourseQAReplay_v3(courseId, threadId, content)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Classroom form of createCourseQAReplay_v3; only the id passed and the endpoint called
     * differ.
     */
    @Override
    public Observable<JsonObject> createClassroomQAReplay_v3(String token, int classroomId, int threadId, String content) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createClassroomQAReplay_v3(classroomId, threadId, content)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Loads question detail for the courseId and questionLearnId pair as QuestionDetailBean;
     * getCourseQADetail_v3 takes the same pair but returns QuestionDetailBean_v3.
     */
    @Override
    public Observable<QuestionDetailBean> getCourseQADetail(int courseId, int questionLearnId, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getCourseQADetail(courseId, questionLearnId)
                .compose(RxUtils.<QuestionDetailBean>switch2Main());
    }

    /**
     * The _v3 detail call drops baseOnApi and moves token to the first parameter, so argument
     * order differs from getCourseQADetail.
     */
    @Override
    public Observable<QuestionDetailBean_v3> getCourseQADetail_v3(String token, int courseId, int questionLearnId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getCourseQADetail_v3(courseId, questionLearnId)
                .compose(RxUtils.<QuestionDetailBean_v3>switch2Main());
    }

    /**
     * The classroom detail lookup needs only classroomQuestionId, whereas getClassroomQADetail_v3
     * takes both classroomId and threadId.
     */
    @Override
    public Observable<QuestionDetailBean> getClassroomQADetail(int classroomQuestionId, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getClassroomQADetail(classroomQuestionId)
                .compose(RxUtils.<QuestionDetailBean>switch2Main());
    }

    /**
     * Returns the same QuestionDetailBean_v3 type as the course _v3 detail, so one consumer can
     * handle both.
     */
    @Override
    public Observable<QuestionDetailBean_v3> getClassroomQADetail_v3(String token, int classroomId, int threadId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getClassroomQADetail_v3(classroomId, threadId)
                .compose(RxUtils.<QuestionDetailBean_v3>switch2Main());
    }

    /**
     * Here addTokenHeader runs before baseOnApi, the reverse of getClassroomQAList; page and limit
     * are passed through, so their numbering and bounds are whatever the endpoint accepts.
     */
    @Override
    public Observable<QAResultBean> getCourseQAList(String token, int courseId, int page, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .baseOnApi()
                .createApi(ThreadAPI.class)
                .getCourseQAList(courseId, page, limit)
                .compose(RxUtils.<QAResultBean>switch2Main());
    }

    /**
     * The _v3 course list wraps QAListBean items in DataPageResult instead of returning the
     * QAResultBean of getCourseQAList.
     */
    @Override
    public Observable<DataPageResult<QAListBean>> getCourseQAList_v3(String token, int courseId, int page, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getCourseQAList_v3(courseId, page, limit)
                .compose(RxUtils.<DataPageResult<QAListBean>>switch2Main());
    }

    /**
     * Classroom list on the baseOnApi chain, paged by page and limit like getCourseQAList.
     */
    @Override
    public Observable<QAResultBean> getClassroomQAList(String token, int classroomId, int page, int limit) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getClassroomQAList(classroomId, page, limit)
                .compose(RxUtils.<QAResultBean>switch2Main());
    }

    /**
     * Classroom _v3 list with the same DataPageResult<QAListBean> result as the course _v3 list.
     */
    @Override
    public Observable<DataPageResult<QAListBean>> getClassroomQAList_v3(String token, int classroomId, int page, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getClassroomQAList_v3(classroomId, page, limit)
                .compose(RxUtils.<DataPageResult<QAListBean>>switch2Main());
    }

    /**
     * The token argument is not used; the header is taken from WeldemexApp.app.token at call time.
     */
    @Override
    public Observable<List<MyQAListBean>> getQAMyAskList(int page, int limit, String token) {
        // Reading WeldemexApp.app.token here ties the header to the app-wide login state at the
        // moment of the call; the result is a bare List with no paging wrapper, unlike
        // getQAMyAskList_v3.
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .baseOnApi()
                .createApi(ThreadAPI.class)
                .getQAMyAskList(page, limit)
                .compose(RxUtils.<List<MyQAListBean>>switch2Main());
    }

    /**
     * The _v3 form takes the header from its token argument, so the caller must supply the current
     * token, and it returns DataPageResult instead of a bare list.
     */
    @Override
    public Observable<DataPageResult<MyQAListBean>> getQAMyAskList_v3(String token, int page, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getQAMyAskList_v3(page, limit)
                .compose(RxUtils.<DataPageResult<MyQAListBean>>switch2Main());
    }

    /**
     * As with getQAMyAskList, the header comes from WeldemexApp.app.token and the token parameter
     * is ignored.
     */
    @Override
    public Observable<List<MyQAListBean>> getQAMyAnswerList(int page, int limit, String token) {
        // Returns the same MyQAListBean element type as the ask list, so both lists can share one
        // display path.
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .baseOnApi()
                .createApi(ThreadAPI.class)
                .getQAMyAnswerList(page, limit)
                .compose(RxUtils.<List<MyQAListBean>>switch2Main());
    }

    /**
     * The _v3 answer list follows getQAMyAskList_v3: the caller supplies the token and the result
     * is paged in DataPageResult.
     */
    @Override
    public Observable<DataPageResult<MyQAListBean>> getQAMyAnswerList_v3(String token, int page, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getQAMyAnswerList_v3(page, limit)
                .compose(RxUtils.<DataPageResult<MyQAListBean>>switch2Main());
    }

    /**
     * Filter and paging fields for the course thread list travel in params, which is forwarded
     * untouched alongside courseId.
     */
    @Override
    public Observable<DataPageResult<CourseThread>> getThreads(int courseId, Map<String, String> params, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreads(courseId, params)
                .compose(RxUtils.<DataPageResult<CourseThread>>switch2Main());
    }

    /**
     * keyword, type and limit go straight to the endpoint, so an empty keyword or a limit of zero
     * is sent as given.
     */
    @Override
    public Observable<List<ThreadSearchKeyword>> searchKeywords(String keyword, String type, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .searchKeywords(keyword, type, limit)
                .compose(RxUtils.<List<ThreadSearchKeyword>>switch2Main());
    }

    /**
     * Fetches one CourseThread by courseId and threadId; its replies come separately from
     * getThreadPosts.
     */
    @Override
    public Observable<CourseThread> getThreadDetail(int courseId, int threadId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreadDetail(courseId, threadId)
                .compose(RxUtils.<CourseThread>switch2Main());
    }

    /**
     * Posts of a thread are paged by offset rather than the page number used by the QA list
     * methods.
     */
    @Override
    public Observable<DataPageResult<CourseThreadPost>> getThreadPosts(int courseId, int threadId, int offset, int limit, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreadPosts(courseId, threadId, offset, limit)
                .compose(RxUtils.<DataPageResult<CourseThreadPost>>switch2Main());
    }

    /**
     * taskId and videoAskTime are sent as plain ints, and fileIds are forwarded unchanged with the
     * other fields.
     */
    @Override
    public Observable<ResponseBody> createQuestionThreadByTaskId(
            int courseId,
            String type,
            String content,
            int taskId,
            int videoAskTime,
            List<Integer> fileIds,
            String token) {
        // The raw ResponseBody is returned, so the subscriber must read and close it and parse any
        // result itself.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .createQuestionThreadByTaskId(courseId, type, content, taskId, videoAskTime, fileIds)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    /**
     * Same request as createQuestionThreadByTaskId without taskId and videoAskTime; fileIds is
     * passed as given, including an empty list.
     */
    @Override
    public Observable<ResponseBody> createQuestionThread(int courseId, String type, String content, List<Integer> fileIds, String token) {
        return HttpUtils.getInstance()
                        .addTokenHeader(token)
                        .createApi(ThreadAPI.class)
                        .createQuestionThread(courseId, type, content, fileIds)
                        .compose(RxUtils.<ResponseBody>switch2Main());
    }

    /**
     * type and courseId select the target, and params carries any extra fields; all are forwarded
     * unchanged and parsed into ThreadUploadParams.
     */
    @Override
    public Observable<ThreadUploadParams> getThreadUploadParams(String type, int courseId, Map<String, String> params, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getThreadUploadParams(type, courseId, params)
                .compose(RxUtils.<ThreadUploadParams>switch2Main());
    }

    /**
     * Sends params for the file identified by type and fileId; the reply comes back unparsed as
     * ResponseBody.
     */
    @Override
    public Observable<ResponseBody> uploadFile(String type, int fileId, Map<String, String> params, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .uploadFile(type, fileId, params)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    /**
     * attachmentIds is sent as its own argument beside params, not merged into the map, and the
     * result stays an unparsed ResponseBody.
     */
    @Override
    public Observable<ResponseBody> postThread(int courseId, Map<String, String> params, List<Integer> attachmentIds, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .postThread(courseId, params, attachmentIds)
                .compose(RxUtils.<ResponseBody>switch2Main());
    }

    /**
     * Adds a post to a thread and, unlike postThread, gets the reply parsed into CourseThreadPost.
     */
    @Override
    public Observable<CourseThreadPost> post(int courseId, int threadId, Map<String, String> params, List<Integer> attachmentIds, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .post(courseId, threadId, params, attachmentIds)
                .compose(RxUtils.<CourseThreadPost>switch2Main());
    }

    /**
     * The token argument is ignored and WeldemexApp.app.token is used for the header.
     */
    @Override
    public Observable<CourseThreadPost> getPost(int courseId, int postId, String token) {
        // Apart from the header source, this is the same chain as getThreadDetail, without
        // baseOnApi.
        return HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ThreadAPI.class)
                .getPost(courseId, postId)
                .compose(RxUtils.<CourseThreadPost>switch2Main());
    }

    /**
     * Looks up an attachment by course, file and owning target; the reply is parsed into a HashMap
     * of strings, and the caller picks out the keys it needs.
     */
    @Override
    public Observable<HashMap<String, String>> getAttachment(int courseId, int fileId, String targetType, int targetId, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(ThreadAPI.class)
                .getAttachment(courseId, fileId, targetType, targetId)
                .compose(RxUtils.<HashMap<String, String>>switch2Main());
    }
}
