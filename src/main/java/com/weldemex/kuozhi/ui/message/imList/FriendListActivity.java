/*
 * Keeps one sorted friend list that drives both the ListView and the side letter bar. A separate
 * search list, backed by SearchFriendAdapter, stays hidden until a search returns. Every request
 * goes through IMServiceImpl with the app token and is given a SimpleSubscriber built on
 * mSubscriptions, the list onDestroy cancels. A follow from the search results re-runs the search
 * and reloads the friends, and a follow event from elsewhere reloads the friends too. openChat is
 * static so other screens can open a chat the same way.
 */
package com.weldemex.kuozhi.ui.message.imList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.message.im.Friend;
import com.weldemex.kuozhi.bean.message.im.FriendResult;
import com.weldemex.kuozhi.bean.message.im.SearchFriendResultBean;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.imserver.ui.MessageListFragment;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.message.im.service.IIMService;
import com.weldemex.kuozhi.module.message.im.service.IMServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.clean.FragmentPageActivity;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.message.im.fragment.PermissionsMessageListFragment;
import com.weldemex.kuozhi.ui.message.im.helper.FriendComparator;
import com.weldemex.kuozhi.ui.widget.SideBar;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import butterknife.BindView;
import rx.Subscription;
import utils.GlideApp;
import utils.ToastUtils;

/**
 * The user's friends under their index letters, with the side letter bar, and a user search whose
 * results can be followed. A tap on a friend opens the chat with him.
 */
public class FriendListActivity extends BaseActivity<IBasePresenter> {

    @BindView(R.id.friends_list)
    ListView mFriendList;
    @BindView(R.id.sidebar)
    SideBar mSidebar;
    @BindView(R.id.dialog)
    TextView dialog;

    private static final int EVENT_FOLLOW = 41;

    private final IIMService mIMService = new IMServiceImpl();
    private final List<Friend> mFriends = new ArrayList<>();
    /**
     * Walked and cancelled in onDestroy.
     */
    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private FriendAdapter mAdapter;
    private SearchFriendAdapter mSearchAdapter;
    private ListView mSearchResult;
    private EditText mSearchInput;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FriendListActivity.class));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    protected void initView() {
        // The @BindView fields are already set, because the base onCreate binds before it calls
        // initView.
        super.initView();
        initToolBar(getString(R.string.friend_list_title));
        mAdapter = new FriendAdapter();
        mFriendList.setAdapter(mAdapter);
        mFriendList.setOnItemClickListener((parent, view, position, id) -> openChat(mFriends.get(position)));
        mSidebar.setTextView(dialog);
        // Jumps to the first friend with the touched letter. A letter with no friends, such as "Q"
        // when no name starts with it, leaves the list where it is.
        mSidebar.setOnTouchingLetterChangedListener(letter -> {
            for (int i = 0; i < mFriends.size(); i++) {
                if (letter.equals(mFriends.get(i).getSortLetters())) {
                    mFriendList.setSelection(i);
                    return;
                }
            }
        });
        mSearchInput = findViewById(R.id.et_search_friend);
        mSearchResult = findViewById(R.id.lv_search_friend);
        mSearchAdapter = new SearchFriendAdapter(this);
        mSearchAdapter.setOnFollowClickListener((v, targetId) -> follow(targetId));
        mSearchResult.setAdapter(mSearchAdapter);
        findViewById(R.id.tv_search_friend).setOnClickListener(v -> search());
        loadFriends();
    }

    private void loadFriends() {
        mIMService.getFriends(0, 10000, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<FriendResult>(mSubscriptions) {
                    @Override
                    public void onNext(FriendResult friendResult) {
                        // Cleared inside the callback, so the old list stays on screen until the
                        // new one arrives. A null data field leaves the list empty.
                        mFriends.clear();
                        if (friendResult.data != null) {
                            for (Friend friend : friendResult.data) {
                                // Letters are set before the sort and before the adapter reads
                                // them. FriendAdapter's headers and the side bar both expect
                                // friends with the same letter to sit next to each other.
                                friend.setSortLetters(sortLetterOf(friend.nickname));
                                mFriends.add(friend);
                            }
                        }
                        Collections.sort(mFriends, new FriendComparator());
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    /**
     * The index letter of a name: its first letter in upper case, or "#" when it does not start
     * with a latin letter.
     */
    static String sortLetterOf(String name) {
        // Examples: "alice" gives "A", "Éva" gives "#" because É is outside A-Z, "42" gives "#",
        // and null or "" give "#". Locale.ROOT keeps upper-casing the same on every device; under
        // a Turkish locale, "i" would become "İ" and fall to "#".
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        String first = name.substring(0, 1).toUpperCase(Locale.ROOT);
        return first.matches("[A-Z]") ? first : "#";
    }

    private void search() {
        String keyword = mSearchInput.getText().toString().trim();
        // A blank keyword hides the results and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            mSearchResult.setVisibility(View.GONE);
            return;
        }
        mIMService.searchUsers(keyword, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<SearchFriendResultBean>(mSubscriptions) {
                    @Override
                    public void onNext(SearchFriendResultBean result) {
                        // A null data field clears the adapter instead of leaving the previous
                        // results.
                        mSearchAdapter.setData(result.data != null ? result.data : new ArrayList<>());
                        mSearchResult.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    private void follow(int targetId) {
        User me = ApiTokenUtils.getUserInfo();
        Map<String, String> params = new HashMap<>();
        params.put("method", "follow");
        // Without saved user info, the request carries userId 0.
        params.put("userId", String.valueOf(me != null ? me.id : 0));
        mIMService.follow(targetId, params, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<Boolean>(mSubscriptions) {
                    @Override
                    public void onNext(Boolean success) {
                        ToastUtils.showShort(getString(success ? R.string.focus_user_success : R.string.focus_user_error));
                        // search reads the input again, so the refreshed results follow the
                        // current text, and they are hidden if that text is now blank.
                        search();
                        loadFriends();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    private void openChat(Friend friend) {
        openChat(this, friend.id, friend.nickname, mSubscriptions);
    }

    /**
     * Opens the conversation with that user, as the IM service gives it, or shows why it can't.
     */
    public static void openChat(Activity activity, int userId, String nickname, List<Subscription> subscriptions) {
        // A new IMServiceImpl is made because a static method has no instance field to use.
        new IMServiceImpl().getUserConversation(userId, nickname, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<ConvEntity>(subscriptions) {
                    @Override
                    public void onNext(ConvEntity convEntity) {
                        Bundle bundle = new Bundle();
                        bundle.putString(MessageListFragment.CONV_NO, convEntity.getConvNo());
                        bundle.putString(MessageListFragment.TITLE, convEntity.getTargetName());
                        FragmentPageActivity.launch(activity, PermissionsMessageListFragment.class.getName(), bundle);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    /**
     * A follow elsewhere (event 41) reloads the friends.
     */
    @Override
    @Subscribe(sticky = true)
    public void onReceiveMessage(MessageEvent messageEvent) {
        // The base onCreate registers before initView, so a sticky event can arrive while mAdapter
        // is still null. That case is skipped because initView loads the friends anyway. Without a
        // thread mode this runs on the posting thread, hence runOnUiThread.
        if (messageEvent.getType() == EVENT_FOLLOW && mAdapter != null) {
            runOnUiThread(this::loadFriends);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the base onDestroy unbinds the views their
        // callbacks would touch.
        for (Subscription subscription : mSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

    private class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFriends.size();
        }

        @Override
        public Object getItem(int position) {
            return mFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_contact, parent, false);
            }
            Friend friend = mFriends.get(position);
            TextView letter = convertView.findViewById(R.id.tv_contact_letter);
            TextView name = convertView.findViewById(R.id.tv_contact_name);
            ImageView avatar = convertView.findViewById(R.id.iv_contact_avatar);
            // A row shows its letter header only where its letter differs from the row above. For
            // example, letters A, A, B give headers on rows 0 and 2.
            boolean first = position == 0 || !friend.getSortLetters().equals(mFriends.get(position - 1).getSortLetters());
            letter.setVisibility(first ? View.VISIBLE : View.GONE);
            letter.setText(friend.getSortLetters());
            name.setText(friend.nickname);
            if (TextUtils.isEmpty(friend.mediumAvatar)) {
                avatar.setImageResource(R.drawable.icon_default_avatar);
            } else {
                GlideApp.with(parent.getContext()).load(friend.mediumAvatar).apply(Constants.IMAGE_AVATAR_OPTION).into(avatar);
            }
            return convertView;
        }
    }
}
