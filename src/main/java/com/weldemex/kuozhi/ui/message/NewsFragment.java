/*
 * Fills a ListView with conversation entries that NotificationCenterPresenter delivers through
 * initNotificationList, and asks for them again on every visible resume and every time the tab is
 * shown. Taps go through openConversation, which turns the conversation number into one of three
 * notice screens or a chat page. Login and follow events arrive through the sticky
 * onRefreshMessage. A login also registers the device with the push service using the app token.
 */
package com.weldemex.kuozhi.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.imserver.ui.MessageListFragment;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.message.push.service.IPushService;
import com.weldemex.kuozhi.module.message.push.service.PushServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.FragmentPageActivity;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.message.im.fragment.PermissionsMessageListFragment;
import com.weldemex.kuozhi.ui.message.imList.FriendListActivity;
import com.weldemex.kuozhi.ui.message.imList.GroupListActivity;
import com.weldemex.kuozhi.ui.message.imNotice.FriendNoticeActivity;
import com.weldemex.kuozhi.ui.message.notification.center.NotificationCenterContract;
import com.weldemex.kuozhi.ui.message.notification.center.NotificationCenterPresenter;
import com.weldemex.kuozhi.ui.message.notification.course.CourseNotificationActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.GlideApp;

/**
 * The news tab of the main page: the conversations and notice entries (follow notices "user",
 * course notices "notify", thread notices "thread") with their unread counts, and the ways to the
 * friend and group lists. A tap opens the notice screen or the chat.
 */
public class NewsFragment extends BaseFragment<NotificationCenterContract.Presenter>
        implements NotificationCenterContract.View {

    /**
     * Reserved conversation numbers; any other number is treated as a chat.
     */
    public static final String CONV_USER = "user";
    public static final String CONV_NOTIFY = "notify";
    public static final String CONV_THREAD = "thread";

    private static final int EVENT_LOGIN = 3;
    private static final int EVENT_FOLLOW = 41;

    private ListView mConvList;
    private TextView mEmpty;
    /**
     * A single list shared by the adapter and the click handler, so it is changed in place and
     * never replaced.
     */
    private final List<ConvEntity> mConvEntities = new ArrayList<>();
    private ConvAdapter mAdapter;
    private final IPushService mPushService = new PushServiceImpl();

    @Override
    protected int layoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected NotificationCenterContract.Presenter createPresenter() {
        return new NotificationCenterPresenter(this);
    }

    @Override
    protected void initView() {
        mConvList = mRootView.findViewById(R.id.lv_news_conversations);
        mEmpty = mRootView.findViewById(R.id.tv_news_empty);
        mAdapter = new ConvAdapter();
        mConvList.setAdapter(mAdapter);
        // The list has no header views, so position indexes mConvEntities directly.
        mConvList.setOnItemClickListener((parent, view, position, id) -> openConversation(mConvEntities.get(position)));
        mRootView.findViewById(R.id.tv_news_friends).setOnClickListener(v -> FriendListActivity.launch(mActivity));
        mRootView.findViewById(R.id.tv_news_groups).setOnClickListener(v -> GroupListActivity.launch(mActivity));
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume runs the base lazy load first. The presenter is then asked on every
        // visible resume, not only the first. mPresenter is already set, since onViewCreated comes
        // before onResume.
        if (!isHidden()) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching between shown and hidden does not resume the fragment, so becoming visible
        // asks the presenter here as well.
        if (!hidden && mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void initNotificationList(List<ConvEntity> convEntityList) {
        // The list is replaced, not merged, so entries missing from the new result disappear. An
        // empty result shows the mEmpty text instead.
        mConvEntities.clear();
        mConvEntities.addAll(convEntityList);
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(mConvEntities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openConversation(ConvEntity convEntity) {
        // The String switch compares with equals. For example, "notify" opens the course notices,
        // while an ordinary chat's number falls to default.
        switch (convEntity.getConvNo()) {
            case CONV_USER:
                FriendNoticeActivity.launch(mActivity);
                break;
            case CONV_NOTIFY:
                CourseNotificationActivity.launchCourseNotifications(mActivity);
                break;
            case CONV_THREAD:
                CourseNotificationActivity.launchThreadNotifications(mActivity);
                break;
            default:
                // The chat page is a generic FragmentPageActivity that hosts
                // PermissionsMessageListFragment by class name. The conversation number and title
                // travel in the bundle under MessageListFragment's keys.
                Bundle bundle = new Bundle();
                bundle.putString(MessageListFragment.CONV_NO, convEntity.getConvNo());
                bundle.putString(MessageListFragment.TITLE, convEntity.getTargetName());
                FragmentPageActivity.launch(mActivity, PermissionsMessageListFragment.class.getName(), bundle);
                break;
        }
    }

    /**
     * A login (event 3) registers the device for push with the saved push id and reloads the
     * list; a follow (event 41) reloads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshMessage(MessageEvent messageEvent) {
        // Sticky delivery means a login posted before this fragment registered still reaches it,
        // right at registration in onCreate.
        if (messageEvent.getType() == EVENT_LOGIN) {
            registerPushDevice();
        }
        // At registration the fragment is not resumed, so only the push registration runs and the
        // reload is left to onResume. Event types other than these two are ignored here.
        if ((messageEvent.getType() == EVENT_LOGIN || messageEvent.getType() == EVENT_FOLLOW)
                && mPresenter != null && isResumed()) {
            mPresenter.subscribe();
        }
    }

    private void registerPushDevice() {
        String regId = mPushService.getPushRegId();
        // Nothing is sent unless there is both a push id and a login token.
        if (TextUtils.isEmpty(regId) || TextUtils.isEmpty(WeldemexApp.app.token)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("provider", "mipush");
        params.put("reg_id", regId);
        params.put("os", "android");
        // Both the result and the error are ignored; this code makes no second attempt.
        mPushService.registerPush(params, WeldemexApp.app.token)
                .subscribe(result -> {
                }, e -> {
                });
    }

    /**
     * Reads mConvEntities directly, so notifyDataSetChanged must follow every change to that list.
     */
    private class ConvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mConvEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return mConvEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_conversation, parent, false);
            }
            ConvEntity convEntity = mConvEntities.get(position);
            ImageView avatar = convertView.findViewById(R.id.iv_conv_avatar);
            TextView title = convertView.findViewById(R.id.tv_conv_title);
            TextView content = convertView.findViewById(R.id.tv_conv_content);
            TextView unread = convertView.findViewById(R.id.tv_conv_unread);
            title.setText(convEntity.getTargetName());
            content.setText(convEntity.getLaterMsg());
            // Zero or negative counts hide the badge. The else branch is needed because a recycled
            // row would otherwise keep the previous row's badge.
            if (convEntity.getUnRead() > 0) {
                unread.setVisibility(View.VISIBLE);
                unread.setText(String.valueOf(convEntity.getUnRead()));
            } else {
                unread.setVisibility(View.GONE);
            }
            // An empty or null avatar URL uses the bundled default image instead of a Glide load.
            if (TextUtils.isEmpty(convEntity.getAvatar())) {
                avatar.setImageResource(R.drawable.icon_default_avatar);
            } else {
                GlideApp.with(parent.getContext()).load(convEntity.getAvatar()).apply(Constants.IMAGE_AVATAR_OPTION).into(avatar);
            }
            return convertView;
        }
    }
}
