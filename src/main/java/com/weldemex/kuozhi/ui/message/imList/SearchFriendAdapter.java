/*
 * Feeds friend-search results to a ListView, one row per SearchFriendBean showing avatar, nickname
 * and a friendship state icon. setData replaces the list reference and refreshes the view, and
 * getView recycles rows through an ItemHolder kept as the view tag. Tapping the state icon passes
 * the bean's id to the registered OnFollowClickListener. Rows in the "friend" or "following" state
 * are made unclickable; any other non-null state stays clickable.
 */
package com.weldemex.kuozhi.ui.message.imList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.message.im.SearchFriendBean;
import com.weldemex.kuozhi.module.Constants;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;

public class SearchFriendAdapter extends BaseAdapter {

  /**
   * Receives the tapped state view and the id of that row's bean.
   */
  public interface OnFollowClickListener{
     void onFollow(View v,int targetId);
  }

  /**
   * Starts empty, so getCount returns 0 before setData. setData must pass a non-null list because
   * getCount reads its size.
   */
  private List<SearchFriendBean> mResultList = new ArrayList<>();
  private Context mContext;

  private OnFollowClickListener onListener;

  public SearchFriendAdapter(Context context) {
    mContext = context;
  }

  public void setData(List<SearchFriendBean> resultList) {
    mResultList = resultList;
    notifyDataSetChanged();
  }

  public void setOnFollowClickListener(OnFollowClickListener listener){
    onListener = listener;
  }

  @Override
  public int getCount() {
    return mResultList.size();
  }

  @Override
  public Object getItem(int position) {
    return mResultList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids shift whenever setData replaces the list.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ItemHolder itemHolder;
    if (convertView == null) {
      itemHolder = new ItemHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.add_friend_item, null);
      itemHolder.image = convertView.findViewById(R.id.add_friend_image);
      itemHolder.name = convertView.findViewById(R.id.add_friend_name);
      itemHolder.state = convertView.findViewById(R.id.add_friend_state);
      // The holder is stored as the tag so that a recycled row skips the three findViewById
      // lookups.
      convertView.setTag(itemHolder);
    } else {
      itemHolder = (ItemHolder) convertView.getTag();
    }

    SearchFriendBean searchFriendBean = mResultList.get(position);
    // An empty avatar URL falls back to the bundled default image. The URL itself must be non-null
    // for this equals call.
    if (searchFriendBean.getMediumAvatar().equals("")) {
      itemHolder.image.setImageResource(R.drawable.icon_default_avatar);
    } else {
      GlideApp.with(mContext)
              .load(searchFriendBean.getMediumAvatar())
              .apply(Constants.IMAGE_AVATAR_OPTION)
              .into(itemHolder.image);
    }
    itemHolder.name.setText(searchFriendBean.getNickname());
    // With no friendship value the row clears the state icon, click listener and clickability
    // and returns early.
    if (searchFriendBean.getFriendship() == null) {
      itemHolder.state.setImageDrawable(null);
      itemHolder.state.setContentDescription(null);
      itemHolder.state.setOnClickListener(null);
      itemHolder.state.setClickable(false);
      return convertView;
    }
    // Each known value picks the icon and its spoken description. Any other string leaves the icon
    // that this recycled view showed before.
    switch (searchFriendBean.getFriendship()){
      case "friend":
        itemHolder.state.setImageResource(R.drawable.have_add_friend_true);
        itemHolder.state.setContentDescription(mContext.getString(R.string.friend_relation_friend));
        break;
      case "following":
        itemHolder.state.setImageResource(R.drawable.have_add_friend_wait);
        itemHolder.state.setContentDescription(mContext.getString(R.string.friend_relation_following));
        break;
      case "none":
        itemHolder.state.setImageResource(R.drawable.add_friend_selector);
        itemHolder.state.setContentDescription(mContext.getString(R.string.friend_relation_follow));
        break;
    }

    // The listener is attached for every non-null state, so setOnFollowClickListener must be
    // called before a user taps.
    itemHolder.state.setOnClickListener(v -> onListener.onFollow(v,searchFriendBean.getId()));

    // For example, "following" keeps the listener attached but marks the icon unclickable, while
    // "none" stays clickable and reports taps.
    if(searchFriendBean.getFriendship().equals("friend") ||
            searchFriendBean.getFriendship().equals("following") ){
      itemHolder.state.setClickable(false);
    }else{
      itemHolder.state.setClickable(true);
    }

    return convertView;
  }

  private class ItemHolder {
    RoundedImageView image;
    TextView name;
    ImageView state;
  }

}
