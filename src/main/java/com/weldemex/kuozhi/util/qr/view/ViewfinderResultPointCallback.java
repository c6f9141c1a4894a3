/*
 * ZXing callback that passes each candidate result point found while decoding to the viewfinder
 * view.
 */
package com.weldemex.kuozhi.util.qr.view;

import com.weldemex.kuozhi.ui.widget.ESViewfinderView;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {
    /**
     * The view is held for the callback's whole lifetime; each reported point is added to it.
     */
    private final ESViewfinderView esViewfinderView;

    public ViewfinderResultPointCallback(ESViewfinderView esViewfinderView) {
        this.esViewfinderView = esViewfinderView;
    }

    public void foundPossibleResultPoint(ResultPoint point) {
        esViewfinderView.addPossibleResultPoint(point);
    }
}
