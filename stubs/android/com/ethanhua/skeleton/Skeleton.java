// Stand-in for com.ethanhua.skeleton.Skeleton (Skeleton library, not served): entry point of the
// placeholder ("skeleton") list screen.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {
    /**
     * Only the RecyclerView overload exists here; the library also binds a plain View.
     */
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
