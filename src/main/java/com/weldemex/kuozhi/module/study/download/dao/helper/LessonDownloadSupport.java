/*
 * Decides at run time which of two download stores to read for a lesson, based on the school
 * version, and maps both stores to the same DownloadTaskDbModel. getPPTUrls builds on
 * queryM3U8ModelForFinish: it lists files only for a finished download, and it picks the slide
 * folder using the same version check.
 */
package com.weldemex.kuozhi.module.study.download.dao.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses between the two lesson download versions: the new one (Room tables, files per media)
 * needs a school with the REST API (major version 8 or later); older schools keep the first
 * version (data_m3u8, files per user and lesson).
 */
public class LessonDownloadSupport {
    /**
     * Both methods make their decision from this one number, so they always read from the same
     * store.
     */
    private static final int NEW_DOWNLOAD_SCHOOL_VERSION = 8;

    public static boolean isSupportNewLessonDownload() {
        return CompatibleUtils.isSupportVersion(NEW_DOWNLOAD_SCHOOL_VERSION);
    }

    /**
     * The lesson's finished download of this user, or null when it is not fully downloaded.
     */
    public static DownloadTaskDbModel queryM3U8ModelForFinish(int userId, int lessonId) {
        if (isSupportNewLessonDownload()) {
            // New store: one row per user and lesson, returned only when isDownloadFinish reports
            // it complete.
            DownloadTaskDbModel model = RoomDatabase.getInstance().getLessonDownloadDao()
                    .getDownloadTaskModelByUserIdAndLessonId(userId, lessonId);
            return model != null && model.isDownloadFinish() ? model : null;
        }
        // Old store: the lookup is filtered by FINISH and the current domain, so null means no
        // finished download exists.
        M3U8DbModel old = M3U8Util.queryM3U8Model(WeldemexApp.app, userId, lessonId, WeldemexApp.app.domain, M3U8Util.FINISH);
        if (old == null) {
            return null;
        }
        // Maps the old record into the new model. Status is fixed to 1, downloadNum becomes
        // downNum, and mediaId and mediaType stay unset.
        DownloadTaskDbModel model = new DownloadTaskDbModel();
        model.userId = userId;
        model.lessonId = lessonId;
        model.status = 1;
        model.totalNum = old.totalNum;
        model.downNum = old.downloadNum;
        model.playList = old.playList;
        return model;
    }

    /**
     * file:// paths of the downloaded slides of a PPT lesson, in slide order; null when the
     * lesson's slides are not downloaded.
     */
    public static ArrayList<String> getPPTUrls(int lessonId) {
        // The user is always the logged-in one, not a parameter.
        int userId = ApiTokenUtils.getUserInfo().id;
        DownloadTaskDbModel model = queryM3U8ModelForFinish(userId, lessonId);
        if (model == null || model.playList == null) {
            return null;
        }
        File dir;
        if (isSupportNewLessonDownload()) {
            // Only new-store records carry mediaType, so the ppt check exists on this branch
            // alone.
            if (model.mediaType != MediaType.ppt) {
                return null;
            }
            dir = PathHelper.getPPTFilePath(WeldemexApp.app.domain, model.mediaId);
        } else {
            dir = PathHelper.getOldPPTPath(WeldemexApp.app.domain, userId, lessonId);
        }
        List<String> urls;
        try {
            // playList must be a JSON array of url strings; any other text makes Gson throw, and
            // the method then returns null.
            urls = new Gson().fromJson(model.playList, new TypeToken<List<String>>() {
            }.getType());
        } catch (RuntimeException notPPT) {
            return null;
        }
        ArrayList<String> files = new ArrayList<>();
        for (String url : urls) {
            files.add("file://" + new File(dir, M3U8Util.getLocalName(url)).getAbsolutePath());
        }
        return files;
    }
}
