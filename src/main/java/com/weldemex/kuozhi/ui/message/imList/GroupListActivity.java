/*
 * Loads the user's chat rooms once the view is set up, turns each into a DiscussionGroup with a
 * sort letter, sorts them with GroupComparator and shows them through the inner adapter, which
 * reads the shared mGroups list. The side letter bar, the row headers and row clicks all index
 * into that one sorted list, so its order decides which letter header shows, where a letter jump
 * lands and which group a tap opens. Tapping a row makes sure a local conversation exists for the
 * room before its message list opens. Every request subscription is collected in mSubscriptions
 * and cancelled in onDestroy.
 */
package com.weldemex.kuozhi.ui.message.imList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.message.im.ChatRoomResult;
import com.weldemex.kuozhi.bean.message.im.DiscussionGroup;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.imserver.ui.MessageListFragment;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.message.im.service.IIMService;
import com.weldemex.kuozhi.module.message.im.service.IMServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.clean.FragmentPageActivity;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.message.im.fragment.PermissionsMessageListFragment;
import com.weldemex.kuozhi.ui.message.im.helper.GroupComparator;
import com.weldemex.kuozhi.ui.widget.SideBar;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.BindView;
import rx.Subscription;
import utils.GlideApp;
import utils.ToastUtils;

/**
 * The user's discussion groups (chat rooms) under their index letters, with the side letter bar.
 * A tap opens the group's chat.
 */
public class GroupListActivity extends BaseActivity<IBasePresenter> {

    @BindView(R.id.group_listview)
    ListView mListView;
    @BindView(R.id.group_list_sidebar)
    SideBar mSidebar;
    @BindView(R.id.sidebar_char_hint)
    TextView mCharTextView;
    @BindView(R.id.empty_discussion_group)
    FrameLayout mEmptyNotice;
    @BindView(R.id.discussion_group_loading)
    FrameLayout mLoading;

    private final IIMService mIMService = new IMServiceImpl();
    /**
     * Shared by the adapter, the letter bar and the click handler; it is only refilled in onNext,
     * and notifyDataSetChanged follows, so the ListView is told each time its rows change.
     */
    private final List<DiscussionGroup> mGroups = new ArrayList<>();
    /**
     * Handed to every SimpleSubscriber here so onDestroy can cancel a request still running when
     * the screen closes, before its callbacks touch the views.
     */
    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private GroupAdapter mAdapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, GroupListActivity.class));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(getString(R.string.group_list_title));
        mAdapter = new GroupAdapter();
        mListView.setAdapter(mAdapter);
        // The position maps straight into mGroups because the list adds no header views, so
        // position 0 is the first sorted group.
        mListView.setOnItemClickListener((parent, view, position, id) -> openChat(mGroups.get(position)));
        mSidebar.setTextView(mCharTextView);
        // Selects the first group whose sort letter equals the touched letter; with groups sorted
        // A, A, C, touching C selects row 2. A letter that no group has leaves the list where it
        // is.
        mSidebar.setOnTouchingLetterChangedListener(letter -> {
            for (int i = 0; i < mGroups.size(); i++) {
                if (letter.equals(mGroups.get(i).getSortLetters())) {
                    mListView.setSelection(i);
                    return;
                }
            }
        });
        loadGroups();
    }

    private void loadGroups() {
        // The spinner stays until onNext or onError hides it.
        mLoading.setVisibility(View.VISIBLE);
        mIMService.getChatRooms(WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<ChatRoomResult>(mSubscriptions) {
                    @Override
                    public void onNext(ChatRoomResult result) {
                        mLoading.setVisibility(View.GONE);
                        // Cleared before the refill so a reload replaces the previous rooms
                        // instead of adding to them; a null data leaves the list empty, which then
                        // shows the empty notice.
                        mGroups.clear();
                        if (result.data != null) {
                            for (ChatRoomResult.ChatRoom room : result.data) {
                                DiscussionGroup group = new DiscussionGroup();
                                group.id = room.id;
                                group.title = room.title;
                                group.type = room.type;
                                group.convNo = room.convNo;
                                group.picture = room.picture;
                                // Both the row header and the letter bar jump compare against this
                                // value, so it must be set before sorting.
                                group.setSortLetters(FriendListActivity.sortLetterOf(room.title));
                                mGroups.add(group);
                            }
                        }
                        // Sorting happens before the adapter is notified, so rows never show the
                        // unsorted order.
                        Collections.sort(mGroups, new GroupComparator());
                        mAdapter.notifyDataSetChanged();
                        mEmptyNotice.setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mLoading.setVisibility(View.GONE);
                        // A failed load shows the empty notice and the server's message instead of
                        // a list.
                        mEmptyNotice.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    private void openChat(DiscussionGroup group) {
        // The conversation is created locally only when none exists for this convNo, so reopening
        // a room keeps its existing record; a new one takes the room's id, title, picture and
        // type, with the current time as update time.
        if (IMClient.getClient().getConvManager().getConvByConvNo(group.convNo) == null) {
            ConvEntity convEntity = new ConvEntity();
            convEntity.setConvNo(group.convNo);
            convEntity.setTargetId(group.id);
            convEntity.setTargetName(group.title);
            convEntity.setAvatar(group.picture);
            convEntity.setType(group.type);
            convEntity.setUpdatedTime(System.currentTimeMillis());
            IMClient.getClient().getConvManager().createConv(convEntity);
        }
        // The message list fragment is opened by class name inside FragmentPageActivity, with the
        // conversation number and title as its arguments.
        Bundle bundle = new Bundle();
        bundle.putString(MessageListFragment.CONV_NO, group.convNo);
        bundle.putString(MessageListFragment.TITLE, group.title);
        FragmentPageActivity.launch(this, PermissionsMessageListFragment.class.getName(), bundle);
    }

    @Override
    protected void onDestroy() {
        // Only subscriptions that are present and still active are cancelled.
        for (Subscription subscription : mSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

    private class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return mGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every field below is set again, so nothing from its
            // previous group stays visible.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_contact, parent, false);
            }
            DiscussionGroup group = mGroups.get(position);
            TextView letter = convertView.findViewById(R.id.tv_contact_letter);
            TextView name = convertView.findViewById(R.id.tv_contact_name);
            ImageView avatar = convertView.findViewById(R.id.iv_contact_avatar);
            // The letter header shows only on a group whose letter differs from the row above;
            // with letters A, A, B rows 0 and 2 show a header and row 1 does not. This gives one
            // header per letter only while equal letters sit next to each other after sorting.
            boolean first = position == 0 || !group.getSortLetters().equals(mGroups.get(position - 1).getSortLetters());
            letter.setVisibility(first ? View.VISIBLE : View.GONE);
            letter.setText(group.getSortLetters());
            name.setText(group.title);
            // An empty or null picture gets the default avatar, which also replaces the image a
            // recycled row still holds.
            if (TextUtils.isEmpty(group.picture)) {
                avatar.setImageResource(R.drawable.icon_default_avatar);
            } else {
                GlideApp.with(parent.getContext()).load(group.picture).apply(Constants.IMAGE_AVATAR_OPTION).into(avatar);
            }
            return convertView;
        }
    }
}
