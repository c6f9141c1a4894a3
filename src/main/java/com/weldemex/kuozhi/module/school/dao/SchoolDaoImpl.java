/*
 * Keeps the chosen school and its history on the device and forwards every server call unchanged
 * to one SchoolAPIImpl. The current site is saved as SiteInfo and rebuilt into the SchoolInfo
 * shape on each read. Histories are read, deduplicated by host and rewritten whole on every save.
 * Splash images download on a plain thread into a temporary file that is renamed into place, so
 * isSplashExist sees a file only after a full download. Preferences are reached through the
 * application instance, so the Context arguments are used only for the token save and the splash
 * paths.
 */
package com.weldemex.kuozhi.module.school.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.bean.app.AppChannel;
import com.weldemex.kuozhi.bean.app.AppH5MetaBean;
import com.weldemex.kuozhi.bean.school.SchoolBanner;
import com.weldemex.kuozhi.bean.school.SchoolHistory;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.school.SchoolToken;
import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.bean.school.SystemInfo;
import com.weldemex.kuozhi.module.school.dao.api.ISchoolAPI;
import com.weldemex.kuozhi.module.school.dao.api.SchoolAPIImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import rx.Observable;
import utils.EncryptUtils;

/**
 * Server calls go to SchoolAPIImpl. The current school and the history live in the preferences
 * file "school": "current_site" holds the SiteInfo as Gson JSON, "school_histories" the list of
 * SchoolHistory (newest first, one per host), "discover_data" the cached discover page. Splash
 * images are files under filesDir/splash/, named by the MD5 of their URL.
 */
public class SchoolDaoImpl implements ISchoolDao {
    public static final String PREFS_NAME = "school";
    public static final String KEY_CURRENT_SITE = "current_site";
    public static final String KEY_SCHOOL_HISTORIES = "school_histories";
    public static final String KEY_DISCOVER_DATA = "discover_data";
    /**
     * Subdirectory of the app's files directory; splash files sit directly inside it.
     */
    private static final String SPLASH_DIR = "splash";

    /**
     * Every network method delegates here unchanged, so threading and errors come from
     * SchoolAPIImpl.
     */
    private final ISchoolAPI mSchoolAPI;
    /**
     * The same Gson writes and reads, so the stored JSON follows the field names of SiteInfo and
     * SchoolHistory.
     */
    private final Gson mGson = new Gson();

    public SchoolDaoImpl() {
        mSchoolAPI = new SchoolAPIImpl();
    }

    /**
     * Looked up on every call through the application instance, not through a passed Context.
     */
    private SharedPreferences getSp() {
        return WeldemexApp.app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved site in the SchoolInfo shape (site name, url, host, version; mobile logo, splashs,
     * enabled, discovery version, study center); null when no school has been saved.
     */
    @Override
    public SchoolInfo getCurrentSchool() {
        String json = getSp().getString(KEY_CURRENT_SITE, null);
        // A missing key means no school has ever been saved.
        if (json == null) {
            return null;
        }
        // Gson returns null for empty stored text, which the next check catches.
        SiteInfo siteInfo = mGson.fromJson(json, SiteInfo.class);
        if (siteInfo == null) {
            return null;
        }
        // Only the fields below are copied, into a new object on each call, so changing the result
        // does not change what is saved.
        SchoolInfo.Site site = new SchoolInfo.Site();
        site.setName(siteInfo.name);
        site.setUrl(siteInfo.url);
        site.setHost(siteInfo.host);
        site.setVersion(siteInfo.version);
        SchoolInfo.Mobile mobile = new SchoolInfo.Mobile();
        mobile.setLogo(siteInfo.logo);
        mobile.setSplashs(siteInfo.splashs);
        // enabled is taken from isEnable(), not from a raw field.
        mobile.setEnabled(siteInfo.isEnable());
        mobile.setAppDiscoveryVersion(siteInfo.appDiscoveryVersion);
        mobile.studyCenter = siteInfo.studyCenter;
        SchoolInfo schoolInfo = new SchoolInfo();
        schoolInfo.setSite(site);
        schoolInfo.setMobile(mobile);
        return schoolInfo;
    }

    @Override
    public void saveCurrentSiteInfo(SiteInfo siteInfo) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value in memory.
        getSp().edit().putString(KEY_CURRENT_SITE, mGson.toJson(siteInfo)).apply();
    }

    @Override
    public List<SchoolHistory> getSchoolHistories() {
        String json = getSp().getString(KEY_SCHOOL_HISTORIES, null);
        // With nothing stored, an empty mutable list is returned, so saveSchoolHistory can add to
        // it.
        if (json == null) {
            return new ArrayList<>();
        }
        List<SchoolHistory> histories = mGson.fromJson(json, new TypeToken<List<SchoolHistory>>() {
        }.getType());
        // A null result from Gson also maps to an empty list.
        return histories == null ? new ArrayList<>() : histories;
    }

    @Override
    public void saveSchoolHistory(SchoolHistory schoolHistory) {
        // Read-modify-write of the whole stored list.
        List<SchoolHistory> histories = getSchoolHistories();
        Iterator<SchoolHistory> iterator = histories.iterator();
        while (iterator.hasNext()) {
            SchoolHistory history = iterator.next();
            // Entries with a null host are never removed, and a new entry with a null host removes
            // nothing.
            if (history.host != null && history.host.equals(schoolHistory.host)) {
                iterator.remove();
            }
        }
        // Newest first: saving hosts A, B, then A again gives [A, B].
        histories.add(0, schoolHistory);
        // The list has no length cap and grows by one entry per new host.
        getSp().edit().putString(KEY_SCHOOL_HISTORIES, mGson.toJson(histories)).apply();
    }

    @Override
    public Observable<List<SchoolBanner>> getBanner() {
        return mSchoolAPI.getBanner();
    }

    @Override
    public Observable<List<AppChannel>> getAppChannels() {
        return mSchoolAPI.getAppChannels();
    }

    @Override
    public Observable<ResponseBody> getDiscoverData() {
        return mSchoolAPI.getDiscoverData();
    }

    @Override
    public Observable<SchoolToken> getSchoolToken(String host) {
        return mSchoolAPI.getSchoolToken(host);
    }

    @Override
    public Observable<SchoolToken> getSchoolToken_v3(String host) {
        return mSchoolAPI.getSchoolToken_v3(host);
    }

    @Override
    public Observable<SystemInfo> getSystemInfo(String url) {
        return mSchoolAPI.getSystemInfo(url);
    }

    @Override
    public Observable<ResponseBody> getSiteInfo(String url) {
        return mSchoolAPI.getSiteInfo(url);
    }

    @Override
    public Observable<SchoolInfo> getSchoolSite_v3(String url) {
        return mSchoolAPI.getSchoolSite_v3(url);
    }

    @Override
    public Observable<Boolean> sendSuggestion(String info, String type, String contact) {
        return mSchoolAPI.sendSuggestion(info, type, contact);
    }

    @Override
    public Observable<JsonObject> sendSuggestion_v3(String info, String type, String contact) {
        return mSchoolAPI.sendSuggestion_v3(info, type, contact);
    }

    @Override
    public Observable<Boolean> registDevice(Map<String, String> params) {
        return mSchoolAPI.registDevice(params);
    }

    @Override
    public Observable<JsonObject> registDevice_v3(Map<String, String> params) {
        return mSchoolAPI.registDevice_v3(params);
    }

    @Override
    public Observable<AppH5MetaBean> getH5Version(String appCode, String code) {
        return mSchoolAPI.getH5Version(appCode, code);
    }

    @Override
    public Observable<AppH5MetaBean> getH5Version_v3(String appCode) {
        return mSchoolAPI.getH5Version_v3(appCode);
    }

    @Override
    public void saveApiToken(Context context, String token) {
        // Token storage is left to ApiTokenUtils; this class keeps no copy.
        ApiTokenUtils.saveApiToken(context, token);
    }

    @Override
    public void saveDiscoverDataToCache(String discoverData) {
        getSp().edit().putString(KEY_DISCOVER_DATA, discoverData).apply();
    }

    @Override
    public String getDiscoverDataToCache() {
        // Returns an empty string, not null, when nothing is cached.
        return getSp().getString(KEY_DISCOVER_DATA, "");
    }

    @Override
    public boolean isSplashExist(Context context, String url) {
        // True only once a download has been renamed into place; a partial .tmp file does not
        // count.
        return getSplashFile(context, url).exists();
    }

    /**
     * Downloads the splash image on a background thread; the file appears only once complete.
     */
    @Override
    public void saveSplash(Context context, String url) {
        // The target is resolved on the calling thread, so the lambda captures a fixed path.
        final File target = getSplashFile(context, url);
        // A bare thread with no callback; each call starts its own download, even for the same
        // URL.
        new Thread(() -> {
            // Writing to a sibling .tmp file keeps a half-written image out from under the real
            // name.
            File tmp = new File(target.getPath() + ".tmp");
            HttpURLConnection connection = null;
            try {
                // Creates filesDir/splash on first use and does nothing when it already exists.
                target.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                // try-with-resources closes both streams before the rename runs.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Only the bytes read are written, so the last partial chunk is copied
                    // exactly.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                // The file is renamed only after the whole stream has been copied.
                tmp.renameTo(target);
            } catch (IOException e) {
                // On an IO failure the partial temp file is removed, no splash file appears, and
                // the error goes no further.
                tmp.delete();
            } finally {
                if (connection != null) {
                    // The connection is released on both success and failure.
                    connection.disconnect();
                }
            }
        }).start();
    }

    private File getSplashFile(Context context, String url) {
        // The MD5 of the URL gives one fixed file name per URL, so a given URL always maps to the
        // same file.
        return new File(new File(context.getFilesDir(), SPLASH_DIR), EncryptUtils.md5(url));
    }
}
