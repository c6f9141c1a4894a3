/*
 * Backs a RecyclerView of classroom discussion entries and adds one extra footer row at the end
 * that shows the load-more state. The row count is the list size plus one, and the last position
 * is always typed as the footer, so items fill positions 0 to size-1. Callers either replace or
 * append to the list, and they switch the footer through the three status constants. Item clicks
 * reach the listener through the bean stored as each row's tag.
 */
package com.weldemex.kuozhi.ui.study.thread.classroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.module.Constants;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;
import utils.TimeUtils;

public class ClassroomQAAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates the footer layout for 1
     * and the item layout for anything else.
     */
    private static final int TYPE_ITEM   = 0;
    private static final int TYPE_FOOTER = 1;

    /** 上拉加载 */
    public static final int PULLUP_LOAD_MORE = 0;
    /** 正在加载 */
    public static final int LOADING_MORE     = 1;
    /** 没有更多数据 */
    public static final int NO_LOAD_MORE     = 2;

    /**
     * Starts as NO_LOAD_MORE (2), so the footer stays hidden until a caller changes the status.
     */
    private int mLoadMoreStatus = 2;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * setDataAndNotifyData swaps this reference wholesale, so a list obtained earlier from
     * getmList is no longer the adapter's list after that call.
     */
    public List<QAResultBean.ResourcesBean> mList;
    private Context mContext;

    public ClassroomQAAdapter(Context mContext) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
    }

    public List<QAResultBean.ResourcesBean> getmList() {
        return mList;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list getItemCount is 1 and position 0 is the footer; with 3 items,
        // positions 0 to 2 are items and position 3 is the footer.
        return position == getItemCount()-1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Appends a page to the current list and redraws every row, so the footer moves to the new
     * last position.
     */
    public void  AddFooterItem(List<QAResultBean.ResourcesBean> items){
        this.mList.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * 更新加载更多状态
     */
    public void changeMoreStatus(int status) {
        // The full refresh rebinds the footer so the new status shows at once, whereas setStatus
        // below waits for the next rebind.
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }
    /**
     * 设置加载更多状态，不刷新列表
     */
    public void setStatus(int status) {
        this.mLoadMoreStatus = status;
    }

    public void  setDataAndNotifyData(List<QAResultBean.ResourcesBean> items){
        // Keeps the caller's list object itself, so later changes the caller makes to that list
        // appear here after the next notify.
        this.mList = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.onRecyclerViewItemClickListener = mOnItemClickListener;
    }

   @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       if (viewType == TYPE_FOOTER) {
           View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_item, parent, false);
           return new FooterViewHolder(itemView);
       }  else {
           View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss_topic, parent, false);
           // Only item rows get the shared click handler; footer rows never call onClick.
           itemView.setOnClickListener(this);
           return new MyViewHolder(itemView);
       }
    }

        @Override
        public void onClick(View view) {
            if (onRecyclerViewItemClickListener != null) {
                // The tag is the bean set in onBindViewHolder, so a click passes the bean of the
                // row's current binding.
                onRecyclerViewItemClickListener.onItemClick(view, (QAResultBean.ResourcesBean) view.getTag());
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           if (holder instanceof MyViewHolder) {
                  // Only item holders reach this branch, and their positions are below
                  // mList.size(), so get stays in range.
                  QAResultBean.ResourcesBean item = mList.get(position);
                   // Stored for onClick; when a recycled view is rebound, the tag is overwritten
                   // with the new row's bean.
                   holder.itemView.setTag(mList.get(position));

                   // Binds the avatar, nickname, reply count and latest post time. The time is
                   // converted to milliseconds, formatted as a date string and cut to indices 2
                   // through 15, so that string must be at least 16 characters long.
                   GlideApp.with(mContext)
                           .load(item.getUser().getAvatar())
                           .apply(Constants.IMAGE_AVATAR_OPTION)
                           .into(((MyViewHolder)holder).ivUser);
                   ((MyViewHolder) holder).tvUserName.setText(item.getUser().getNickname());
                   ((MyViewHolder) holder).tvCommentNum.setText(item.getPostNum());
                   ((MyViewHolder) holder).tvTime.setText(TimeUtils.conver2Date(TimeUtils.getMillisecond(
                           item.getLatestPostTime())).substring(2,16));
                       // Only the exact type "question" gets the blue question label; every other
                       // type, null included, gets the red topic label.
                       if ("question".equals(item.getType())) {
                           ((MyViewHolder) holder).tvKind.setText("问答");
                           ((MyViewHolder) holder).tvKind.setTextColor(mContext.getResources().getColor(R.color.primary_color));
                           ((MyViewHolder) holder).tvKind.setBackgroundResource(R.drawable.shape_ask_type_blue);
                       } else {
                           ((MyViewHolder) holder).tvKind.setText("话题");
                           ((MyViewHolder) holder).tvKind.setTextColor(mContext.getResources().getColor(R.color.secondary2_color));
                           ((MyViewHolder) holder).tvKind.setBackgroundResource(R.drawable.shape_ask_type_red);
                       }
                       // The pinned and elite markers show only for the string "1". Any other
                       // value hides them, which also clears a marker left on a recycled row.
                       if ("1".equals(item.getIsStick())) {           //置顶
                           ((MyViewHolder) holder).llStickView.setVisibility(View.VISIBLE);
                       } else {
                           ((MyViewHolder) holder).llStickView.setVisibility(View.GONE);
                       }
                       if ("1".equals(item.getIsElite())) {
                           ((MyViewHolder) holder).tvIsElite.setVisibility(View.VISIBLE);
                       } else {
                           ((MyViewHolder) holder).tvIsElite.setVisibility(View.GONE);
                       }
                       ((MyViewHolder) holder).tvContent.setText(item.getTitle());
                 }  else if (holder instanceof FooterViewHolder) {
                   // A status outside the three constants matches no case and leaves the footer as
                   // it was.
                   FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

                   // NO_LOAD_MORE sets the layout to GONE, and the other cases set it back
                   // to VISIBLE, since a recycled footer keeps its previous state.
                   switch (mLoadMoreStatus){
                       case PULLUP_LOAD_MORE:
                           footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                           footerViewHolder.mTvLoadText.setText("上拉加载更多...");
                           break;
                       case LOADING_MORE:
                           footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                           footerViewHolder.mTvLoadText.setText("正加载更多...");
                           break;
                       case NO_LOAD_MORE:
                           //隐藏加载更多
                           footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                           break;
                   }
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, which is present even when there are no items.
        return mList.size()+1;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvLoadText;
        private LinearLayout mLoadLayout;
        private FooterViewHolder(View itemView) {
            super(itemView);
            mLoadLayout = itemView.findViewById(R.id.ll_load);
            mTvLoadText = itemView.findViewById(R.id.tv_load);
        }
    }

    private  class MyViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView ivUser;
        private TextView tvUserName;
        private TextView tvKind;
        private TextView tvContent;
        private TextView tvCommentNum;
        private TextView tvTime;
        private LinearLayout llStickView;
        private TextView tvIsElite;

        private MyViewHolder(View view)
        {
            super(view);
            ivUser = view.findViewById(R.id.iv_user_icon);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvKind = view.findViewById(R.id.tv_kind);
            tvContent =  view.findViewById(R.id.tv_content);
            tvCommentNum = view.findViewById(R.id.tv_comment_num);
            tvTime = view.findViewById(R.id.tv_time);
            llStickView = view.findViewById(R.id.ll_stick_view);
            tvIsElite = view.findViewById(R.id.tv_is_elite);
        }
    }
    /**
     * The fragment implements this to receive the clicked row's view and its bean.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, QAResultBean.ResourcesBean resourcesBean);
    }
}
