/*
 * Adapter for the icon-and-title menu grid on the discover page, built on BaseQuickAdapter with
 * one item layout. Each bind sizes the icon by how many entries there are, loads its image with a
 * placeholder chosen by link type, and sets the title.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiscoverFeatureMenuItemAdapter extends BaseQuickAdapter<DiscoverItemRes.ImageTextMenuBean, BaseViewHolder> {

    private RequestManager requestManager;
    /**
     * Screen width in pixels, read once when the adapter is created.
     */
    private int screenW = ScreenUtils.getScreenWidth();
    private int smallImgSize;
    private int largeImgSize;

    public DiscoverFeatureMenuItemAdapter(Context context) {
        super(R.layout.item_discover_feature_menu_item);
        // Icon sides scale a 32 or 40 unit size from a 375-wide reference; e.g. 1080px gives 32 *
        // 1080 / 375 = 92 and 40 * 1080 / 375 = 115.
        smallImgSize = 32 * screenW / 375;
        largeImgSize = 40 * screenW / 375;
        requestManager = Glide.with(context);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable DiscoverItemRes.ImageTextMenuBean item) {
        ImageView ivContent = helper.getView(R.id.ivContent);
        setImageSize(ivContent);
        setImageContent(item, ivContent);
        helper.setText(R.id.tvContent, item.title);
    }

    private void setImageContent(@Nullable DiscoverItemRes.ImageTextMenuBean item, ImageView ivContent) {
        requestManager
                .load(item.getImgUrl())
                .apply(new RequestOptions()
                        .placeholder(getDefaultImage(item.getLinkType()))
                        .error(getDefaultImage(item.getLinkType())))
                .into(ivContent);
    }

    private void setImageSize(ImageView ivContent) {
        ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
        // Fewer than five entries use the larger icons, and five or more use the smaller. The test
        // uses the adapter's whole item count, so icons in one menu share a size.
        if (getItemCount() < 5) {
            layoutParams.width = layoutParams.height = largeImgSize;
        } else {
            layoutParams.width = layoutParams.height = smallImgSize;
        }
        ivContent.setLayoutParams(layoutParams);
    }

    /**
     * Used as both placeholder and error image. Open course, course and classroom links get their
     * own icons, and any other type gets a flat gray fill.
     */
    private Drawable getDefaultImage(DiscoverItemRes.LinkBean.Type linkType) {
        Drawable drawable;
        if (linkType == DiscoverItemRes.LinkBean.Type.openCourse) {
            drawable = ResourceUtils.getDrawable(R.drawable.ic_open_course);
        } else if (linkType == DiscoverItemRes.LinkBean.Type.course) {
            drawable = ResourceUtils.getDrawable(R.drawable.ic_hot_course);
        } else if (linkType == DiscoverItemRes.LinkBean.Type.classroom) {
            drawable = ResourceUtils.getDrawable(R.drawable.ic_hot_classroom);
        } else {
            drawable = new ColorDrawable(ColorUtils.string2Int("#999999"));
        }
        return drawable;
    }
}
