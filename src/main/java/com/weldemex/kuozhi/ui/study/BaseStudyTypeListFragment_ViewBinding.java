/*
 * Copies the fragment's two annotated views into its fields, looking each up by id in the given
 * root view and casting it to the field's type. A required view that is missing makes the
 * constructor throw. unbind clears both fields and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package com.weldemex.kuozhi.ui.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.StatusView;

public class BaseStudyTypeListFragment_ViewBinding implements Unbinder {
    private BaseStudyTypeListFragment target;

    @UiThread
    public BaseStudyTypeListFragment_ViewBinding(BaseStudyTypeListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'statusView'", StatusView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseStudyTypeListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.statusView = null;
    }
}
