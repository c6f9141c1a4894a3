/*
 * Binds the five views of the migration progress dialog to the fragment's fields by id and clears
 * them in unbind. It attaches no listeners; the fragment sets up the error click in its own code.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class CacheDataMigrationingDialogFragment_ViewBinding implements Unbinder {
  private CacheDataMigrationingDialogFragment target;

  @UiThread
  public CacheDataMigrationingDialogFragment_ViewBinding(CacheDataMigrationingDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has a different type, naming the
    // field in the message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.tvProgressInfo = Utils.findRequiredViewAsType(source, R.id.tvProgressInfo, "field 'tvProgressInfo'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheDataMigrationingDialogFragment target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tvProgress = null;
    target.tvProgressInfo = null;
    target.tvNotice = null;
    target.tvError = null;
  }
}
