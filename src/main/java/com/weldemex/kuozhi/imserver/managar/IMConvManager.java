/*
 * Keeps one JSON array of ConvEntity per key in a private preferences file; load reads the whole
 * array and save rewrites it on every change. Each call parses a fresh list, so the entities it
 * hands out are copies, and changing one does nothing until it is passed back to
 * updateConvByConvNo. All methods are synchronized on the instance, and the nested calls in
 * clearReadCount re-enter the same lock.
 */
package com.weldemex.kuozhi.imserver.managar;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversations kept on the device (SharedPreferences "im_conversations", one list per user),
 * keyed by convNo.
 */
public class IMConvManager {

    private static final String PREFS = "im_conversations";

    private final SharedPreferences mPrefs;
    private final String mKey;
    private final Gson mGson = new Gson();

    public IMConvManager(Context context, String key) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mKey = key;
    }

    private synchronized List<ConvEntity> load() {
        // A missing key reads as the empty array, and a null parse result also becomes a new empty
        // list.
        List<ConvEntity> list = mGson.fromJson(mPrefs.getString(mKey, "[]"), new TypeToken<List<ConvEntity>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }

    private synchronized void save(List<ConvEntity> list) {
        // commit writes synchronously, so the calling thread waits until the preferences file is
        // written.
        mPrefs.edit().putString(mKey, mGson.toJson(list)).commit();
    }

    /**
     * Stores a new conversation and returns its id (> 0), or 0 when its convNo is already kept.
     */
    public synchronized long createConv(ConvEntity convEntity) {
        List<ConvEntity> list = load();
        int maxId = 0;
        for (ConvEntity item : list) {
            // The scan stops at the first match, so nothing is written and the caller's entity
            // keeps its old id.
            if (item.getConvNo().equals(convEntity.getConvNo())) {
                return 0;
            }
            maxId = Math.max(maxId, item.getId());
        }
        // Stored ids 1, 2 and 5 give the new entry 6; an empty store gives 1.
        convEntity.setId(maxId + 1);
        if (convEntity.getCreatedTime() == 0) {
            convEntity.setCreatedTime(System.currentTimeMillis());
        }
        list.add(convEntity);
        save(list);
        return convEntity.getId();
    }

    public synchronized void updateConvByConvNo(ConvEntity convEntity) {
        List<ConvEntity> list = load();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getConvNo().equals(convEntity.getConvNo())) {
                // The stored id overrides whatever id the caller's object carries, so an update
                // keeps the stored id.
                convEntity.setId(list.get(i).getId());
                list.set(i, convEntity);
                save(list);
                // Returns after the first match; when no convNo matches, nothing is stored and
                // nothing is reported.
                return;
            }
        }
    }

    public synchronized ConvEntity getConvByConvNo(String convNo) {
        for (ConvEntity item : load()) {
            if (item.getConvNo().equals(convNo)) {
                return item;
            }
        }
        return null;
    }

    /**
     * All conversations, the latest updated first.
     */
    public synchronized List<ConvEntity> getConvList() {
        List<ConvEntity> list = load();
        // Newest first: update times 300, 100 and 200 come out as 300, 200, 100.
        Collections.sort(list, (a, b) -> Long.compare(b.getUpdatedTime(), a.getUpdatedTime()));
        return list;
    }

    /**
     * Marks the conversation read (its unread count becomes 0).
     */
    public synchronized void clearReadCount(String convNo) {
        ConvEntity convEntity = getConvByConvNo(convNo);
        // Skips the write when the count is already 0.
        if (convEntity != null && convEntity.getUnRead() != 0) {
            convEntity.setUnRead(0);
            updateConvByConvNo(convEntity);
        }
    }
}
