// Stand-in for the support library's android.support.v4.widget.NestedScrollView (tested and flung by the SmartRefreshLayout kernel): the androidx view under the old name.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    /**
     * Only the two-argument constructor exists here; the support NestedScrollView also has one-
     * and three-argument constructors.
     */
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
