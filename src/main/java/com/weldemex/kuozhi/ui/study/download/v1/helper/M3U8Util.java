/*
 * Keeps the lesson download records in two SQLite tables, one row per lesson and one row per
 * segment or key url, selected by user id, host and lesson id. A record starts at finish -1 from
 * saveM3U8Model and is advanced through updateM3U8Model; setM3U8UrlFinish marks single urls done.
 * The HLS half fetches a playlist, resolves a stream list to one variant by bandwidth, and parses
 * the media playlist into absolute segment and key urls. Files are then downloaded under md5
 * names, and createLocalPlayList rewrites the playlist to point at those files.
 */
package com.weldemex.kuozhi.ui.study.download.v1.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.download.M3U8File;
import com.weldemex.kuozhi.bean.study.download.M3U8ListItem;
import com.weldemex.kuozhi.util.database.SqliteUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import utils.EncryptUtils;

/**
 * Download records of the first download version (data_m3u8, data_m3u8_url in SqliteUtil's
 * database) and the HLS playlist work shared by both versions: fetching, parsing, picking a
 * definition and rewriting a playlist to the downloaded files.
 */
public class M3U8Util {
    /**
     * Values of the finish column; saveM3U8Model also writes -1 for a lesson that is waiting.
     */
    public static final int UN_FINISH = 0;
    public static final int FINISH = 1;
    /** isFinish filter value that matches every record */
    public static final int ALL = 2;

    /**
     * Definition names by index; getVideoDefinitionName clamps the index, so -1 gives sd and 5
     * gives shd.
     */
    private static final String[] DEFINITIONS = {"sd", "hd", "shd"};
    /**
     * Captures the quoted URI attribute of an EXT-X-KEY line; group 1 is the text between the
     * quotes.
     */
    private static final Pattern KEY_URI = Pattern.compile("URI=\"([^\"]+)\"");
    private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");
    private static final Pattern PROGRAM_ID = Pattern.compile("PROGRAM-ID=(\\d+)");
    /**
     * Created lazily in client() and then shared by every request.
     */
    private static OkHttpClient sClient;

    public static String getVideoDefinitionName(int videoDefinition) {
        return DEFINITIONS[Math.max(0, Math.min(videoDefinition, DEFINITIONS.length - 1))];
    }

    private static SQLiteDatabase db(Context context) {
        // Asks the helper for the writable database on each call rather than holding one.
        return SqliteUtil.getUtil(context).getWritableDatabase();
    }

    public static M3U8DbModel queryM3U8Model(Context context, int userId, int lessonId, String host, int isFinish) {
        // Returns null when the lesson has no record matching the finish filter.
        SparseArray<M3U8DbModel> models = getM3U8ModelList(context, new int[]{lessonId}, userId, host, isFinish);
        return models.get(lessonId);
    }

    /**
     * Records of the given lessons keyed by lesson id; isFinish ALL takes every state, otherwise
     * only records whose finish equals it.
     */
    public static SparseArray<M3U8DbModel> getM3U8ModelList(Context context, int[] lessonIds, int userId, String host, int isFinish) {
        SparseArray<M3U8DbModel> result = new SparseArray<>();
        // An empty id list returns at once, since "in ()" would not be valid SQL.
        if (lessonIds.length == 0) {
            return result;
        }
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(userId));
        args.add(host);
        // Builds one placeholder per id. For ids {4, 9} the clause is "in (?,?)" and the args
        // become userId, host, 4, 9, with the finish value last, matching the placeholder order.
        StringBuilder in = new StringBuilder();
        for (int id : lessonIds) {
            in.append(in.length() == 0 ? "?" : ",?");
            args.add(String.valueOf(id));
        }
        String sql = "select * from " + SqliteUtil.TABLE_M3U8 + " where userId=? and host=? and lessonId in (" + in + ")";
        if (isFinish != ALL) {
            sql += " and finish=?";
            args.add(String.valueOf(isFinish));
        }
        Cursor cursor = db(context).rawQuery(sql, args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                M3U8DbModel model = read(cursor);
                // If a lesson had more than one row, the last one read replaces the earlier ones
                // in the SparseArray.
                result.put(model.lessonId, model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public static List<M3U8DbModel> getM3U8ModelList(Context context, int userId, String host, int isFinish) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(userId));
        args.add(host);
        // Same filter as above but without the lesson list: every record of the user on that host.
        String sql = "select * from " + SqliteUtil.TABLE_M3U8 + " where userId=? and host=?";
        if (isFinish != ALL) {
            sql += " and finish=?";
            args.add(String.valueOf(isFinish));
        }
        List<M3U8DbModel> result = new ArrayList<>();
        Cursor cursor = db(context).rawQuery(sql, args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static M3U8DbModel read(Cursor cursor) {
        M3U8DbModel model = new M3U8DbModel();
        // Columns are looked up by name, so the column order of select * does not matter.
        model.id = cursor.getInt(cursor.getColumnIndex("id"));
        model.host = cursor.getString(cursor.getColumnIndex("host"));
        model.userId = cursor.getInt(cursor.getColumnIndex("userId"));
        model.lessonId = cursor.getInt(cursor.getColumnIndex("lessonId"));
        model.finish = cursor.getInt(cursor.getColumnIndex("finish"));
        model.totalNum = cursor.getInt(cursor.getColumnIndex("totalNum"));
        model.downloadNum = cursor.getInt(cursor.getColumnIndex("downloadNum"));
        model.playList = cursor.getString(cursor.getColumnIndex("playList"));
        return model;
    }

    /**
     * Creates the waiting (-1) record of a lesson, or returns the one already there.
     */
    public static M3U8DbModel saveM3U8Model(Context context, int lessonId, String host, int userId) {
        // An existing record is returned whatever its finish state, so calling again never resets
        // progress.
        M3U8DbModel model = queryM3U8Model(context, userId, lessonId, host, ALL);
        if (model != null) {
            return model;
        }
        ContentValues values = new ContentValues();
        values.put("host", host);
        values.put("userId", userId);
        values.put("lessonId", lessonId);
        values.put("finish", -1);
        values.put("totalNum", 0);
        values.put("downloadNum", 0);
        db(context).insert(SqliteUtil.TABLE_M3U8, null, values);
        // Queried again after the insert so the returned model carries the id the table generated.
        return queryM3U8Model(context, userId, lessonId, host, ALL);
    }

    public static void updateM3U8Model(Context context, M3U8DbModel model) {
        ContentValues values = new ContentValues();
        values.put("finish", model.finish);
        values.put("totalNum", model.totalNum);
        values.put("downloadNum", model.downloadNum);
        values.put("playList", model.playList);
        // Rows are matched by id only, so the model must come from a query; the host, user and
        // lesson columns are left unchanged.
        db(context).update(SqliteUtil.TABLE_M3U8, values, "id=?", new String[]{String.valueOf(model.id)});
    }

    public static void saveM3U8Urls(Context context, M3U8DbModel model, List<String> urls) {
        SQLiteDatabase db = db(context);
        // The whole batch commits together: if any step throws, setTransactionSuccessful is
        // skipped and endTransaction rolls every row back.
        db.beginTransaction();
        try {
            for (String url : urls) {
                // Deleting the same url first keeps one row per url and resets a repeated url to
                // finish 0.
                db.delete(SqliteUtil.TABLE_M3U8_URL, "userId=? and host=? and lessonId=? and url=?",
                        new String[]{String.valueOf(model.userId), model.host, String.valueOf(model.lessonId), url});
                ContentValues values = new ContentValues();
                values.put("host", model.host);
                values.put("userId", model.userId);
                values.put("lessonId", model.lessonId);
                values.put("url", url);
                values.put("finish", 0);
                db.insert(SqliteUtil.TABLE_M3U8_URL, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void setM3U8UrlFinish(Context context, M3U8DbModel model, String url) {
        ContentValues values = new ContentValues();
        values.put("finish", 1);
        db(context).update(SqliteUtil.TABLE_M3U8_URL, values, "userId=? and host=? and lessonId=? and url=?",
                new String[]{String.valueOf(model.userId), model.host, String.valueOf(model.lessonId), url});
    }

    /**
     * Removes a lesson's record, its url rows and its files.
     */
    public static void deleteM3U8Model(Context context, M3U8DbModel model, File dir) {
        String[] args = {String.valueOf(model.userId), model.host, String.valueOf(model.lessonId)};
        // Url rows go before the record row. Neither delete count is checked, so a lesson with no
        // rows still has its dir removed.
        db(context).delete(SqliteUtil.TABLE_M3U8_URL, "userId=? and host=? and lessonId=?", args);
        db(context).delete(SqliteUtil.TABLE_M3U8, "userId=? and host=? and lessonId=?", args);
        deleteFile(dir);
    }

    public static void deleteFile(File file) {
        // Depth-first: children go before their directory, since a directory must be empty to be
        // deleted. listFiles returns null for a plain file, which is then deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    // ---- HLS work ----

    private static synchronized OkHttpClient client() {
        // synchronized keeps two threads from each creating a client.
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static String getString(String url) throws IOException {
        // execute() blocks the calling thread, so this must run off the main thread.
        // Try-with-resources closes the response, and non-2xx codes become IOException.
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }

    /**
     * Fetches url into target (through a .part file, so a file that exists is complete).
     */
    public static void downloadFile(String url, File target) throws IOException {
        // Parent directories are created first so that FileOutputStream can open the part file.
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // An exception earlier skips the rename, leaving only the .part file; a failed rename also
        // throws.
        if (!part.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }

    /** The local file name of a source url. */
    public static String getLocalName(String url) {
        // The name depends only on the url, so the same url always maps to the same file and
        // createLocalPlayList can find it again.
        return EncryptUtils.md5(url);
    }

    /**
     * Parses a playlist. A stream list gives its variants (m3u8List); a media playlist gives its
     * segment urls (urlList) and key urls (keyList), and content with every uri made absolute.
     */
    public static M3U8File parseM3U8(String playListUrl, String text) throws IOException {
        M3U8File file = new M3U8File();
        URL base = new URL(playListUrl);
        StringBuilder content = new StringBuilder();
        String[] lines = text.split("\\r?\\n");
        // An EXT-X-STREAM-INF tag anywhere in the text makes the whole text a stream list.
        if (text.contains("#EXT-X-STREAM-INF")) {
            file.type = M3U8File.STREAM_LIST;
            file.m3u8List = new ArrayList<>();
            M3U8ListItem item = null;
            for (String line : lines) {
                line = line.trim();
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    // Each tag opens an item that the next non-empty, non-comment line completes;
                    // a missing BANDWIDTH or PROGRAM-ID reads as 0.
                    item = new M3U8ListItem();
                    Matcher bandwidth = BANDWIDTH.matcher(line);
                    item.bandwidth = bandwidth.find() ? Integer.parseInt(bandwidth.group(1)) : 0;
                    Matcher program = PROGRAM_ID.matcher(line);
                    item.programId = program.find() ? Integer.parseInt(program.group(1)) : 0;
                } else if (item != null && !line.isEmpty() && !line.startsWith("#")) {
                    // Relative lines are resolved against the playlist url. For example,
                    // "low/index.m3u8" becomes the same host's path in the low subdirectory next
                    // to the playlist.
                    item.url = new URL(base, line).toString();
                    file.m3u8List.add(item);
                    item = null;
                }
            }
            // Stream list content is kept as fetched; only media playlists are rewritten.
            file.content = text;
            return file;
        }
        file.type = M3U8File.PLAY_LIST;
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.startsWith("#EXT-X-KEY")) {
                Matcher uri = KEY_URI.matcher(trimmed);
                if (uri.find()) {
                    String keyUrl = new URL(base, uri.group(1)).toString();
                    if (!file.keyList.contains(keyUrl)) {
                        file.keyList.add(keyUrl);
                    }
                    // Only the URI value is replaced, using the match offsets, so the rest of the
                    // tag stays as written.
                    trimmed = trimmed.substring(0, uri.start(1)) + keyUrl + trimmed.substring(uri.end(1));
                }
            } else if (!trimmed.isEmpty() && !trimmed.startsWith("#")) {
                trimmed = new URL(base, trimmed).toString();
                file.addUrlList(trimmed);
            }
            // Every line, tags included, is trimmed and ends with a single newline, so CRLF input
            // comes out with plain newlines.
            content.append(trimmed).append('\n');
        }
        file.content = content.toString();
        return file;
    }

    /**
     * Fetches the lesson's playlist; from a stream list the variant of the definition index
     * (0 lowest bandwidth, higher indexes better, capped at the best) is taken.
     */
    public static M3U8File getM3U8File(String playListUrl, int videoDefinition) throws IOException {
        M3U8File file = parseM3U8(playListUrl, getString(playListUrl));
        if (file.type == M3U8File.STREAM_LIST) {
            // Sorting a copy leaves file.m3u8List in its parsed order.
            List<M3U8ListItem> items = new ArrayList<>(file.m3u8List);
            if (items.isEmpty()) {
                throw new IOException("empty stream list " + playListUrl);
            }
            Collections.sort(items, (a, b) -> Integer.compare(a.bandwidth, b.bandwidth));
            // Example with three variants: index 0 takes the lowest bandwidth and 2 the highest; 5
            // is capped to 2 and -1 is raised to 0.
            String url = items.get(Math.max(0, Math.min(videoDefinition, items.size() - 1))).url;
            // The variant is parsed with its own url as base. It is not checked again, so a nested
            // stream list would be returned as is.
            file = parseM3U8(url, getString(url));
        }
        return file;
    }

    /**
     * The playlist with every absolute source url replaced by the path of its file in dir.
     */
    public static String createLocalPlayList(String content, List<String> urls, File dir) {
        String local = content;
        for (String url : urls) {
            // Relies on parseM3U8 having written every url in absolute form, so each one appears
            // verbatim in content; String.replace swaps all occurrences.
            local = local.replace(url, new File(dir, getLocalName(url)).getAbsolutePath());
        }
        return local;
    }
}
