/*
 * Declares the storage behind the lesson download cache: an existence check, a save, and a typed
 * read, each keyed by item type and id.
 */
package com.weldemex.kuozhi.module.study.download.dao.database;

import com.google.gson.reflect.TypeToken;

public interface ILessonDownloadDatabase {
    boolean isDataCacheExist(String item_type, String item_id);

    void saveCache(String item_type, String item_id, String item_content);

    <T> T getDataCache(TypeToken<T> typeToken, String item_type, String item_id);
}
