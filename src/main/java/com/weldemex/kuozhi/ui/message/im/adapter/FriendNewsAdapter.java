/*
 * Binds each follow-notice row from the caller's list and looks up that row's relation in a
 * SparseArray under the same position. The caller must therefore keep both collections in step
 * when rows are added or removed. Rows with an unrecognised relation get an active follow button,
 * whose taps pass the notice's user id to the OnItemRelationListener. The adapter itself sends no
 * request.
 */
package com.weldemex.kuozhi.ui.message.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean;
import com.weldemex.kuozhi.module.Constants;

import java.util.ArrayList;

import utils.GlideApp;

/**
 * The follow notices: who followed (or unfollowed) the user, and the user's relation to him with a
 * follow button when he does not follow him yet. Relations are keyed by row position.
 */
public class FriendNewsAdapter extends BaseAdapter {

    public interface OnItemRelationListener {
        void onFollow(int userId);
    }

    private final Context mContext;
    private final int mLayoutRes;
    private final ArrayList<FollowerNotificationBean.DataBean> mList;
    /**
     * Keyed by row position, not by user id. A missing key hides the relation label for that row.
     */
    private final SparseArray<String> mRelations;
    private OnItemRelationListener mListener;

    public FriendNewsAdapter(Context context, int layoutRes, ArrayList<FollowerNotificationBean.DataBean> list,
                             SparseArray<String> relations) {
        mContext = context;
        mLayoutRes = layoutRes;
        // Both collections are kept by reference, so changes the caller makes show after
        // notifyDataSetChanged.
        mList = list;
        mRelations = relations;
    }

    public void addItem(FollowerNotificationBean.DataBean bean) {
        // Only the list grows. A relation for the new row has to be put at index getCount() - 1 by
        // the caller.
        mList.add(bean);
        notifyDataSetChanged();
    }

    public void setOnItemRelationListener(OnItemRelationListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
        }
        ImageView avatar = convertView.findViewById(R.id.friend_news_avatar);
        TextView name = convertView.findViewById(R.id.friend_news_name);
        TextView content = convertView.findViewById(R.id.friend_news_content);
        TextView time = convertView.findViewById(R.id.friend_news_time);
        TextView relation = convertView.findViewById(R.id.friend_news_relation);

        FollowerNotificationBean.DataBean bean = mList.get(position);
        FollowerNotificationBean.DataBean.ContentBean c = bean.getContent();
        name.setText(c.getUserName());
        // Calling equals on the constant makes a null operation read as a follow. "unfollow" gives
        // friend_news_unfollow, and anything else gives friend_news_follow.
        content.setText("unfollow".equals(c.getOpration())
                ? R.string.friend_news_unfollow : R.string.friend_news_follow);
        time.setText(bean.getCreatedTime());
        if (TextUtils.isEmpty(c.getAvatar())) {
            avatar.setImageResource(R.drawable.icon_default_avatar);
        } else {
            GlideApp.with(mContext).load(c.getAvatar()).apply(Constants.IMAGE_AVATAR_OPTION).into(avatar);
        }

        String state = mRelations.get(position);
        // The listener and enabled state are reset first, because a recycled row view keeps them
        // from the row it showed before.
        relation.setOnClickListener(null);
        relation.setEnabled(false);
        if (state == null) {
            // INVISIBLE, not GONE, keeps the row layout the same whether or not the relation is
            // known.
            relation.setVisibility(View.INVISIBLE);
        } else {
            relation.setVisibility(View.VISIBLE);
            switch (state) {
                case "friend":
                    relation.setText(R.string.friend_relation_friend);
                    break;
                case "following":
                    relation.setText(R.string.friend_relation_following);
                    break;
                // Any state other than "friend" or "following" shows an enabled follow button.
                default:
                    relation.setText(R.string.friend_relation_follow);
                    relation.setEnabled(true);
                    // getUserId must hold a decimal integer. It is parsed while the row is bound,
                    // not when the button is tapped.
                    int userId = Integer.parseInt(c.getUserId());
                    relation.setOnClickListener(v -> {
                        // mListener is read at tap time, so a listener set after binding is still
                        // used.
                        if (mListener != null) {
                            mListener.onFollow(userId);
                        }
                    });
                    break;
            }
        }
        return convertView;
    }
}
