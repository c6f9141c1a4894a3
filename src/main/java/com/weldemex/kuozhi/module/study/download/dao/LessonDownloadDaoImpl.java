/*
 * Implements the lesson download cache by forwarding each call to a database-layer object, passing
 * arguments and results through unchanged.
 */
package com.weldemex.kuozhi.module.study.download.dao;

import com.weldemex.kuozhi.module.study.download.dao.database.ILessonDownloadDatabase;
import com.weldemex.kuozhi.module.study.download.dao.database.LessonDownloadDatabaseImpl;
import com.google.gson.reflect.TypeToken;

public class LessonDownloadDaoImpl implements ILessonDownloadDao {
    /**
     * Each DAO instance gets its own database-layer object. The shown database class has no
     * fields, so separate instances hold no separate state.
     */
    private ILessonDownloadDatabase downloadDatabase = new LessonDownloadDatabaseImpl();

    @Override
    public boolean isDataCacheExist(String item_type, String item_id) {
        return downloadDatabase.isDataCacheExist(item_type, item_id);
    }

    @Override
    public void saveCache(String item_type, String item_id, String item_content) {
        downloadDatabase.saveCache(item_type, item_id, item_content);
    }

    @Override
    public <T> T getDataCache(TypeToken<T> typeToken, String item_type, String item_id) {
        return downloadDatabase.getDataCache(typeToken, item_type, item_id);
    }

}
