/*
 * Defines both sides of the course cache manager screen. The View receives the grouped lessons,
 * the download status of each item, course membership results and a free-space text. The Presenter
 * takes course selection, download, membership and free-space requests, and these lead to those
 * View calls.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;
import java.util.Map;

public interface CourseCacheManagerContract {
  interface View extends IBaseView {

    /**
     * Keys are the sections, each mapped to its ordered lesson items.
     */
    void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseTasks);

    void updateListViewItemStatus(int position, DownloadTaskDbModel task);

    void setCourseMember(int lessonId, Member member);

    void setCourseMemberError(int lessonId, String errMsg);

    void updateFreeSpaceInfo(String info);
  }

  interface Presenter extends IBasePresenter {

    void setCourseProject(int courseProjectId);

    void download(CourseItemBean task, int position);

    void getCourseMember(int courseId, int lessonId);

    void getFreeSpaceInfo();
  }
}
