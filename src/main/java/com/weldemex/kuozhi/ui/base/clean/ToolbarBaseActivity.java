/*
 * Wraps every layout a subclass sets in a vertical column with a toolbar as its top row, so
 * screens get a toolbar without putting one in their own layouts. setContentView builds the column
 * and stores the toolbar view in mToolbarView. setToolbarTitle later reads that field, so titles
 * can only be set once the layout is in place.
 */
package com.weldemex.kuozhi.ui.base.clean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.IBasePresenter;

import butterknife.ButterKnife;

/**
 * A clean screen with a toolbar above its layout: the subclass' own toolbar view
 * (getCustomToolbar) or a plain toolbar with a back button. Views are bound after the layout is
 * set.
 */
public class ToolbarBaseActivity<P extends IBasePresenter> extends BaseActivity<P> {

    protected View mToolbarView;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Asked before the default is built. A non-null return replaces the default entirely,
        // including its back button.
        mToolbarView = getCustomToolbar(root);
        if (mToolbarView == null) {
            mToolbarView = LayoutInflater.from(this).inflate(R.layout.toolbar_base_default, root, false);
            Toolbar toolbar = mToolbarView.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        root.addView(mToolbarView);
        View content = LayoutInflater.from(this).inflate(layoutResID, root, false);
        // Height 0 with weight 1 makes the content fill whatever height the toolbar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        // Binding comes last because the content views exist only once the column is set.
        ButterKnife.bind(this);
    }

    /**
     * The subclass' toolbar view, inflated into parent without attaching; null for the plain one.
     */
    @Nullable
    protected View getCustomToolbar(ViewGroup parent) {
        return null;
    }

    protected void setToolbarTitle(String title) {
        // A custom toolbar may itself be the Toolbar. Otherwise the view with id toolbar inside it
        // gets the title, and a toolbar view without one ignores the call.
        if (mToolbarView instanceof Toolbar) {
            ((Toolbar) mToolbarView).setTitle(title);
            return;
        }
        Toolbar toolbar = mToolbarView != null ? mToolbarView.findViewById(R.id.toolbar) : null;
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
