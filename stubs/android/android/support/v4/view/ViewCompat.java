// Stand-in for the support library's android.support.v4.view.ViewCompat (the member the SmartRefreshLayout kernel calls).
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    /**
     * Calls View.isNestedScrollingEnabled directly, which exists only from API 21; the support
     * ViewCompat falls back to NestedScrollingChild below that.
     */
    public static boolean isNestedScrollingEnabled(View view) {
        return view.isNestedScrollingEnabled();
    }
}
