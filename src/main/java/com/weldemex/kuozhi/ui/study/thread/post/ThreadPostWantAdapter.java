/*
 * Reuses the thread list rows for the suggested-question list and adds a "可能想问" heading above the
 * first row only. The heading is created once per view holder and inserted into the avatar's
 * parent layout. It is then shown or hidden as holders are recycled between positions.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListAdapter;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;

import utils.ConvertUtils;

/**
 * @ClassName ThreadPostWantAdapter
 * "可能想问"列表Adapter
 */
public class ThreadPostWantAdapter extends ThreadListAdapter {

    public ThreadPostWantAdapter(ThreadAudioPlayer audioPlayer, Context context) {
        super(audioPlayer,context);
    }

    @Override
    public void onBindViewHolder(ThreadListActivity.ThreadViewHolder holder, int position, boolean showBottomLine) {
        // 调用父类中的方法
        super.onBindViewHolder(holder, position, showBottomLine);

        // 可能想问的提示文字
        if (position == 0 && holder.wantText == null) {
            // The avatar's parent must be a RelativeLayout, and the avatar is moved below the new
            // heading through the heading's id.
            RelativeLayout llRootLayout = (RelativeLayout) holder.rivAvatar.getParent();
            holder.wantText = createWantText(llRootLayout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rivAvatar.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, holder.wantText.getId());
            holder.rivAvatar.setLayoutParams(params);
        } else if (position != 0 && holder.wantText != null) {
            holder.wantText.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.wantText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建可能想要问的提示文字
     */
    private TextView createWantText(ViewGroup parent) {

        TextView textView = new TextView(parent.getContext());
        textView.setText("可能想问");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.font_xxl));
        textView.setTextColor(parent.getContext().getResources().getColor(R.color.primary_font_color));
        // The id lets the avatar's BELOW rule refer to this view.
        textView.setId(R.id.tv_want_ask_text);
        // Adding the view first makes the parent give it RelativeLayout.LayoutParams, which the
        // cast below relies on; index 0 puts it first among the children.
        parent.addView(textView, 0);

        RelativeLayout.LayoutParams wantAskTextParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        wantAskTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // A 32 dp bottom margin separates the heading from the row beneath it.
        wantAskTextParams.setMargins(0, 0, 0, ConvertUtils.dp2px(32));
        textView.setLayoutParams(wantAskTextParams);

        return textView;
    }
}
