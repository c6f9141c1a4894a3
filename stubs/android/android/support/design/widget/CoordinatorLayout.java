// Stand-in for the support library's android.support.design.widget.CoordinatorLayout (the SmartRefreshLayout kernel only tests views against it).
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Only the two-argument constructor exists here; the support library's CoordinatorLayout also has
 * one- and three-argument constructors.
 */
public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
