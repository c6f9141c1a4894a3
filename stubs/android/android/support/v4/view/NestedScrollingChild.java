// Stand-in for the support library's android.support.v4.view.NestedScrollingChild (the SmartRefreshLayout kernel only tests views against it).
package android.support.v4.view;

/**
 * Empty here; the support interface declares methods such as startNestedScroll and
 * dispatchNestedScroll.
 */
public interface NestedScrollingChild {
}
