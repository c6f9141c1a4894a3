/*
 * Loads a course's saved tree of chapters and lessons and reshapes it into an ordered map of
 * sections to lesson items. It then marks which lessons can be cached and how many already have a
 * download record, and hands the map to the view. subscribe reads the data saved in
 * SharedPrefsHelper, and handleLessons also writes the total of cacheable lessons into the
 * course's Room record. Separate calls start a lesson download, fetch the course membership, and
 * report cached bytes against device free space. The cacheNum field is shared by handleLessons and
 * filterLesson and is reset on each pass.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.util.Log;
import android.util.SparseArray;

import com.blankj.utilcode.util.FileUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.CacheHelper;
import com.weldemex.kuozhi.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.kuozhi.ui.study.download.v2.helper.LessonDownloadManager;
import com.weldemex.kuozhi.util.ConvertUtilsEx;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.SharedPrefsHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import utils.CollectionUtils;
import utils.DeviceUtils;
import utils.ToastUtils;

public class CourseCacheManagerPresenter extends BaseRecyclePresenter implements CourseCacheManagerContract.Presenter {
  private CourseCacheManagerContract.View mView;
  /**
   * Changed by setCourseProject. Every later load and record update uses the new id.
   */
  private int mCourseProjectId;
  private int mUserId;
  private boolean mFromCache;
  private IUserService mUserService = new UserServiceImpl();
  private ITaskService mTaskService = new TaskServiceImpl();
  /**
   * Running total of cacheable lessons over all sections. filterLesson adds to it during
   * handleLessons, which then saves it.
   */
  private int cacheNum = 0;
  private CacheHelper mCacheHelper;

  public CourseCacheManagerPresenter(CourseCacheManagerContract.View view, int courseProjectId, boolean fromCache) {
    mView = view;
    mCourseProjectId = courseProjectId;
    mFromCache = fromCache;

    mCacheHelper = new CacheHelper();

    // Read once at construction. The id scopes the download record lookups in
    // loadLocalLessonStatus.
    mUserId = ApiTokenUtils.getUserInfo().id;
  }

  @Override
  public void setCourseProject(int courseProjectId) {
    mCourseProjectId = courseProjectId;
  }

  @Override
  public void subscribe() {
    getCourseItemFromCache();
  }

  private void getCourseItemFromNet() {
    mTaskService.getCourseItemWithLessons(mCourseProjectId, "tree", WeldemexApp.app.token)
            .flatMap(courseItemBeans -> {
              Map<CourseItemBean, List<CourseItemBean>> courseItems = convert(courseItemBeans);
              handleLessons(courseItems);
              mView.showCourseTasks(courseItems);
              return Observable.just(courseItems);
            })
            .subscribe(new SubscriberProcessor());
  }

  private void getCourseItemFromCache() {
    rx.Observable.create(subscriber -> {
      // convert turns a null or empty saved list into an empty map, so the view then receives no
      // sections and the course count is saved as 0.
      List<CourseItemBean> courseItemBeans = SharedPrefsHelper.getCourseCacheData(mCourseProjectId);
      Map<CourseItemBean, List<CourseItemBean>> courseItems = convert(courseItemBeans);
      handleLessons(courseItems);
      subscriber.onNext(courseItems);
      subscriber.onCompleted();
    }).compose(RxUtils.switch2Main()).subscribe(new Observer<Map<CourseItemBean, List<CourseItemBean>>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        // A failure in reading, converting or counting ends here as a single toast, and the list
        // is left as it was.
        mView.showToast("加载数据失败");
      }

      @Override
      public void onNext(Map<CourseItemBean, List<CourseItemBean>> courseItems) {
        mView.showCourseTasks(courseItems);
      }
    });
  }

  /**
   * The order inside the loop matters: filterLesson must clear supportCache before
   * loadLocalLessonStatus counts the cacheable items. cacheNum is reset so that reloads do not add
   * up. For example, sections with 3 and 2 cacheable lessons save 5.
   */
  public void handleLessons(Map<CourseItemBean, List<CourseItemBean>> courseItems) {
    cacheNum = 0;
    for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : courseItems.entrySet()) {
      filterLesson(entry.getValue());
      loadLocalLessonStatus(entry.getKey(), entry.getValue());
    }
    updateCourseCacheNum(cacheNum);
  }

  private void updateCourseCacheNum(int cacheNum) {
    // Only an existing course record is updated. No record is created when none is stored.
    CourseDB course = RoomDatabase.getInstance().getCourseDao().getByCourseId(mCourseProjectId);
    if (course != null) {
      course.cacheNum = cacheNum;
      RoomDatabase.getInstance().getCourseDao().save(course);
    }
  }

  /**
   * supportCache is only ever set to false here, so an item that passes every check keeps the
   * value it arrived with. An item with no task is never cacheable.
   */
  private void filterLesson(List<CourseItemBean> items) {
    for (CourseItemBean item : items) {
      CourseTaskBean task = item.task;
      Log.d("filterLesson", item.title + "==>" + item.type + "==>"
              + (task != null ? task.type : ""));
      if (task == null) {
        item.supportCache = false;
        continue;
      }
      // task.type must be non-null, because equals is called on it directly.
      String type = task.type;
      if (type.equals("video")
              && "published".equals(task.status)
              && "self".equals(task.mediaSource)
              && "cloud".equals(item.task.getMediaStorage())) {
      } else if (type.equals("ppt")
              && "published".equals(task.status)) {
      } else if (type.equals("live")
              && "videoGenerated".equals(task.getReplayStatus())) {

      } else if (item.type.equals("chapter") && item.type.equals("unit")) {

      } else {
        item.supportCache = false;
        continue;
      }
      // A task that passes the type checks is still not cacheable when its upload file is in local
      // storage. Otherwise it adds one to cacheNum.
      if (task.uploadFile != null && "local".equals(task.uploadFile.storage)) {
        item.supportCache = false;
      } else {
        cacheNum += 1;
      }

    }
  }

  /**
   * Sets the section's cacheNum to its count of cacheable lessons, and its cachedNum to how many
   * of them have a stored download record for this user. For example, 4 cacheable lessons with
   * records for 2 give 4 and 2. With no cacheable lessons it returns before cachedNum is reset.
   */
  public void loadLocalLessonStatus(CourseItemBean item, List<CourseItemBean> items) {
    List<CourseItemBean> tasks = new ArrayList<>();
    for (CourseItemBean courseItemBean : items) {
      if (courseItemBean.supportCache) {
        tasks.add(courseItemBean);
      }
    }
    item.cacheNum = tasks.size();
    if (CollectionUtils.isEmpty(tasks)) {
      return;
    }
    int[] taskIds = new int[tasks.size()];
    int i = 0;
    for (CourseItemBean task : tasks) {
      taskIds[i] = task.task.id;
      // Cleared first, so a lesson with no record found this time does not keep a model from an
      // earlier pass.
      task.task.m3u8Model = null;
      i++;
    }
    // A single lookup for all ids. The result is keyed by task id.
    SparseArray<DownloadTaskDbModel> modelSparseArray = DownloadTaskUtil.getM3U8ModelList(taskIds, mUserId, -1);
    item.cachedNum = 0;
    if (modelSparseArray == null || modelSparseArray.size() == 0) {
      return;
    }
    for (CourseItemBean task : tasks) {
      task.task.m3u8Model = modelSparseArray.get(task.task.id);
      if (task.task.m3u8Model != null) {
        item.cachedNum += 1;
      }
    }

  }

  /**
   * There are two input shapes. A single top-level item with isExist 0 acts as a wrapper: each of
   * its children becomes a section holding its flattened lessons. Otherwise each top-level item is
   * a section whose children hold units. The LinkedHashMap keeps the source order.
   */
  public static Map<CourseItemBean, List<CourseItemBean>> convert(List<CourseItemBean> courses) {
    Map<CourseItemBean, List<CourseItemBean>> items = new LinkedHashMap<>();
    if (courses != null && courses.size() != 0) {
      if (courses.size() == 1 && courses.get(0).isExist == 0) {
        for (CourseItemBean child : courses.get(0).children) {
          items.put(child, sortAdapterItems(child.children));
        }
      } else {
        for (CourseItemBean course : courses) {
          items.put(course, sortAdapterItemsWithUnit(course.children));
        }
      }
    }
    return items;
  }

  /**
   * A child with isExist 1 appears as a row itself, followed by the lessons of all its children.
   * Those lessons alone are also stored in its unitLessonList.
   */
  public static List<CourseItemBean> sortAdapterItemsWithUnit(List<CourseItemBean> items) {
    List<CourseItemBean> lessonItems = new ArrayList<>();
    for (CourseItemBean item : items) {
      if (item.isExist == 1) {
        lessonItems.add(item);
      }
      List<CourseItemBean> courseTasks = new ArrayList<>();
      for (CourseItemBean unitItem : item.children) {
        List<CourseItemBean> courseItems = getSortedTasks(unitItem.tasks, unitItem.number);
        courseTasks.addAll(courseItems);
        lessonItems.addAll(courseItems);
      }
      item.unitLessonList = courseTasks;
    }
    return lessonItems;
  }

  public static List<CourseItemBean> sortAdapterItems(List<CourseItemBean> items) {
    List<CourseItemBean> lessonItems = new ArrayList<>();
    for (CourseItemBean item : items) {
      lessonItems.addAll(getSortedTasks(item.tasks, item.number));
    }
    return lessonItems;
  }

  /**
   * tasks must be non-empty, because tasks.get(0) is read first. A leading preparation task trades
   * places with the next task, so [prep, A, B] yields A, prep, B.
   */
  public static List<CourseItemBean> getSortedTasks(List<CourseTaskBean> tasks, int number) {
    List<CourseItemBean> items = new ArrayList<>();
    int i = 0;
    // a leading preparation task is placed after the task that follows it
    if ("preparation".equals(tasks.get(0).mode) && tasks.size() > 1) {
      items.add(CourseItemBean.convert(tasks.get(1), number, CourseItemType.LESSON.toString()));
      items.add(CourseItemBean.convert(tasks.get(0), number, CourseItemType.LESSON.toString()));
      i = 2;
    }
    for (int j = i; j < tasks.size(); j++) {
      // This applies only when no swap happened. After a swap j starts at 2 and never equals 0.
      if (j == 0 && tasks.get(j).mode == null) {
        tasks.get(j).mode = CourseItemType.LESSON.toString();
      }
      items.add(CourseItemBean.convert(tasks.get(j), number, CourseItemType.LESSON.toString()));
    }
    return items;
  }

  @Override
  public void download(CourseItemBean item, int position) {
    // item.task must be non-null for any non-null item, because its id is read below.
    if (item == null) {
      ToastUtils.showShort(R.string.task_is_not_exist);
      return;
    }
    Log.d("download", "download: " + item.task.id);
    LessonDownloadManager.downloadLesson(item.task.id, position);
  }

  @Override
  public void getCourseMember(int courseId, final int lessonId) {
    mUserService.getCourseMember(courseId).subscribe(new SimpleSubscriber<Member>(mSubscriptions) {
      @Override
      public void onStart() {
        super.onStart();
        mView.showLoadingDialog("");
      }

      @Override
      public void onError(ErrorResult.Error error) {
        mView.setCourseMemberError(lessonId, error.message);
      }

      @Override
      public void onNext(Member member) {
        mView.setCourseMember(lessonId, member);
      }

      @Override
      public void onFinish() {
        super.onFinish();
        mView.dismissLoadingDialog();
      }
    });
  }

  @Override
  public void getFreeSpaceInfo() {
    rx.Observable.create((emitter -> {
      final String leftSpace = ConvertUtilsEx.convertFromBytes(DeviceUtils.getDeviceFreeSize());
      long m3u8FileSize = FileUtils.getLength(mCacheHelper.getM3u8FilePath(0));
      long pptFileSize = FileUtils.getLength(mCacheHelper.getPPTFilePath(0));
      // Adds the sizes of the m3u8 and PPT cache locations given by CacheHelper. A negative sum is
      // shown as zero.
      long totalFileSize = (m3u8FileSize + pptFileSize);
      totalFileSize = totalFileSize < 0 ? 0 : totalFileSize;

      emitter.onNext(String.format("已经缓存%s / 剩余%s空间", ConvertUtilsEx.convertFromBytes(totalFileSize), leftSpace));
      emitter.onCompleted();
    }), Emitter.BackpressureMode.LATEST).compose(RxUtils.switch2Main()).subscribe(new Subscriber<String>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(String info) {
        mView.updateFreeSpaceInfo(info);
      }

    });
  }
}
