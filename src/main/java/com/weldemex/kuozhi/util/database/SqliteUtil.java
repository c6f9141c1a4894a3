/*
 * Keeps one SQLiteOpenHelper per application context and offers small helpers on it.
 * saveLocalCache writes a JSON string under a (type, key) pair, and queryForObj reads such a value
 * back and parses it with Gson. query runs any SQL through a caller's row parser. saveUser and
 * clearUser work on the "user" rows of the cache through the application-wide helper. The database
 * itself is opened lazily, on the first getWritableDatabase or getReadableDatabase call.
 */
package com.weldemex.kuozhi.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

/**
 * The app's plain SQLite store (the cache of the first download version): data_cache holds JSON
 * values by (type, key), data_m3u8 / data_m3u8_url hold the old video and PPT download records
 * per host, user and lesson.
 */
public class SqliteUtil extends SQLiteOpenHelper {
    public static final String DB_NAME = "weldemex_cache.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_DATA_CACHE = "data_cache";
    public static final String TABLE_M3U8 = "data_m3u8";
    public static final String TABLE_M3U8_URL = "data_m3u8_url";

    private static SqliteUtil sUtil;
    private static Context sContext;

    private SqliteUtil(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The helper is always keyed on the application context, so activities that pass themselves
     * share one instance. Only a different application context builds a new helper and replaces
     * the old one.
     */
    public static synchronized SqliteUtil getUtil(Context context) {
        Context app = context.getApplicationContext();
        if (sUtil == null || sContext != app) {
            sUtil = new SqliteUtil(app);
            sContext = app;
        }
        return sUtil;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. Each table keeps its own
        // AUTOINCREMENT id, and data_m3u8 starts finish at -1 while data_m3u8_url starts it at 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DATA_CACHE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, key TEXT, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_M3U8
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, host TEXT, userId INTEGER, lessonId INTEGER,"
                + " finish INTEGER DEFAULT -1, totalNum INTEGER DEFAULT 0, downloadNum INTEGER DEFAULT 0, playList TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_M3U8_URL
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, host TEXT, userId INTEGER, lessonId INTEGER,"
                + " url TEXT, finish INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores value under (type, key), replacing an earlier value of the same pair.
     */
    public void saveLocalCache(String type, String key, String value) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before inserting keeps at most one row per (type, key), and the new row always
        // gets a fresh id.
        db.delete(TABLE_DATA_CACHE, "type=? and key=?", new String[]{type, key});
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("key", key);
        values.put("value", value);
        db.insert(TABLE_DATA_CACHE, null, values);
    }

    /**
     * The value of the first data_cache row matching where ("where type=? and key=?"), parsed as
     * typeToken's type; null when no row matches.
     */
    public <T> T queryForObj(TypeToken<T> typeToken, String where, String... args) {
        // where is appended straight after the table name, so it must carry the where keyword
        // itself, and args fill its ? marks in order.
        Cursor cursor = getReadableDatabase().rawQuery("select value from " + TABLE_DATA_CACHE + " " + where, args);
        try {
            if (cursor.moveToFirst()) {
                return new Gson().fromJson(cursor.getString(0), typeToken.getType());
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs sql and hands every row to parser; the result of the last row is returned (null for
     * none).
     */
    public <T> T query(QueryParser<T> parser, String sql, String... args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        T result = null;
        try {
            while (cursor.moveToNext()) {
                // The parser reads only the current row. The cursor is closed when the loop ends,
                // so the parser must not keep it.
                result = parser.parse(cursor);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public static void saveUser(User user) {
        // For a user with id 42 the key is "user-42", so saving the same user again replaces its
        // row.
        getUtil(WeldemexApp.app).saveLocalCache("user", "user-" + user.id, new Gson().toJson(user));
    }

    public static void clearUser(int id) {
        // Removes every row whose type is "user".
        getUtil(WeldemexApp.app).getWritableDatabase().delete(TABLE_DATA_CACHE, "type=?", new String[]{"user"});
    }

    /**
     * Turns the cursor's current row into a result; query calls it once per row.
     */
    public interface QueryParser<T> {
        T parse(Cursor cursor);
    }
}
