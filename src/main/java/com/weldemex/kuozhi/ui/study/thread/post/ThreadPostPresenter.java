/*
 * Sends a question post for a course: each attached audio, video or image file is uploaded first,
 * then the post is created with the server file ids from those uploads. uploadFile registers a
 * file, sends it to the storage form returned for it, and reports the upload, storing the file id
 * in mFileIds keyed by absolute path. onPostThread reads that map once every upload has emitted.
 * Progress and results go to the view, and subscriptions are added to mSubscriptions.
 * onLoadWantQuestionThreads fetches suggested threads for the same course, task and video time.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import androidx.annotation.Nullable;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import com.weldemex.kuozhi.module.common.service.CommonServiceImpl;
import com.weldemex.kuozhi.module.common.service.ICommonService;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.FileUtils;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

import utils.ToastUtils;

/**
 * @ClassName ThreadPostPresenter
 * 提问发布界面P层
 */
public class ThreadPostPresenter extends BaseRecyclePresenter implements ThreadPostDetailContract.Presenter {

  private IThreadService mThreadService;
  private ICommonService mCommonService;
  ThreadPostDetailContract.View mView;

  /**
   * Maps a file's absolute path to the file id the server assigned it. It is filled inside
   * uploadFile and read when the post is created, so two attachments with the same path share one
   * entry.
   */
  HashMap<String, Integer> mFileIds;
  int mCourseId;
  int mTaskId;
  int mVideoAskTime;

  public ThreadPostPresenter(ThreadPostDetailContract.View view, int courseId) {
    mThreadService = new ThreadServiceImpl();
    mCommonService = new CommonServiceImpl();
    mView = view;
    mCourseId = courseId;
    mFileIds = new HashMap<>();
  }

  /**
   * The shorter constructor leaves the task id and video ask time at 0.
   */
  public ThreadPostPresenter(ThreadPostDetailContract.View view, int courseId, int taskId, int videoAskTime) {
    this(view, courseId);
    mTaskId = taskId;
    mVideoAskTime = videoAskTime;
  }

  @Override
  public void onPostThread(String content, File audioFile, int duration, File videoFile, int videoLength, File... imageFiles) {

    // Builds one deferred upload chain per file; nothing is sent until the combined observable is
    // subscribed.
    List<Observable<ResponseBody>> uploadFiles = new ArrayList<>();
    if (audioFile != null) {
      uploadFiles.add(uploadFile(audioFile, duration, "提问音频.mp3"));
    }

    if (videoFile != null) {
      uploadFiles.add(uploadFile(videoFile, videoLength, "提问视频.mp4"));
    }

    if (imageFiles != null && imageFiles.length > 0) {
      for (File imageFile : imageFiles) {
        uploadFiles.add(uploadFile(imageFile, 0, "提问图片.jpg"));
      }
    }

    Observable<ResponseBody> uploadFilesObservable;
    // 如果之前没有上传的文件，直接执行发布帖子操作
    if (uploadFiles.size() == 0) {
      // A text-only post needs no uploads, so an empty id list is sent straight away.
      uploadFilesObservable = mThreadService.postQuestionThread(mCourseId, content, new ArrayList<>(), mTaskId, mVideoAskTime, WeldemexApp.app.token);
    } else {
      // 多文件上传
      uploadFilesObservable = Observable.combineLatest(uploadFiles,objects -> null)
              .flatMap(o -> {

                List<Integer> fileIds = new ArrayList<>();

                // 根据上传的文件类型，查询出对应的ID值
                if (videoFile != null) {
                  fileIds.add(mFileIds.get(videoFile.getAbsolutePath()));
                } else if (audioFile != null && imageFiles != null && imageFiles.length > 0) {
                  fileIds.add(mFileIds.get(audioFile.getAbsolutePath()));
                  fileIds.addAll(createImageFileIds(imageFiles));
                } else if (audioFile != null){
                  fileIds.add(mFileIds.get(audioFile.getAbsolutePath()));
                } else {
                  fileIds = createImageFileIds(imageFiles);
                }
                return mThreadService.postQuestionThread(mCourseId, content, fileIds, mTaskId, mVideoAskTime, WeldemexApp.app.token);
              });
    }
    uploadFilesObservable.subscribe(new SubscriberProcessor<ResponseBody>(mSubscriptions) {
      @Override
      public void onStart() {

        // The dialog text is chosen in the order images, then video, then audio. A text-only post
        // shows no dialog but still disables the button.
        if (imageFiles != null && imageFiles.length > 0) {
          mView.showDialog("图片上传中...");
        } else if (videoFile != null){
          mView.showDialog("视频上传中...");
        } else if (audioFile != null) {
          mView.showDialog("语音上传中...");
        }

        mView.enablePostButton(false);
      }

      @Override
      public void onNext(ResponseBody responseBody) {

        // The post button stays disabled after success; only onError enables it again.
        mView.dismissDialog();
        mView.showPostSuccessMsg();
      }

      @Override
      public void onError(ErrorResult.Error error) {
        mView.dismissDialog();
        mView.showPostErrorMsg(error.message);
        mView.enablePostButton(true);
      }
    });
  }

  /**
   * 上传多类型文件
   */
  private Observable<ResponseBody> uploadFile(File file, int time, String fileName) {

    // A one-slot array carries the upload parameters from the first flatMap to the last, since the
    // lambdas cannot assign a local variable; each call gets its own slot.
    ThreadUploadParams[] saveParams = new ThreadUploadParams[1];

    // The request declares the file's length and MD5 before any bytes are sent.
    return mThreadService.getThreadUploadParams(mCourseId, fileName, FileUtils.getFileLength(file), FileUtils.getFileMD5ToString(file), WeldemexApp.app.token)
            .flatMap(uploadParams -> {

              saveParams[0] = uploadParams;

              // 用于发布帖子的时候进行传递
              mFileIds.put(file.getAbsolutePath(), uploadParams.getFileId());

              // The file goes in the "file" part, and every form parameter from the server is
              // added beside it before the body is posted to the form's action URL.
              MultipartBody.Builder builder = new MultipartBody.Builder()
                      .setType(MultipartBody.FORM)
                      .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
              for (Map.Entry<String, String> entry : uploadParams.getForm().getParams().entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
              }
              MultipartBody multipartBody = builder.build();
              return mCommonService.uploadQiuniu(uploadParams.getForm().getAction(), multipartBody, WeldemexApp.app.token);
            })
            .flatMap(o -> mThreadService.uploadFile(saveParams[0].getFileId(), (int) FileUtils.getFileLength(file) + "", time + "", WeldemexApp.app.token));
  }

  @Override
  public void onLoadWantQuestionThreads() {

    // Suggestions are requested for the same course, task and video time as the post.
    mThreadService.getWantQuestionThreads(mCourseId, mTaskId, mVideoAskTime, 0, 100, WeldemexApp.app.token)
            .subscribe(new SubscriberProcessor<DataPageResult<CourseThread>>(mSubscriptions) {
              @Override
              public void onNext(DataPageResult<CourseThread> threads) {

                mView.showWantQuestionThreads(threads);
              }

              @Override
              public void onError(ErrorResult.Error error) {

                // On failure, a toast shows the message and the view switches to editing instead
                // of showing the list.
                ToastUtils.showShort(error.message);
                mView.switchEditState();
              }
            });
  }

  /**
   * 根据上传的图片列表（files）创建上传的图片ID队列
   * @param files 上传的文件
   * @return 上传图片文件ID队列
   */
  private List<Integer> createImageFileIds(@Nullable File... files) {

    List<Integer> fileIds = new ArrayList<>();

    // Null yields an empty list, the same as a post without images.
    if (files == null) {
      return fileIds;
    }

    // 遍历上传的图片
    for (File file : files) {

      // 遍历键值对，查询保存在 Map 中的 fileid
      for (Map.Entry<String, Integer> entry : mFileIds.entrySet()) {
        if (entry.getKey().equals(file.getAbsolutePath())) {
          fileIds.add(entry.getValue());
        }
      }
    }
    return fileIds;
  }
}
