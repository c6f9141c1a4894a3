/*
 * Resolves screen names to activity classes and starts them. A fixed table maps a few names to
 * replacement classes. Any other name is looked up in a process-wide map of the app's declared
 * activities, keyed by simple name and filled from the package manager on the first lookup. The
 * run methods build an intent from the class name, let a PluginRunCallback fill it, add flags and
 * start it. An unknown name does nothing.
 */
package com.weldemex.kuozhi.util.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.weldemex.kuozhi.module.listener.NormalCallback;
import com.weldemex.kuozhi.util.core.lisenter.PluginRunCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts screens by their plugin name (the activity's simple name). Names that this app replaces
 * with its own version resolve to that version; other names resolve to the activity of that
 * simple name declared in the manifest.
 */
public class CoreEngine {

    /**
     * Plugin names whose screen is this app's own subclass.
     */
    private static final Map<String, String> APP_PLUGINS = new HashMap<>();

    static {
        // Entries here win over the manifest, so these names start the listed class even when an
        // activity with the same simple name is declared.
        APP_PLUGINS.put("LoginActivity", "com.norvatra.app.CustomLoginActivity");
        APP_PLUGINS.put("SettingActivity", "com.norvatra.app.CustomSettingActivity");
        APP_PLUGINS.put("PrivacyPolicyActivity", "com.norvatra.app.CustomPrivacyActivity");
        APP_PLUGINS.put("DefaultPageActivity", "com.norvatra.app.CustomDefaultPageActivity");
        APP_PLUGINS.put("SplashActivity", "com.norvatra.app.CustomSplashActivity");
    }

    /**
     * Maps the simple name to the full class name of every activity in this package. The map is
     * shared by all instances and guarded by locking on the map itself.
     */
    private static final Map<String, String> sManifestActivities = new HashMap<>();

    private final Context mContext;

    private CoreEngine(Context context) {
        // Only the package manager is queried through this context, so the application context is
        // kept rather than a caller's Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CoreEngine create(Context context) {
        return new CoreEngine(context);
    }

    /**
     * Full class name of the activity that a plugin name stands for, or null if none is declared.
     */
    public String getPluginClassName(String pluginName) {
        String className = APP_PLUGINS.get(pluginName);
        if (className != null) {
            return className;
        }
        synchronized (sManifestActivities) {
            // An empty map means not loaded yet. If loading finds no activities, it is tried again
            // on the next lookup.
            if (sManifestActivities.isEmpty()) {
                loadManifestActivities();
            }
            return sManifestActivities.get(pluginName);
        }
    }

    private void loadManifestActivities() {
        try {
            PackageInfo info = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) {
                return;
            }
            for (ActivityInfo activity : info.activities) {
                String name = activity.name;
                // "a.b.ui.MainActivity" gives the key "MainActivity", and a name without a dot
                // maps to itself. Two activities with the same simple name in different packages
                // share a key, and the later one in the list wins.
                String simpleName = name.substring(name.lastIndexOf('.') + 1);
                sManifestActivities.put(simpleName, name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // This leaves the map empty, so every name outside the fixed table resolves to null.
            e.printStackTrace();
        }
    }

    /**
     * The start intent of a plugin, or null when no activity has that name.
     */
    public Intent getPluginIntent(String pluginName, Context context) {
        String className = getPluginClassName(pluginName);
        if (className == null) {
            return null;
        }
        Intent intent = new Intent();
        // The component is addressed inside the caller's package, so only activities of this app
        // can be started.
        intent.setClassName(context.getPackageName(), className);
        return intent;
    }

    public void runNormalPlugin(String pluginName, Context context, PluginRunCallback callback) {
        runNormalPlugin(pluginName, context, callback, 0);
    }

    public void runNormalPlugin(String pluginName, Context context, PluginRunCallback callback, int flags) {
        Intent intent = getPluginIntent(pluginName, context);
        if (intent == null) {
            return;
        }
        // Zero means no extra flags; callers pass flags such as FLAG_ACTIVITY_CLEAR_TOP here.
        if (flags != 0) {
            intent.addFlags(flags);
        }
        if (callback != null) {
            // The callback runs after the flags are added and before start, so it may add extras
            // or change flags.
            callback.setIntentDate(intent);
        }
        start(context, intent);
    }

    /**
     * Starts the plugin, then lets the caller run its transition (overridePendingTransition).
     */
    public void runNormalPluginWithAnim(String pluginName, Context context, PluginRunCallback callback,
                                        NormalCallback animCallback) {
        // The animation callback runs right after startActivity returns, which is where
        // overridePendingTransition belongs. It runs even when the name was unknown and nothing
        // started.
        runNormalPlugin(pluginName, context, callback, 0);
        if (animCallback != null) {
            animCallback.success(null);
        }
    }

    public void runNormalPluginWithBundle(String pluginName, Context context, Bundle bundle) {
        runNormalPlugin(pluginName, context, intent -> {
            if (bundle != null) {
                // The bundle's extras are merged into the intent; a null bundle starts the screen
                // with no extras.
                intent.putExtras(bundle);
            }
        }, 0);
    }

    public void runNormalPluginWithBundleForResult(String pluginName, Activity activity, Bundle bundle, int requestCode) {
        Intent intent = getPluginIntent(pluginName, activity);
        if (intent == null) {
            return;
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // No NEW_TASK flag is added here, because the result must come back to this activity.
        activity.startActivityForResult(intent, requestCode);
    }

    private void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
