/*
 * Shows the favorite course sets in a list and opens a course set when a row is tapped. onCreate
 * wires the list, adapter and empty view once. Every onResume asks the course set service for up
 * to 1000 favorites with the app token and replaces the adapter's data, so the list refreshes each
 * time the screen returns. The subscriptions list is handed to each SimpleSubscriber, and
 * onDestroy unsubscribes every entry in it.
 */
package com.weldemex.kuozhi.ui.study.courseset.favorite;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.module.study.courseSet.service.CourseSetServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.adapter.StudyLiveListAdapter;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的课程，点开进入课程详情。
 */
public class MyCollectActivity extends AppCompatActivity {
    private final List<rx.Subscription> mSubscriptions = new ArrayList<>();
    private StudyLiveListAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        setTitle("我的收藏");
        RecyclerView recyclerView = findViewById(R.id.rv_collect);
        mEmptyView = findViewById(R.id.tv_collect_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StudyLiveListAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // The row's id is read from the adapter at click time, so it follows whatever data the
        // last load set.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                CourseSetActivity.launch(this, mAdapter.getItem(position).id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 0 with size 1000 loads the whole favorite list in one request; no further pages are
        // ever fetched.
        new CourseSetServiceImpl().getMyFavoriteCourseSet(0, 1000, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<DataPageResult<Study>>(mSubscriptions, true) {
                    @Override
                    public void onNext(DataPageResult<Study> result) {
                        mAdapter.setNewData(result.data);
                        // A null or empty page shows the empty view; setNewData has already
                        // received the same value.
                        mEmptyView.setVisibility(result.data == null || result.data.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        for (rx.Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
