// Stand-in for the support library's android.support.v7.widget.RecyclerView (tested and flung by the SmartRefreshLayout kernel): the androidx view under the old name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * Only the two-argument constructor exists here; the support RecyclerView also has one- and
     * three-argument constructors.
     */
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
