/*
 * Drives a course thread's detail screen. It loads the thread, its paged replies, attachment URLs
 * and a linked task's video, and it posts text, image, audio or video replies, handing each result
 * to the view. Every request runs as an Rx chain subscribed through a SimpleSubscriber built with
 * the base presenter's mSubscriptions. Loading the thread detail stores its taskId, which later
 * replies send along when it is nonzero. Media replies chain uploadFile into the post call, which
 * reads the shared mFileIds list filled during the upload, and then show the reply with a locally
 * built attachment.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.StreamItem;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import com.weldemex.kuozhi.module.common.service.CommonServiceImpl;
import com.weldemex.kuozhi.module.common.service.ICommonService;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.FileUtils;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

import utils.GsonUtils;
import utils.ToastUtils;

public class ThreadDetailPresenter extends BaseRecyclePresenter implements ThreadDetailContract.Presenter {

    private ThreadDetailContract.View mView;
    private IThreadService mThreadService = new ThreadServiceImpl();
    private ICommonService mCommonService = new CommonServiceImpl();
    private ITaskService mTaskService = new TaskServiceImpl();
    /**
     * Holds the file id from the latest uploadFile call. Media posts build their request inside a
     * flatMap that runs after the upload step, so the list is already filled when it is read.
     */
    private List<Integer> mFileIds = new ArrayList<>(1);

    private int mCourseId;
    private int mThreadId;
    /**
     * Zero until onLoadThreadDetail succeeds. It is then set from the thread's taskId and read by
     * every post method.
     */
    private int mTaskId;

    /**
     * Course and thread ids are fixed for the presenter's life and key every thread request it
     * makes.
     */
    public ThreadDetailPresenter(ThreadDetailContract.View view, int courseId, int threadId) {
        mView = view;
        mCourseId = courseId;
        mThreadId = threadId;
    }

    @Override
    public void onLoadThreadDetail() {
        mThreadService.getThreadDetail(mCourseId, mThreadId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CourseThread>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThread courseThread) {
                        // Stored before the view is updated, so a reply sent from the shown detail
                        // already carries the task id.
                        mTaskId = courseThread.taskId;
                        mView.onShowThreadDetail(courseThread);
                    }
                });
    }

    @Override
    public void onLoadThreadPosts(int start, int limit) {
        // start and limit are passed through unchanged, and the whole page result goes to the
        // view, so the presenter keeps no paging state.
        mThreadService.getThreadPosts(mCourseId, mThreadId, start, limit, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<DataPageResult<CourseThreadPost>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<CourseThreadPost> courseThreadPostDataPageResult) {
                        mView.onShowThreadPosts(courseThreadPostDataPageResult);
                    }
                });
    }

    @Override
    public void onLoadVideo(int taskId, int length) {
        // Resolves the thread attachment to a string handed to the view's video player. Failures
        // override the subscriber's onError and show the server message as a short toast.
        mThreadService.getAttachmentByThread(mCourseId, taskId, mThreadId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<String>(mSubscriptions) {
                    @Override
                    public void onNext(String s) {
                        mView.onPlayThreadVideo(s);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    @Override
    public void onLoadAudio(int fileId) {
        // Same request as onLoadVideo, with fileId in the position where onLoadVideo passes
        // taskId. The result goes to the audio player.
        mThreadService.getAttachmentByThread(mCourseId, fileId, mThreadId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<String>(mSubscriptions) {
                    @Override
                    public void onNext(String s) {
                        mView.onPlayThreadAudio(s);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    @Override
    public void postText(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // Example: with mTaskId 42 the params are content and taskId "42". Before the detail has
        // loaded, mTaskId is 0 and only content is sent.
        if (mTaskId != 0) {
            params.put("taskId", mTaskId + "");
        }
        mThreadService.post(mCourseId, mThreadId, params, new ArrayList<>(), WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CourseThreadPost>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThreadPost courseThreadPost) {
                        // The server's returned post is shown as is, with no locally built
                        // attachment.
                        mView.onShowPost(courseThreadPost);
                    }
                });
    }

    @Override
    public void onLoadPost(int postId) {
        // Fetches one reply by id within the course and shows it through the same view callback
        // used after posting.
        mThreadService.getPost(mCourseId, postId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CourseThreadPost>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThreadPost courseThreadPost) {
                        mView.onShowPost(courseThreadPost);
                    }
                });
    }

    @Override
    public void postImage(File image) {
        // A null file is rejected at once with an unchecked exception, before any dialog opens or
        // any request starts.
        if (image == null) {
            throw new RuntimeException("Image File cannot be null!");
        }
        Map<String, String> params = new HashMap<>();
        if (mTaskId != 0) {
            params.put("taskId", mTaskId + "");
        }
        // The dialog opened here is closed in both onNext and onError below, so either end of the
        // chain dismisses it.
        mView.showDialog("图片上传中...");
        // The flatMap ignores the registration response and posts once the upload chain emits, by
        // which time mFileIds holds the new file's id.
        uploadFile(image, 0, "回复图片.jpg")
                .flatMap(body -> mThreadService.post(mCourseId, mThreadId, params, mFileIds, WeldemexApp.app.token))
                .subscribe(new SimpleSubscriber<CourseThreadPost>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThreadPost courseThreadPost) {
                        mView.dismissDialog();
                        // The attachment points at the local file path rather than a server URL,
                        // so the new reply can be shown at once. The type "image" falls to the
                        // picture branch of createAttachment.
                        courseThreadPost.setAttachments(createAttachment("image", image, "", 0));
                        mView.onShowPost(courseThreadPost);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.dismissDialog();
                        // After the dialog closes, the inherited error handling still runs, unlike
                        // postAudio and postVideo, which replace it with a toast.
                        super.onError(error);
                    }
                });
    }

    @Override
    public void postAudio(File audio, int length) {
        if (audio == null) {
            throw new RuntimeException("Image File cannot be null!");
        }
        Map<String, String> params = new HashMap<>();
        if (mTaskId != 0) {
            params.put("taskId", mTaskId + "");
        }
        mView.showDialog("音频上传中...");
        // length is sent as the media length when the upload is registered and is stored again in
        // the local attachment.
        uploadFile(audio, length, "回复音频.mp3")
                .flatMap(body -> mThreadService.post(mCourseId, mThreadId, params, mFileIds, WeldemexApp.app.token))
                .subscribe(new SimpleSubscriber<CourseThreadPost>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThreadPost courseThreadPost) {
                        mView.dismissDialog();
                        // The int length is widened to the long that createAttachment takes.
                        courseThreadPost.setAttachments(createAttachment("audio", audio, "", length));
                        mView.onShowPost(courseThreadPost);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.dismissDialog();
                        ToastUtils.showShort("回复失败：" + error.message);
                    }
                });
    }

    @Override
    public void postVideo(File video, String thumbnail, int length) {
        if (video == null) {
            throw new RuntimeException("Video File cannot be null!");
        }
        Map<String, String> params = new HashMap<>();
        if (mTaskId != 0) {
            params.put("taskId", mTaskId + "");
        }
        mView.showDialog("视频上传中...");
        // Same three-step chain as the image and audio replies: upload parameters, file upload,
        // registration, then the post.
        uploadFile(video, length, "回复视频.mp4")
                .flatMap(body -> mThreadService.post(mCourseId, mThreadId, params, mFileIds, WeldemexApp.app.token))
                .subscribe(new SimpleSubscriber<CourseThreadPost>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThreadPost courseThreadPost) {
                        mView.dismissDialog();
                        // The caller's thumbnail string is stored unchanged, next to the local
                        // video path and its length.
                        courseThreadPost.setAttachments(createAttachment("video", video, thumbnail, length));
                        mView.onShowPost(courseThreadPost);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Closes the dialog and reports the failure with a toast, as postAudio does.
                        mView.dismissDialog();
                        ToastUtils.showShort("回复失败：" + error.message);
                    }
                });
    }

    @Override
    public void onLoadTask(int taskId) {
        // A holder array keeps the task bean from the first request; the video is shown from the
        // media URL response alone, with no cover.
        final LessonItemBean[] item = new LessonItemBean[1];
        // The two requests run in sequence: bean.mediaUri from the task response is the URL
        // fetched by the second request.
        mTaskService.getTask(taskId, WeldemexApp.app.token)
                .flatMap(bean -> {
                    item[0] = bean;
                    return mCommonService.requestUrl(bean.mediaUri);
                })
                .subscribe(new SimpleSubscriber<ResponseBody>(mSubscriptions) {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read as a JSON array of stream items, and only the first
                            // item's src is played.
                            List<StreamItem> streamItems = GsonUtils.parseJson(responseBody.string()
                                    , new TypeToken<List<StreamItem>>() {
                                    });
                            mView.onShowTaskVideo(streamItems.get(0).getSrc(), "");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // Fetches upload params, uploads the file to the returned form action, then registers the upload.
    private Observable<ResponseBody> uploadFile(File file, int lengthTime, String fileName) {
        // This one-slot array lets the final flatMap read the params captured by the earlier one,
        // since a lambda cannot reassign a local variable.
        final ThreadUploadParams[] uploadResult = new ThreadUploadParams[1];

        // The display name from the caller goes to this request, while the multipart part below is
        // named with file.getName(). The file's size and MD5 are sent alongside the name.
        return mThreadService.getThreadUploadParams(mCourseId, fileName, FileUtils.getFileLength(file),
                FileUtils.getFileMD5ToString(file), WeldemexApp.app.token)
                .flatMap(params -> {
                    uploadResult[0] = params;

                    // mFileIds keeps only the latest upload's id, so each media post carries
                    // exactly one attachment. postText sends an empty list instead of this
                    // shared state.
                    mFileIds.clear();
                    mFileIds.add(params.getFileId());

                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("image/*"), file));

                    // Every form field issued with the upload params is copied into the multipart
                    // body beside the file part.
                    for (Map.Entry<String, String> entry : params.getForm().getParams().entrySet()) {
                        builder.addFormDataPart(entry.getKey(), entry.getValue());
                    }

                    MultipartBody body = builder.build();
                    // The body goes to the form action URL taken from the params, and the response
                    // is not read by the next step.
                    return mCommonService.uploadQiuniu(params.getForm().getAction(), body, WeldemexApp.app.token);
                })
                .flatMap(body -> mThreadService.uploadFile(uploadResult[0].getFileId(), (int) FileUtils.getFileLength(file) + "",
                        lengthTime + "", WeldemexApp.app.token));
    }

    /**
     * Builds an attachment with one kind of media. Audio and video get a url and length, and video
     * also gets a thumbnail. Any other type string, including "image", becomes a single picture
     * whose url and thumbnail are both the file's absolute path.
     */
    private CourseThread.Attachment createAttachment(String type, File file, String thumbFile, long length) {
        CourseThread.Attachment attachment = new CourseThread.Attachment();
        if ("audio".equals(type)) {
            CourseThread.Attachment.Audio audio = new CourseThread.Attachment.Audio();
            audio.setUrl(file.getAbsolutePath());
            audio.setLength(length);
            attachment.setAudio(audio);
        } else if ("video".equals(type)) {
            CourseThread.Attachment.Video video = new CourseThread.Attachment.Video();
            video.setUrl(file.getAbsolutePath());
            video.setThumbnail(thumbFile);
            video.setLength(length);
            attachment.setVideo(video);
        } else {
            CourseThread.Attachment.Picture picture = new CourseThread.Attachment.Picture();
            picture.setUrl(file.getAbsolutePath());
            picture.setThumbnail(file.getAbsolutePath());
            List<CourseThread.Attachment.Picture> pictureList = new ArrayList<>();
            pictureList.add(picture);
            attachment.setPictures(pictureList);
        }
        return attachment;
    }
}
