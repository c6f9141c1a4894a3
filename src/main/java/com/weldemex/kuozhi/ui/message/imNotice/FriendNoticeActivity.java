/*
 * Shows the current user's follower notifications, one row per distinct sender, and lets the user
 * follow a sender back. Each time the screen starts, it reloads every notification in one request.
 * Once the rows are added, it asks for the user's relation to each sender and stores the answers
 * by row position, so the adapter can show each row's state. A successful follow refreshes those
 * relations. It also sets a flag that makes the next onStop post a sticky MessageEvent with code
 * 41.
 */
package com.weldemex.kuozhi.ui.message.imNotice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.message.im.adapter.FriendNewsAdapter;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import utils.ToastUtils;

public class FriendNoticeActivity extends ToolbarBaseActivity<FriendNoticeContract.Presenter>
    implements FriendNoticeContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.friend_news_list)
    ListView newsList;
    @BindView(R.id.empty)
    TextView mEmptyNotice;
    @BindView(R.id.loading)
    ESContentLoadingLayout mLoading;


    /**
     * List handed to the adapter at construction; cleared on each reload.
     */
    private ArrayList<FollowerNotificationBean.DataBean> mList;

    /**
     * Set only by followSuccess and reset in onStop, so the event is posted once per stop after
     * any number of follows.
     */
    public boolean isFollow = false;

    private FriendNewsAdapter mAdapter;


    /**
     * Sender ids in the order their rows were added; the friendships request sends this list, and
     * its answer is read back by the same index.
     */
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * Relation strings keyed by row position, shared with the adapter; entries are overwritten on
     * each friendships answer, not cleared.
     */
    private SparseArray<String> relations = new SparseArray<>();
    /**
     * Ids already seen in the current load, used to skip duplicate senders; replaced with a new
     * list on every reload.
     */
    private ArrayList existIds;
    private User mUser;

    public static void launch(Context context) {
        Intent intent = new Intent(context, FriendNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_notice);
        mPresenter = new FriendNoticePresenter(this);
        initData();
        // Resets the unread count of the "user" conversation as soon as the screen opens, before
        // any notification has loaded.
        IMClient.getClient().getConvManager().clearReadCount("user");

    }

    private void initData() {
        tvTitle.setText(getString(R.string.friend_verified));
        mList = new ArrayList<>();
        mUser = ApiTokenUtils.getUserInfo();
        mAdapter = new FriendNewsAdapter(mContext, R.layout.friend_news_item, mList, relations);
        newsList.setAdapter(mAdapter);
        // A row's follow action passes that row's user id to ApiFollow.
        mAdapter.setOnItemRelationListener(this::ApiFollow);
    }

    @Nullable
    @Override
    protected View getCustomToolbar(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.toolbar_primary_color, parent, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen rebuilds the list from the server.
        ApiGetNotifications();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFollow) {
            EventBus.getDefault().postSticky(new MessageEvent(41));
            isFollow = false;
        }
    }

    private void ApiFollow(int userId) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "follow");
        // The params carry the current user's id, while the method argument is the user being
        // followed.
        params.put("userId", mUser.id + "");
        mPresenter.follow(WeldemexApp.app.token, userId, params);
    }


    private void ApiGetNotifications() {
        // Cleared before the reload together with ids, so both are rebuilt in the same order.
        mList.clear();
        ids.clear();
        existIds = new ArrayList();
        // Start 0 with limit 10000 fetches the whole list in a single request rather than in
        // pages.
        mPresenter.getNotifications(WeldemexApp.app.token, 0, 10000);
    }

    private void ApiGetFriendships() {
        mPresenter.getFriendships(WeldemexApp.app.token, mUser.id, ids);
    }


    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void setNotifications(FollowerNotificationBean notifications) {
        // With no notifications only the empty notice is shown, and no friendships request is
        // made.
        if (notifications.getData().size() == 0) {
            mEmptyNotice.setVisibility(View.VISIBLE);
        } else {
            for (FollowerNotificationBean.DataBean bean : notifications.getData()) {
                // Senders 5, 7, 5 give two rows and ids [5, 7]; the second notice from 5 is
                // dropped.
                if (!existIds.contains(bean.getContent().getUserId())) {
                    mAdapter.addItem(bean);
                    ids.add(bean.getContent().getUserId());
                    existIds.add(bean.getContent().getUserId());
                }
            }
            // Called after the loop so the request carries the complete id list.
            ApiGetFriendships();
        }
    }

    @Override
    public void setNotificationsError() {
        mEmptyNotice.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFriendships(String[] friendships) {
        for (int i = 0; i < friendships.length; i++) {
            // The i-th answer describes the i-th id in ids, and so the i-th row.
            relations.put(i, friendships[i]);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void followSuccess() {
        isFollow = true;
        ToastUtils.showShort(getString(R.string.focus_user_success));
        // Only the relations are re-fetched; the notification rows stay as they are.
        ApiGetFriendships();

    }

    @Override
    public void followError() {
        ToastUtils.showShort(getString(R.string.focus_user_error));
    }
}
