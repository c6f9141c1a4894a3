package com.weldemex.kuozhi.ui.study.thread.post;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.io.File;

/**
 * @ClassName ThreadPostDetailContract
 * 提问发布契约
 */
public interface ThreadPostDetailContract {

    /**
     * The screen side of posting a question: dialog, post button state, and the "may want to ask"
     * list.
     */
    interface View extends IBaseView {

        /**
         * 切换到输入编辑状态
         */
        void switchEditState();

        /**
         * 发布提问成功消息
         */
        void showPostSuccessMsg();

        /**
         * 发布提问错误消息
         * @param msg 错误消息
         */
        void showPostErrorMsg(String msg);

        /**
         * 加载可能想问列表
         * @param result 提问列表
         */
        void showWantQuestionThreads(DataPageResult<CourseThread> result);

        /**
         * 显示上传数据对话框
         * @param prompt 上传提示，内容上传中...等
         */
        void showDialog(String prompt);

        /**
         * 关闭上传数据对话框
         */
        void dismissDialog();

        /**
         * "发送"按钮是否可点击
         * @param enable 可用
         */
        void enablePostButton(boolean enable);
    }

    /**
     * Uploads any attachments, then posts the question. It also loads related threads for the same
     * course or task.
     */
    interface Presenter extends IBasePresenter {

        /**
         * 发帖子
         * @param content 字符内容
         * @param audioFile 音频文件
         * @param duration 音频时长
         * @param videoFile 视频文件
         * @param videoLength 视频长度
         * @param imageFiles 图片文件
         */
        void onPostThread(String content, File audioFile, int duration, File videoFile, int videoLength, File... imageFiles);

        /**
         * 加载可能想问的帖子列表
         */
        void onLoadWantQuestionThreads();
    }
}
