/*
 * Binds live-course entries into the shared study-list row, showing only the cover, title and
 * student count.
 */
package com.weldemex.kuozhi.ui.study.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.module.Constants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StudyLiveListAdapter extends BaseQuickAdapter<Study, BaseViewHolder> implements LoadMoreModule {
    /**
     * Glide request manager bound to the constructor's context, so image loads follow that
     * context's lifecycle.
     */
    private RequestManager mRequestManager;

    public StudyLiveListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        this.mRequestManager = Glide.with(context);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable Study item) {
        // The llCourse, tvCourseNum and llLive sections and the menu icon are hidden on each bind,
        // leaving cover, title and badge; unlike the other study adapters, the badge text is
        // written without consulting the school service.
        helper.setGone(R.id.llCourse, true);
        helper.setGone(R.id.tvCourseNum, true);
        helper.setGone(R.id.llLive, true);
        helper.setGone(R.id.ivMenu, true);
        mRequestManager
                .load(item.cover.large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into((ImageView) helper.getView(R.id.ivCover));
        helper.setText(R.id.tvTitle, item.title);

        helper.setText(R.id.card_num, item.studentNum + "");
    }

}
