/*
 * Shows a course's chapters as tabs and each chapter's lessons with their cache state, and lets
 * the user cache or delete lessons. Opened from a course, it first saves the course row and
 * fetches the catalogue, then asks the presenter for the chapter map. Opened from the cache, it
 * asks the presenter straight away. Tapping a lesson asks the presenter about course membership;
 * setCourseMember then starts the download for that row. Progress events update the lesson models
 * kept in mCourseTasks, the shown row and the cached counts per chapter.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.download.v2.adapter.CourseCacheHeaderAdapter;
import com.weldemex.kuozhi.ui.study.download.v2.adapter.CourseCacheTaskAdapter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.kuozhi.ui.study.download.v2.helper.LessonDownloadManager;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ESShadowLayout;
import com.weldemex.kuozhi.util.SharedPrefsHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 课程缓存管理
 * <p>
 * A course's lessons by chapter with their cache state. Opened from a course (fromCache false) it
 * first saves the course and its catalogue for offline use; opened from "my cache" it works from
 * what was saved. A lesson is cached after the course membership is checked; "编辑" picks cached
 * lessons to delete.
 */
public class CourseCacheManagerActivity extends BaseActivity<CourseCacheManagerContract.Presenter> implements CourseCacheManagerContract.View {
    public static final String COURSE_ID = "courseId";
    public static final String FROM_CACHE = "fromCache";

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rv_header)
    RecyclerView rvHeader;
    @BindView(R.id.rv_tasks)
    RecyclerView rvTasks;
    @BindView(R.id.llEmpty)
    View llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.cvDeleteMenu)
    CardView cvDeleteMenu;
    @BindView(R.id.tvAllSelect)
    TextView tvAllSelect;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.llShowOrHideLesson)
    ESShadowLayout llShowOrHideLesson;
    @BindView(R.id.tvShowOrHideLessonIcon)
    ESNewIconView tvShowOrHideLessonIcon;
    @BindView(R.id.tvShowOrHideLesson)
    TextView tvShowOrHideLesson;
    @BindView(R.id.tvFreeSpace)
    TextView tvFreeSpace;

    private int mCourseId;
    private boolean mFromCache;
    /**
     * When true, only lessons that have a download model are listed. It starts equal to mFromCache
     * and is flipped by the show-or-hide button.
     */
    private boolean mOnlyCached;
    /**
     * Chapter to its lessons, as last delivered by the presenter. The keys feed the header tabs,
     * and recountCached writes each chapter's cachedNum back onto its key.
     */
    private Map<CourseItemBean, List<CourseItemBean>> mCourseTasks;
    private CourseCacheHeaderAdapter mHeaderAdapter;
    private CourseCacheTaskAdapter mTaskAdapter;

    public static void toActivity(Context context, int courseId, boolean fromCache) {
        Intent intent = new Intent(context, CourseCacheManagerActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(FROM_CACHE, fromCache);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_course_cache_manager;
    }

    @Override
    protected CourseCacheManagerContract.Presenter createPresenter() {
        // The extras are read here and kept in fields that initView then uses; a missing course id
        // gives 0.
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        mFromCache = getIntent().getBooleanExtra(FROM_CACHE, false);
        return new CourseCacheManagerPresenter(this, mCourseId, mFromCache);
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(R.string.course_cache_manager_title));
        // Tells the download manager which course downloads belong to before any lesson is started
        // from this screen.
        LessonDownloadManager.setCourseId(mCourseId);
        // Opened from the cache, the list starts with only cached lessons; opened from a course,
        // it starts with all of them.
        mOnlyCached = mFromCache;
        mHeaderAdapter = new CourseCacheHeaderAdapter(this);
        rvHeader.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvHeader.setAdapter(mHeaderAdapter);
        mHeaderAdapter.setOnItemClickListener((view, position) -> {
            mHeaderAdapter.setSelectItem(position);
            showSelectedTasks();
        });
        mTaskAdapter = new CourseCacheTaskAdapter(this);
        rvTasks.setLayoutManager(new LinearLayoutManager(this));
        rvTasks.setAdapter(mTaskAdapter);
        mTaskAdapter.setOnItemClickListener(this::onTaskClicked);
        cvDeleteMenu.setVisibility(View.GONE);
        // Uses the saved course row for the title, or an empty title when the course was never
        // saved; saveCourseForCache fills it in later.
        CourseDB courseDB = RoomDatabase.getInstance().getCourseDao().getByCourseId(mCourseId);
        tvContent.setText(courseDB != null ? courseDB.getTitle() : "");
        updateShowOrHideLesson();
        if (mFromCache) {
            loadCourseTasks();
        } else {
            saveCourseForCache();
        }
    }

    private void loadCourseTasks() {
        // Asks the presenter for the chapter map, delivered through showCourseTasks, and for the
        // free space text shown at the bottom.
        mPresenter.subscribe();
        mPresenter.getFreeSpaceInfo();
    }

    /**
     * Saves the course (course, course_empty) and its catalogue, then shows the lessons.
     */
    private void saveCourseForCache() {
        // Chains three steps: fetch the course, save it, and then fetch the catalogue as a tree.
        // The catalogue is stored in SharedPrefs before loadCourseTasks runs, so the presenter can
        // read it offline.
        String token = WeldemexApp.app.token;
        new CourseServiceImpl().getCourse(mCourseId, token)
                .flatMap(courseProject -> {
                    RoomDatabase db = RoomDatabase.getInstance();
                    CourseDB old = db.getCourseDao().getByCourseId(mCourseId);
                    CourseDB courseDB = new CourseDB().from(courseProject);
                    // Carries over the cacheNum of an already saved course, so refreshing the
                    // course info does not reset it to 0.
                    courseDB.cacheNum = old != null ? old.cacheNum : 0;
                    db.getCourseDao().save(courseDB);
                    int userId = ApiTokenUtils.getUserInfo().id;
                    // A course_empty row is saved only when this user has no lesson downloads in
                    // the course yet.
                    if (db.getLessonDownloadDao().getByUserIdAndCourseId(userId, mCourseId).isEmpty()) {
                        db.getCourseEmptyDao().save(new CourseEmptyDB(userId, mCourseId));
                    }
                    tvContent.setText(courseDB.getTitle());
                    return new TaskServiceImpl().getCourseItemWithLessons(mCourseId, "tree", token);
                })
                .subscribe(new SubscriberProcessor<List<CourseItemBean>>() {
                    @Override
                    public void onNext(List<CourseItemBean> courseItems) {
                        SharedPrefsHelper.saveCourseCacheData(mCourseId, courseItems);
                        loadCourseTasks();
                    }
                });
    }

    private void onTaskClicked(CourseItemBean item, int position) {
        // In edit mode a tap only selects or unselects the row and never starts a download.
        if (mTaskAdapter.isEditMode()) {
            mTaskAdapter.toggleSelect(item);
            return;
        }
        if (!item.supportCache || item.task == null) {
            showToast(R.string.course_cache_not_support);
            return;
        }
        // A lesson that already has a download model is left alone, whether it is finished or
        // still in progress.
        if (item.task.m3u8Model != null) {
            return;
        }
        // The download starts only after the membership answer arrives in setCourseMember or
        // setCourseMemberError.
        mPresenter.getCourseMember(mCourseId, item.task.id);
    }

    private void showSelectedTasks() {
        List<CourseItemBean> tasks = new ArrayList<>();
        // Shows an empty list until the chapter map has arrived and there is at least one chapter
        // tab.
        if (mCourseTasks != null && mHeaderAdapter.getItemCount() > 0) {
            CourseItemBean group = mHeaderAdapter.getData().get(mHeaderAdapter.getSelectPosition());
            for (CourseItemBean task : mCourseTasks.get(group)) {
                // With mOnlyCached set, a lesson is listed only if it has a task and that task has
                // a download model.
                if (!mOnlyCached || (task.task != null && task.task.m3u8Model != null)) {
                    tasks.add(task);
                }
            }
        }
        mTaskAdapter.setData(tasks);
        llEmpty.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        // The empty text differs between "no cached lessons" and "no lessons", depending on the
        // current filter.
        tvEmpty.setText(mOnlyCached ? R.string.course_cache_empty_cached : R.string.course_cache_empty);
    }

    private void updateShowOrHideLesson() {
        tvShowOrHideLesson.setText(mOnlyCached ? R.string.course_cache_show_all : R.string.course_cache_show_cached);
        tvShowOrHideLessonIcon.setText(mOnlyCached ? R.string.font_download_unselect : R.string.font_download_select);
    }

    /**
     * Counts the cached lessons of every chapter again after a change.
     */
    private void recountCached() {
        // Nothing to count before the presenter has delivered the chapter map.
        if (mCourseTasks == null) {
            return;
        }
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseTasks.entrySet()) {
            int cached = 0;
            for (CourseItemBean task : entry.getValue()) {
                // A lesson counts as cached only when it supports caching, has a task and that
                // task has a download model.
                cached += task.supportCache && task.task != null && task.task.m3u8Model != null ? 1 : 0;
            }
            entry.getKey().cachedNum = cached;
        }
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.menu_course_cache_edit, 0, R.string.course_cache_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_course_cache_edit) {
            // The same menu item enters and leaves edit mode; its title and the delete bar follow
            // the new state.
            boolean editMode = !mTaskAdapter.isEditMode();
            mTaskAdapter.setEditMode(editMode);
            cvDeleteMenu.setVisibility(editMode ? View.VISIBLE : View.GONE);
            item.setTitle(editMode ? R.string.course_cache_edit_done : R.string.course_cache_edit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tvAllSelect)
    public void onTvAllSelectClicked() {
        mTaskAdapter.toggleSelectAll();
    }

    @OnClick(R.id.tvDelete)
    public void onTvDeleteClicked() {
        int userId = ApiTokenUtils.getUserInfo().id;
        // Deletes the cache of every selected task for the current user, one at a time.
        for (int taskId : mTaskAdapter.getSelectedTaskIds()) {
            LessonDownloadManager.deleteLessonCache(userId, taskId);
        }
        mTaskAdapter.setEditMode(false);
        cvDeleteMenu.setVisibility(View.GONE);
        // invalidateOptionsMenu makes Android rebuild the menu through onCreateOptionsMenu, which
        // sets the item title back to "编辑" now that edit mode is off.
        invalidateOptionsMenu();
        // Reloads the chapter map and free space so the deleted lessons lose their cache state.
        mPresenter.subscribe();
        mPresenter.getFreeSpaceInfo();
    }

    @OnClick(R.id.llShowOrHideLesson)
    public void onTvShowOrHideLesson() {
        mOnlyCached = !mOnlyCached;
        updateShowOrHideLesson();
        showSelectedTasks();
    }

    @Override
    public void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseTasks) {
        mCourseTasks = courseTasks;
        // Keeps the previously chosen chapter when it still exists after a reload; otherwise it
        // falls back to the first one. For example, with tab 3 chosen and only 2 chapters left,
        // tab 0 is selected.
        int select = mHeaderAdapter.getSelectPosition();
        mHeaderAdapter.setData(new ArrayList<>(courseTasks.keySet()));
        mHeaderAdapter.setSelectItem(select < courseTasks.size() ? select : 0);
        showSelectedTasks();
    }

    @Override
    public void updateListViewItemStatus(int position, DownloadTaskDbModel task) {
        List<CourseItemBean> items = mTaskAdapter.getData();
        // A position of -1 or beyond the shown list is ignored; the chapter counts are still
        // recounted either way.
        if (position >= 0 && position < items.size() && items.get(position).task != null) {
            items.get(position).task.m3u8Model = task;
            mTaskAdapter.notifyItemChanged(position);
        }
        recountCached();
    }

    @Override
    public void setCourseMember(int lessonId, Member member) {
        // A missing member, or a member without a user, means the user has not joined the course,
        // so nothing is downloaded.
        if (member == null || member.user == null) {
            showToast(R.string.course_cache_join_first);
            return;
        }
        List<CourseItemBean> items = mTaskAdapter.getData();
        // Starts a download for every shown row carrying this lesson id and passes the row
        // position along, so progress can update that row.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).task != null && items.get(i).task.id == lessonId) {
                mPresenter.download(items.get(i), i);
            }
        }
    }

    @Override
    public void setCourseMemberError(int lessonId, String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void updateFreeSpaceInfo(String info) {
        tvFreeSpace.setText(info);
    }

    /**
     * Download progress of a lesson (DownloadTaskUtil.DOWNLOAD_TASK_STATUS) updates its row.
     */
    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // Ignores every other event type, including the first-version DOWNLOAD_STATUS events.
        if (messageEvent.getType() != DownloadTaskUtil.DOWNLOAD_TASK_STATUS) {
            return;
        }
        DownloadTaskDbModel model = (DownloadTaskDbModel) messageEvent.getMessageBody();
        if (mCourseTasks == null) {
            return;
        }
        // Updates the lesson in every chapter, not only the shown one, so switching tabs later
        // shows the new state.
        for (List<CourseItemBean> tasks : mCourseTasks.values()) {
            for (CourseItemBean task : tasks) {
                if (task.task != null && task.task.id == model.lessonId) {
                    task.task.m3u8Model = model;
                }
            }
        }
        // findShown returns null when the lesson is not in the shown list; indexOf then gives -1,
        // and updateListViewItemStatus only recounts the chapters.
        updateListViewItemStatus(mTaskAdapter.getData().indexOf(findShown(model.lessonId)), model);
        mPresenter.getFreeSpaceInfo();
    }

    private CourseItemBean findShown(int lessonId) {
        // Returns the first shown row whose task has this id, or null if none does.
        for (CourseItemBean item : mTaskAdapter.getData()) {
            if (item.task != null && item.task.id == lessonId) {
                return item;
            }
        }
        return null;
    }
}
