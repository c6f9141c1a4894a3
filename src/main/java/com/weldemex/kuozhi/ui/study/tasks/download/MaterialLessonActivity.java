/*
 * Lists a download task's materials and tracks each row through its status field. A row becomes 3
 * when its URL is requested, 1 on download start or progress, 2 on completion or when a complete
 * file is already on disk, and 4 on failure or an empty URL. The presenter delivers the list
 * through setMaterialList and a URL through setMaterialUrl. The shared MaterialDownloadManager
 * reports start, progress and end through the DownloadStatusUpdater callbacks, which are matched
 * to rows by task id via mDownloading. Only one URL request runs at a time.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.study.tasks.download.helper.MaterialDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The materials of a download task: one row per file (or link) with its download state. A tap on
 * a file asks the school for its address and downloads it into files/materials/<courseId>/; a
 * tap on a link opens it.
 */
public class MaterialLessonActivity extends BaseActivity<MaterialLessonPresenter>
        implements MaterialLessonContract.View, MaterialDownloadManager.DownloadStatusUpdater {

    private int mCourseId;
    private int mTaskId;
    private MaterialLessonAdapter mAdapter;
    private List<MaterialLessonBean> mMaterials = new ArrayList<>();
    /**
     * The row whose URL request is outstanding; while it is set, taps on other files are ignored.
     * setMaterialUrl clears it.
     */
    private MaterialLessonBean mPendingItem;
    /**
     * Maps a download task id to its row; an entry is removed when the download ends.
     */
    private final Map<Integer, MaterialLessonBean> mDownloading = new HashMap<>();

    public static void launch(Context context, int courseId, int taskId, String title) {
        context.startActivity(new Intent(context, MaterialLessonActivity.class)
                .putExtra("courseId", courseId)
                .putExtra("taskId", taskId)
                .putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_lesson);
        mCourseId = getIntent().getIntExtra("courseId", 0);
        mTaskId = getIntent().getIntExtra("taskId", 0);
        ((TextView) findViewById(R.id.tv_material_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_material_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_material);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MaterialLessonAdapter(this);
        mAdapter.setOnItemClickListener((v, i, item) -> onItemClick(item));
        recyclerView.setAdapter(mAdapter);
        // If with() throws IllegalStateException, a singleton is built from the application
        // context before the download manager is used.
        try {
            OkDownload.with();
        } catch (IllegalStateException notSetUp) {
            OkDownload.setSingletonInstance(new OkDownload.Builder(getApplicationContext()).build());
        }
        // Registered before any download starts, so this screen receives the callbacks; onDestroy
        // removes it.
        MaterialDownloadManager.getImpl().addUpdater(this);
        mPresenter = new MaterialLessonPresenter(this);
        mPresenter.getMaterialList(mCourseId, mTaskId);
    }

    private File getMaterialDir() {
        // One directory per course under the app's internal files.
        return new File(getFilesDir(), "materials" + File.separator + mCourseId);
    }

    private String fileNameOf(MaterialLessonBean item) {
        // Falls back to "<id>-<title>"; for example, id 12 with title Notes gives "12-Notes".
        // setMaterialList and the download use the same name, so a finished file is found again on
        // the next visit.
        return TextUtils.isEmpty(item.fileName) ? item.id + "-" + item.title : item.fileName;
    }

    private void onItemClick(MaterialLessonBean item) {
        // Link rows open in a viewer and are never downloaded.
        if ("link".equals(item.type)) {
            if (!TextUtils.isEmpty(item.link)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
            }
            return;
        }
        // Taps on rows that are downloading (1) or waiting for a URL (3) are ignored. Status 2
        // only shows the saved path; any other status starts a new request.
        if (item.status == 1 || item.status == 3) {
            return;
        }
        if (item.status == 2) {
            showToast(getString(R.string.downloaded) + "：" + new File(getMaterialDir(), fileNameOf(item)).getAbsolutePath());
            return;
        }
        // Another file tapped while a request is pending is ignored, and its status does not
        // change.
        if (mPendingItem != null) {
            return;
        }
        mPendingItem = item;
        item.status = 3;
        mAdapter.notifyDataSetChanged();
        mPresenter.getMaterialUrl(mCourseId, mTaskId, item.id);
    }

    @Override
    public void setMaterialList(List<MaterialLessonBean> list) {
        mMaterials = list;
        for (MaterialLessonBean item : list) {
            File file = new File(getMaterialDir(), fileNameOf(item));
            // A file counts as complete when it is non-empty and at least fileSize bytes long;
            // even with a fileSize of 0, an empty file does not count.
            if (!"link".equals(item.type) && file.exists() && file.length() > 0 && file.length() >= item.fileSize) {
                item.status = 2;
                item.progress = file.length();
            }
        }
        mAdapter.setData(list);
    }

    @Override
    public void setMaterialUrl(String url) {
        // The pending row is taken and cleared first, so the next tap can proceed even when this
        // URL turns out to be empty.
        MaterialLessonBean item = mPendingItem;
        mPendingItem = null;
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            item.status = 4;
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Creates the course directory if it is missing; the call does nothing when the directory
        // already exists.
        getMaterialDir().mkdirs();
        DownloadTask task = MaterialDownloadManager.getImpl().startDownload(url, getMaterialDir().getAbsolutePath(), fileNameOf(item));
        // The row stays at status 3 until downloadStart finds it through this mapping.
        mDownloading.put(task.getId(), item);
    }

    public List<MaterialLessonBean> getMaterials() {
        return mMaterials;
    }

    @Override
    public void downloadStart(DownloadTask task) {
        // The manager is shared, so tasks not started by this screen find no row and are ignored.
        MaterialLessonBean item = mDownloading.get(task.getId());
        if (item != null) {
            item.status = 1;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void downloadProgress(DownloadTask task, long currentOffset) {
        MaterialLessonBean item = mDownloading.get(task.getId());
        if (item != null) {
            item.status = 1;
            item.progress = currentOffset;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void downloadEnd(DownloadTask task, EndCause cause) {
        // Removed so the row is no longer tracked. COMPLETED gives 2, with progress set to the
        // real file length; any other cause gives 4.
        MaterialLessonBean item = mDownloading.remove(task.getId());
        if (item != null) {
            item.status = cause == EndCause.COMPLETED ? 2 : 4;
            if (cause == EndCause.COMPLETED && task.getFile() != null) {
                item.progress = task.getFile().length();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        MaterialDownloadManager.getImpl().removeUpdater(this);
        super.onDestroy();
    }
}
