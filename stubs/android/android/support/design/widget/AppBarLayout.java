// Stand-in for the support library's android.support.design.widget.AppBarLayout (the members the SmartRefreshLayout kernel uses): the material view under the old name.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Old support-library name over the material view; offset listeners are forwarded to it.
 */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener)
                (appBarLayout, verticalOffset) -> listener.onOffsetChanged(this, verticalOffset));
    }
}
