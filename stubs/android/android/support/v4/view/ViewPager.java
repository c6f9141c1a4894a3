// Stand-in for the support library's android.support.v4.view.ViewPager (the SmartRefreshLayout kernel only tests views against it).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    /**
     * Only the two-argument constructor exists here; the support ViewPager also has a one-argument
     * constructor.
     */
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
