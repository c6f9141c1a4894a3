/*
 * Base RecyclerView adapter for one course or classroom block on the discover page. setData stores
 * a CourseClassRoom; its displayStyle picks grid or row cards, and its items list supplies the
 * rows. onBindViewHolder sizes the cover container to 16:9 and toggles the VIP label. It then
 * hands the item to a subclass's onBindView, which uses the shared Glide requests, school service
 * and screen width.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.widget.LabelView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import utils.ConvertUtils;
import utils.GlideApp;
import utils.GlideRequests;

public abstract class BaseDiscoverCourseClassRoomItemAdapter extends RecyclerView.Adapter<BaseDiscoverCourseClassRoomItemAdapter.ViewHolder> {

    /**
     * View type values returned by getItemViewType and mapped to the grid or row card layout in
     * onCreateViewHolder.
     */
    public static final int ITEM_TYPE_GRID = 1;
    public static final int ITEM_TYPE_LINER = 2;

    protected Context mContext;
    protected ISchoolService mSchoolService = new SchoolServiceImpl();
    protected GlideRequests glideRequests;
    /**
     * Holds the block being shown. Until setData is called, getListData yields an empty list and
     * the item count is zero.
     */
    private DiscoverItemRes.CourseClassRoom mCourse;
    protected int screenW;

    public BaseDiscoverCourseClassRoomItemAdapter(Context context) {
        mContext = context;
        screenW = ScreenUtils.getScreenSize(context).x;
        glideRequests = GlideApp.with(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The style belongs to the whole block, so every position gets the same view type: "row"
        // gives the linear card, and anything else, including null, gives the grid card.
        if ("row".equals(mCourse.displayStyle)) {
            return ITEM_TYPE_LINER;
        } else {
            return ITEM_TYPE_GRID;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == ITEM_TYPE_GRID) {
            layoutId = R.layout.find_card_item_layout_grid;
        } else {
            layoutId = R.layout.find_card_item_layout_liner;
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ViewHolder(
                view
        );
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is fetched first, then the cover container is resized for its view type and the
        // VIP label is set. Only then does the subclass fill in the rest; the method is final so
        // subclasses cannot skip the shared steps.
        DiscoverItemRes.CourseClassRoom.ItemsBean item = getItem(position);
        adjustImageSize(holder, position);
        setVipFreeView(holder, item);
        onBindView(holder, position, item);
    }

    private void setVipFreeView(ViewHolder holder, DiscoverItemRes.CourseClassRoom.ItemsBean item) {
        // Any positive vipLevelId shows the VIP-free label; zero or negative removes it from the
        // layout.
        holder.tvVipFree.setVisibility(item.vipLevelId > 0 ? View.VISIBLE : View.GONE);
    }

    private void adjustImageSize(@NonNull ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.flImgContainer.getLayoutParams();
        if (getItemViewType(position) == ITEM_TYPE_GRID) {
            // Two grid cards share the width left after 52dp of margins, with a 16:9 height. For
            // example, 1080px wide where 52dp is 156px gives (1080 - 156) / 2 = 462 wide and 462 *
            // 9 / 16 = 259 high, with integer division dropping the fraction.
            int w = (screenW - ConvertUtils.dp2px(52.0F)) / 2;
            int h = w * 9 / 16;
            params.width = w;
            params.height = h;
        } else {
            // Row cards keep the width set in their layout and only derive the 16:9 height from
            // it.
            int w = params.width;
            int h = w * 9 / 16;
            params.width = w;
            params.height = h;
        }
        holder.flImgContainer.setLayoutParams(params);
    }

    /**
     * Called last from onBindViewHolder with the item already fetched; implementations set the
     * cover, texts, price and click action.
     */
    public abstract void onBindView(@NonNull ViewHolder holder, int position, DiscoverItemRes.CourseClassRoom.ItemsBean item);

    public void clear() {
        getListData().clear();
        notifyDataSetChanged();
    }

    public void setData(DiscoverItemRes.CourseClassRoom course) {
        mCourse = course;
        notifyDataSetChanged();
    }

    private List<DiscoverItemRes.CourseClassRoom.ItemsBean> getListData() {
        if (mCourse != null) {
            return mCourse.items;
        } else {
            return new ArrayList<>();
        }
    }

    public DiscoverItemRes.CourseClassRoom.ItemsBean getItem(int position) {
        return getListData().get(position);
    }

    @Override
    public int getItemCount() {
        return getListData().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView tvName;
        public TextView tvPlaneName;
        public TextView priceView;
        public TextView unitView;
        public TextView studentNumView;
        public TextView tvLive;
        public LinearLayout findCardView;
        public LabelView discount;
        public View flImgContainer;
        public TextView tvVipFree;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            flImgContainer = itemView.findViewById(R.id.flImgContainer);
            tvVipFree = itemView.findViewById(R.id.tvVipFree);
            discount = itemView.findViewById(R.id.lvDiscount);
            findCardView = itemView.findViewById(R.id.llayout_find_card_layout);
            coverView = itemView.findViewById(R.id.card_cover);
            tvName = itemView.findViewById(R.id.card_title);
            tvPlaneName = itemView.findViewById(R.id.tvPlaneName);
            priceView = itemView.findViewById(R.id.card_price);
            unitView = itemView.findViewById(R.id.card_unit);
            studentNumView = itemView.findViewById(R.id.card_num);
            tvLive = itemView.findViewById(R.id.tvLive);
        }
    }
}
