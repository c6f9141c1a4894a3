/*
 * Each getInstance call makes a new holder, bound to the application context when there is one.
 * open chooses the private preferences file, and the getters and putInt then work on it. open must
 * be called first, because mSp is null until then.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Short access to a named preferences file: getInstance(ctx).open(name).getString(key).
 */
public final class SharedPreferencesUtils {
    private final Context mContext;
    private SharedPreferences mSp;

    private SharedPreferencesUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public SharedPreferencesUtils open(String name) {
        mSp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public int getInt(String key) {
        return mSp.getInt(key, 0);
    }

    public SharedPreferencesUtils putInt(String key, int value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        mSp.edit().putInt(key, value).apply();
        return this;
    }
}
