// Stand-in for the support library's android.support.v4.content.ContextCompat (the member the SmartRefreshLayout kernel calls).
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    /**
     * Only getColor exists here; the support library's ContextCompat also has members such as
     * getDrawable and checkSelfPermission.
     */
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
