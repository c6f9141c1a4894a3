/*
 * Connects the tvOk view in the source layout to the fragment's onViewClicked, and undoes that
 * connection in unbind.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class CacheDataMigrationNoticeDialogFragment_ViewBinding implements Unbinder {
    private CacheDataMigrationNoticeDialogFragment target;

    private View tvOkView;

    @UiThread
    public CacheDataMigrationNoticeDialogFragment_ViewBinding(CacheDataMigrationNoticeDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if tvOk is missing from the layout, and the description string
        // names the method in that error.
        view = Utils.findRequiredView(source, R.id.tvOk, "method 'onViewClicked'");
        tvOkView = view;
        // DebouncingOnClickListener drops rapid repeated taps, so a double tap does not start two
        // permission requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvOkView.setOnClickListener(null);
        tvOkView = null;
    }
}
