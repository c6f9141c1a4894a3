/*
 * Declares a text cache keyed by item type and id, with an existence check, a save, and a typed
 * read through a TypeToken.
 */
package com.weldemex.kuozhi.module.study.download.dao;

import com.google.gson.reflect.TypeToken;

public interface ILessonDownloadDao {
    boolean isDataCacheExist(String item_type, String item_id);

    void saveCache(String item_type, String item_id, String item_content);

    <T> T getDataCache(TypeToken<T> typeToken, String item_type, String item_id);
}
