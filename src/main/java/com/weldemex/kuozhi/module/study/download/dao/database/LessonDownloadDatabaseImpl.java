package com.weldemex.kuozhi.module.study.download.dao.database;

import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.database.SqliteUtil;
import com.google.gson.reflect.TypeToken;

/**
 * Cache backed by SqliteUtil on the application-wide context, so calls made before WeldemexApp.app
 * is set have no context to use.
 */
public class LessonDownloadDatabaseImpl implements ILessonDownloadDatabase {

    @Override
    public boolean isDataCacheExist(String item_type, String item_id) {
        return getDataCache(new TypeToken<Object>() {
        }, item_type, item_id) != null;
    }

    @Override
    public void saveCache(String item_type, String item_id, String item_content) {
        SqliteUtil.getUtil(WeldemexApp.app).saveLocalCache(item_type, item_id, item_content);
    }

    @Override
    public <T> T getDataCache(TypeToken<T> typeToken, String item_type, String item_id) {
        // The two arguments bind in order to the two placeholders, type first and key second.
        return SqliteUtil.getUtil(WeldemexApp.app).queryForObj(typeToken, "where type=? and key=?", item_type, item_id);
    }
}
