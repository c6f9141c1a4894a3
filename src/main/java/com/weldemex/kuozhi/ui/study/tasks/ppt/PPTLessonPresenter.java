/*
 * Loads a lesson task with the app's stored token and hands the string list under its content's
 * "resource" key to the view. The request's subscription joins the base class's subscription
 * collection. subscribe does no startup work.
 */
package com.weldemex.kuozhi.ui.study.tasks.ppt;

import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class PPTLessonPresenter extends BaseRecyclePresenter implements PPTLessonContract.Presenter {
  private ITaskService mTaskService = new TaskServiceImpl();
  private PPTLessonContract.View mView;

  public PPTLessonPresenter(PPTLessonContract.View view) {
    mView = view;
  }

  @Override
  public void getPPTList(int courseId, int taskId) {
    // courseId is never used; only taskId and the global token reach the service.
    mTaskService.getTask(taskId, WeldemexApp.app.token)
        .subscribe(new SubscriberProcessor<LessonItemBean>(mSubscriptions) {

          @Override
          public void onNext(LessonItemBean lessonItemBean) {
            // content must have been deserialized as a Gson map, or this cast throws; a missing
            // "resource" key passes null to showPTT.
            LinkedTreeMap content = (LinkedTreeMap) lessonItemBean.content;
            mView.showPTT((List<String>) content.get("resource"));
          }
        });
  }

  @Override
  public void subscribe() {

  }
}
