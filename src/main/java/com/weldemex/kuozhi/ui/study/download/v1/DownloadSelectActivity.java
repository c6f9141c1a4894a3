/*
 * Implements the View side of the lesson download picker. onCreate reads the CourseProject extra,
 * builds an expandable list over two shared lists and asks a DownloadSelectPresenter to load the
 * course's tasks. The presenter answers through setListViewEvents, which regroups the flat item
 * list into chapter groups and child rows, and through the dialog and status callbacks. Selection
 * is a flag on each LessonItemBean: taps or select-all set it, and the download button consumes
 * it. Status updates reach the adapter both from the presenter and from DOWNLOAD_STATUS events.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.ui.study.download.v1.adapter.DownloadSelectAdapter;
import com.weldemex.kuozhi.ui.study.download.v1.service.M3U8DownService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks lessons of a course to download (first download version): chapters are groups, lessons
 * and unit titles their children; a tap selects a lesson that is not downloaded yet, "下载" starts
 * the selected ones. Download progress arrives as MessageEvent(M3U8DbModel, DOWNLOAD_STATUS).
 */
public class DownloadSelectActivity extends AppCompatActivity implements DownloadSelectContract.View {
    public static final String COURSE_PROJECT = "course_project";

    private DownloadSelectPresenter mPresenter;
    private ExpandableListView mListView;
    private TextView tvSelectAll;
    private TextView tvDownload;
    private DownloadSelectAdapter mAdapter;
    /**
     * Both lists are owned here and handed to the adapter once. They are only cleared and refilled
     * in place, never replaced, so the adapter keeps seeing them.
     */
    private List<LessonItemBean> mGroupItems = new ArrayList<>();
    private List<List<LessonItemBean>> mChildItems = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Definition index sent with every download; nothing in this class changes it from 0.
     */
    private int mVideoDefinition = 0;

    public static void launch(Context context, CourseProject courseProject) {
        Intent intent = new Intent(context, DownloadSelectActivity.class);
        intent.putExtra(COURSE_PROJECT, courseProject);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_select);
        setTitle(R.string.download_select_title);
        CourseProject courseProject = (CourseProject) getIntent().getSerializableExtra(COURSE_PROJECT);
        mListView = findViewById(R.id.elv_download_lessons);
        tvSelectAll = findViewById(R.id.tv_download_select_all);
        tvDownload = findViewById(R.id.tv_download_start);
        mAdapter = new DownloadSelectAdapter(this, mGroupItems, mChildItems);
        mListView.setAdapter(mAdapter);
        // Only lesson rows that are not locked and have no old download record can be toggled;
        // chapters, units and already cached lessons ignore the tap. Returning true marks the
        // click as handled.
        mListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            LessonItemBean item = mAdapter.getChild(groupPosition, childPosition);
            if ("lesson".equals(item.itemType) && !item.lock && item.m3u8ModelOld == null) {
                item.isSelected = !item.isSelected;
                mAdapter.notifyDataSetChanged();
            }
            return true;
        });
        tvSelectAll.setOnClickListener(v -> selectAll());
        tvDownload.setOnClickListener(v -> downloadSelected());
        EventBus.getDefault().register(this);
        mPresenter = new DownloadSelectPresenter(this, courseProject);
        mPresenter.onLoadCourseTask(courseProject.id);
    }

    /**
     * Uses the same test as a single tap; rows that are already selected stay selected.
     */
    private void selectAll() {
        for (List<LessonItemBean> children : mChildItems) {
            for (LessonItemBean item : children) {
                if ("lesson".equals(item.itemType) && !item.lock && item.m3u8ModelOld == null) {
                    item.isSelected = true;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each flag is cleared as its lesson is handed to the presenter, so pressing the button again
     * does not submit the same lessons twice.
     */
    private void downloadSelected() {
        for (List<LessonItemBean> children : mChildItems) {
            for (LessonItemBean item : children) {
                if (item.isSelected) {
                    item.isSelected = false;
                    mPresenter.download(item, mVideoDefinition);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread because it touches the adapter; only DOWNLOAD_STATUS events are
     * handled, and their body must be an M3U8DbModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStatus(MessageEvent messageEvent) {
        if (messageEvent.getType() == M3U8DownService.DOWNLOAD_STATUS) {
            M3U8DbModel model = (M3U8DbModel) messageEvent.getMessageBody();
            mAdapter.updateDownloadStatus(model.lessonId, model);
        }
    }

    @Override
    public void showDialog() {
        // The dialog is created on the first call and reused on later ones.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.download_loading));
        }
        mProgressDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Chapters become groups; the lessons and units after a chapter are its children. Lessons
     * before the first chapter go into an untitled group.
     */
    @Override
    public void setListViewEvents(List<LessonItemBean> lessonItems) {
        // Example: lesson A, chapter C1, lesson B, unit U gives groups [untitled, C1] with
        // children [[A], [B, U]]. A chapter with nothing after it keeps an empty child list.
        // Clearing first makes a repeated call replace the old tree.
        mGroupItems.clear();
        mChildItems.clear();
        List<LessonItemBean> children = null;
        for (LessonItemBean item : lessonItems) {
            if ("chapter".equals(item.itemType)) {
                mGroupItems.add(item);
                children = new ArrayList<>();
                mChildItems.add(children);
            } else {
                // children is null only before the first chapter, so at most one untitled group is
                // made and it always comes first.
                if (children == null) {
                    LessonItemBean group = new LessonItemBean();
                    group.title = getString(R.string.download_no_chapter);
                    group.itemType = "chapter";
                    mGroupItems.add(group);
                    children = new ArrayList<>();
                    mChildItems.add(children);
                }
                children.add(item);
            }
        }
        // Groups are expanded only after the adapter is notified, so every index up to the new
        // group count exists.
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mGroupItems.size(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void updateListViewItemStatus(int lessonId, M3U8DbModel m3U8DbModel) {
        // Posted to the UI thread, so the presenter may call this from a worker thread.
        runOnUiThread(() -> mAdapter.updateDownloadStatus(lessonId, m3U8DbModel));
    }

    @Override
    protected void onDestroy() {
        // Unregistering and unsubscribing here stop events and presenter callbacks from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
        super.onDestroy();
    }
}
