/*
 * CoreEngine calls setIntentDate after adding the caller's flags and before the screen starts.
 */
package com.weldemex.kuozhi.util.core.lisenter;

import android.content.Intent;

/**
 * Lets the caller of a plugin fill the intent (extras, flags) before the screen starts.
 */
public interface PluginRunCallback {
    void setIntentDate(Intent startIntent);
}
