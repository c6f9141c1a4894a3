/*
 * Binds views from the search-school layout onto fields of a SearchSchoolActivity, and later
 * clears them. One constructor searches the activity's window decor view, and the other searches
 * any root view it is given. Each field is filled by looking up its view id under that root.
 * unbind must follow a binding exactly once; a second call throws.
 */
package com.weldemex.kuozhi.ui.app.searchschool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class SearchSchoolActivity_ViewBinding implements Unbinder {
    private SearchSchoolActivity target;

    @UiThread
    public SearchSchoolActivity_ViewBinding(SearchSchoolActivity target) {
        // The decor view is the root of the whole window, so every view in the activity's content
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchSchoolActivity_ViewBinding(SearchSchoolActivity target, View source) {
        this.target = target;

        // Each findRequired lookup throws if the id is absent under source; the AsType form also
        // fails when the view is not of the given class.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ESNewIconView.class);
        target.mQrSearchBtn = Utils.findRequiredView(source, R.id.qr_search_btn, "field 'mQrSearchBtn'");
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", ViewGroup.class);
        target.mSearchAllLayout = Utils.findRequiredViewAsType(source, R.id.search_all_layout, "field 'mSearchAllLayout'", ViewGroup.class);
        target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'mSearchTv'", TextView.class);
        target.mHelpTv = Utils.findRequiredView(source, R.id.tv_help, "field 'mHelpTv'");
        target.mPolicy = Utils.findRequiredView(source, R.id.tv_policy, "field 'mPolicy'");
        target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", ViewGroup.class);
        target.mLoginNearLv = Utils.findRequiredViewAsType(source, R.id.login_near_lv, "field 'mLoginNearLv'", ListView.class);
        target.mLoginNearLayout = Utils.findRequiredViewAsType(source, R.id.login_near_layout, "field 'mLoginNearLayout'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchSchoolActivity target = this.target;
        // A null target means unbind already ran, so a repeat call fails instead of running
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding its old views after unbinding.
        target.back = null;
        target.mQrSearchBtn = null;
        target.mSearchLayout = null;
        target.mSearchAllLayout = null;
        target.mSearchTv = null;
        target.mHelpTv = null;
        target.mPolicy = null;
        target.mBackground = null;
        target.mBottomLayout = null;
        target.mLoginNearLv = null;
        target.mLoginNearLayout = null;
    }
}
