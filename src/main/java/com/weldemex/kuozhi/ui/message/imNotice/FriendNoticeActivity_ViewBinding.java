/*
 * Connects FriendNoticeActivity's annotated fields to the views in its layout and routes
 * back-button clicks to its onClick. The constructor looks up the title, list, empty notice,
 * loading layout and back button by id, and requires each one to be present. Back-button clicks go
 * through a debouncing listener. unbind reverses this: it nulls the fields, detaches the listener
 * and drops the target, so a second call fails.
 */
package com.weldemex.kuozhi.ui.message.imNotice;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;

public class FriendNoticeActivity_ViewBinding implements Unbinder {
    private FriendNoticeActivity target;

    private View ivBackView;
    @UiThread
    public FriendNoticeActivity_ViewBinding(FriendNoticeActivity target) {
        // Uses the window's decor view as the root to search, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendNoticeActivity_ViewBinding(final FriendNoticeActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.newsList = Utils.findRequiredViewAsType(source, R.id.friend_news_list, "field 'newsList'", ListView.class);
        target.mEmptyNotice = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyNotice'", TextView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ESContentLoadingLayout.class);
        // Only the back button gets a listener; its click is forwarded to the activity's onClick.
        ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendNoticeActivity target = this.target;
        // The target is cleared on the first call, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.newsList = null;
        target.mEmptyNotice = null;
        target.mLoading = null;
        

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
