/*
 * Binds a list of lesson materials into RecyclerView rows, each with a title, an optional
 * description, a file-type icon and a download state. setData swaps in the whole list and redraws
 * every row. onBindViewHolder then picks the icon from fileType and, unless type is "link", shows
 * one of five numeric status values as an icon, a progress ring or a coloured subtitle. A row tap
 * is forwarded with its position and item to the listener registered through
 * setOnItemClickListener.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.kuozhi.util.FormatFileSizeUtils;

import java.util.List;

public class MaterialLessonAdapter extends RecyclerView.Adapter<MaterialLessonAdapter.mViewHolder> {

    /**
     * Used in every bind for inflation, colours, strings, drawables and size formatting.
     */
    private Context mContext;
    /**
     * Held as given, not copied, so a caller that changes it must notify the adapter itself; null
     * is allowed and counts as empty.
     */
    private List<MaterialLessonBean> mList;
    private OnRecyclerViewItemClickListener mOnClickListener;

    MaterialLessonAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Replaces the list and redraws all rows through notifyDataSetChanged, with no per-item diff.
     */
    public void setData(List<MaterialLessonBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself; passing the parent
        // still lets the layout's params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_material, viewGroup, false);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder viewHolder, final int i) {
        final MaterialLessonBean item = mList.get(i);
        viewHolder.tvTitle.setText(item.title);
        // Both branches set visibility explicitly because holders are recycled, so a row without a
        // description must not keep the visibility a previous item left.
        if (TextUtils.isEmpty(item.description)) {
            viewHolder.tvDescription.setVisibility(View.GONE);
        } else {
            viewHolder.tvDescription.setVisibility(View.VISIBLE);
            viewHolder.tvDescription.setText(item.description);
        }
        // fileType chooses only the icon, and "other" or any unlisted value gets the default icon;
        // fileType must be non-null, since a switch on a null String throws NullPointerException.
        switch (item.fileType) {
            case "video":
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_video);
                break;
            case "audio":
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_audio);
                break;
            case "image":
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_img);
                break;
            case "link":
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_link);
                break;
            case "txt":
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_txt);
                break;
            case "package":
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_zip);
                break;
            case "pdf":
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_pdf);
                break;
            case "doc":
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_word);
                break;
            case "xls":
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_xslx);
                break;
            case "ppt":
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_ppt);
                break;
            case "other":
            default:
                viewHolder.ivIcon.setImageResource(R.drawable.icon_material_def);
                break;
        }
        // The link check reads type, not fileType, so the icon and the status area are driven by
        // different fields; links hide both status views and skip the status switch.
        if ("link".equals(item.type)) {
            viewHolder.ivState.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.font_3));
            viewHolder.tvSubtitle.setText(mContext.getString(R.string.external_links));
        } else {
            // Every status case sets both ivState and progressBar visibility, so a recycled row
            // does not mix indicators from an earlier state.
            switch (item.status) {
                case 0:
                    viewHolder.ivState.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.ivState.setImageResource(R.drawable.icon_material_download);
                    viewHolder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.font_3));
                    viewHolder.tvSubtitle.setText(FormatFileSizeUtils.formatFileSize(mContext, item.fileSize));
                    break;
                case 1:
                    viewHolder.ivState.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setBackgroundResource(R.drawable.icon_material_downloading);
                    // The replacement drawable takes the current progress drawable's bounds so it
                    // draws in the same area as the one it replaces.
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.oval_green_1_progress);
                    drawable.setBounds(viewHolder.progressBar.getProgressDrawable().getBounds());
                    viewHolder.progressBar.setProgressDrawable(drawable);
                    // Percent done: progress 512 of fileSize 2048 gives 512 / 2048.0 = 0.25, times
                    // 100 = 25; multiplying by 1.0 keeps the division in floating point.
                    viewHolder.progressBar.setProgress((int) (item.progress / (item.fileSize * 1.0) * 100));
                    String text1 = FormatFileSizeUtils.formatFileSize(mContext, item.progress);
                    String text2 = text1 + "/" + FormatFileSizeUtils.formatFileSize(mContext, item.fileSize);
                    // The downloaded part runs from index 0 to the end of text1; the second span
                    // covers the slash and the total, and the TextView's own colour is not reset
                    // here because the spans override it.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(text2);
                    ForegroundColorSpan fcs1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.primary_color));//文件已下载大小
                    ForegroundColorSpan fcs2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_3));//文件总大小
                    ssb.setSpan(fcs1,0,text1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textView的前景色为fcs1
                    ssb.setSpan(fcs2,text1.length(),text2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textView的前景色为fcs2
                    viewHolder.tvSubtitle.setText(ssb);
                    break;
                case 2:
                    viewHolder.ivState.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.primary_color));
                    viewHolder.tvSubtitle.setText(mContext.getString(R.string.downloaded));
                    break;
                case 3:
                    viewHolder.ivState.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setBackgroundResource(R.drawable.icon_material_downloading);
                    Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.oval_green_1_progress);
                    drawable2.setBounds(viewHolder.progressBar.getProgressDrawable().getBounds());
                    viewHolder.progressBar.setProgressDrawable(drawable2);
                    // Waiting shows the same green ring as downloading, but empty.
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.font_3));
                    viewHolder.tvSubtitle.setText(mContext.getString(R.string.waiting_download));
                    break;
                case 4:
                    viewHolder.ivState.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setBackgroundResource(R.drawable.icon_material_download_error);
                    Drawable drawable3 = mContext.getResources().getDrawable(R.drawable.oval_red_1_progress);
                    drawable3.setBounds(viewHolder.progressBar.getProgressDrawable().getBounds());
                    viewHolder.progressBar.setProgressDrawable(drawable3);
                    // Failure keeps the partial percentage, computed as in the downloading case,
                    // on a red ring.
                    viewHolder.progressBar.setProgress((int) (item.progress / (item.fileSize * 1.0) * 100));
                    viewHolder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
                    viewHolder.tvSubtitle.setText(mContext.getString(R.string.download_error_redownload));
                    break;
            }
        }
        // The lambda captures the position from this bind, so it reports where the item was when
        // it was bound.
        viewHolder.clItem.setOnClickListener(v -> mOnClickListener.onItemClick(v, i, item));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds only set content.
     */
    class mViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView tvDescription;
        private ImageView ivState;
        private ProgressBar progressBar;
        private ConstraintLayout clItem;

        private mViewHolder(View itemView) {
            super(itemView);
            clItem = itemView.findViewById(R.id.cl_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvDescription = itemView.findViewById(R.id.tv_description);
            ivState = itemView.findViewById(R.id.iv_state);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Receives the tapped row view, its bound position and its item.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int i, MaterialLessonBean item);
    }

}
