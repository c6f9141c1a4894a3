/*
 * Pairs a presenter that fetches a task's slide list with a view that receives that list as
 * strings.
 */
package com.weldemex.kuozhi.ui.study.tasks.ppt;

import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public class PPTLessonContract {
  interface Presenter extends IBasePresenter {
    void getPPTList(int courseId, int taskId);
  }

  public interface View extends IBaseView {
    void showPTT(List<String> pptList);
  }
}
