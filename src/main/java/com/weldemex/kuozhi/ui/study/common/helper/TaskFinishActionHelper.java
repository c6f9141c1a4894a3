/*
 * Default TaskFinishHelper.ActionListener: onError toasts a failure notice and onShowFinishDialog
 * toasts a congratulation before calling onFinishTask, while onFinish only calls onFinishTask,
 * which is empty here and can be overridden by a subclass.
 */
package com.weldemex.kuozhi.ui.study.common.helper;

import com.weldemex.kuozhi.bean.study.common.TaskEvent;

import utils.ToastUtils;

/**
 * Default reaction of a learning screen to its task being finished: a short notice.
 */
public class TaskFinishActionHelper implements TaskFinishHelper.ActionListener {

    public TaskFinishActionHelper() {
    }

    @Override
    public void onFinishTask() {
    }

    @Override
    public void onError() {
        ToastUtils.showShort("完成任务失败");
    }

    @Override
    public void onFinish(TaskEvent taskEvent) {
        onFinishTask();
    }

    @Override
    public void onShowFinishDialog(TaskEvent taskEvent) {
        ToastUtils.showShort("恭喜！你已完成该任务");
        onFinishTask();
    }
}
