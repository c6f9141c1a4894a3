/*
 * Keeps thread search history in the private SharedPreferences file "thread_search_history" as one
 * JSON-encoded string list per logged-in user, stored under that user's id. Each write reads the
 * stored JSON, edits the list in memory, and writes the whole list back with apply. The newest
 * keyword sits at index 0.
 */
package com.weldemex.kuozhi.module.study.thread.dao.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;

public class ThreadSharedPrefImpl implements IThreadSharedPref {
    /**
     * Moves keyword to the front: an equal entry is removed first, so it never appears twice; for
     * example, adding a to [b, a, c] gives [b, c] and then [a, b, c]. No cap is applied, so each
     * new distinct keyword makes the list longer.
     */
    @Override
    public void createSearchHistory(String keyword) {
        SharedPreferences sharedPreferences = WeldemexApp.app.getSharedPreferences("thread_search_history", Context.MODE_PRIVATE);
        List<String> searchHistoryList = GsonUtils.parseJson(
                sharedPreferences.getString(getSearchHistoryKey(), ""),
                new TypeToken<List<String>>() {});
        // A null parse result is treated as an empty history, so the add below always has a list
        // to work on.
        if (searchHistoryList == null) {
            searchHistoryList = new ArrayList<>();
        }
        if (searchHistoryList.contains(keyword)) {
            // The loop breaks right after remove, which stops the for-each before it steps over
            // the changed list and throws ConcurrentModificationException; only the first equal
            // entry is removed.
            for (String item : searchHistoryList) {
                if (item.equals(keyword)) {
                    searchHistoryList.remove(item);
                    break;
                }
            }
        }
        searchHistoryList.add(0, keyword);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The whole list is re-serialized under the per-user key; apply writes asynchronously, so
        // the method returns before the disk write finishes.
        editor.putString(getSearchHistoryKey(), GsonUtils.parseString(searchHistoryList));
        editor.apply();
    }


    /**
     * Removes the first entry equal to keyword; when it is absent, the unchanged list is still
     * written back.
     */
    @Override
    public void deleteSearchHistory(String keyword) {
        SharedPreferences sharedPreferences = WeldemexApp.app.getSharedPreferences("thread_search_history", Context.MODE_PRIVATE);
        List<String> searchHistoryList = GsonUtils.parseJson(
                sharedPreferences.getString(getSearchHistoryKey(), ""),
                new TypeToken<List<String>>() {});
        if (searchHistoryList == null) {
            searchHistoryList = new ArrayList<>();
        }
        if (searchHistoryList.contains(keyword)) {
            for (String item : searchHistoryList) {
                if (item.equals(keyword)) {
                    searchHistoryList.remove(item);
                    break;
                }
            }
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getSearchHistoryKey(), GsonUtils.parseString(searchHistoryList));
        editor.apply();
    }

    @Override
    public void deleteSearchHistories() {
        SharedPreferences sharedPreferences = WeldemexApp.app.getSharedPreferences("thread_search_history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear empties the whole preferences file, so the histories under every user's key are
        // dropped, not only the current user's.
        editor.clear();
        editor.apply();
    }

    @Override
    public List<String> getSearchHistoryList() {
        SharedPreferences sharedPreferences = WeldemexApp.app.getSharedPreferences("thread_search_history", Context.MODE_PRIVATE);
        List<String> searchHistoryList = GsonUtils.parseJson(
                sharedPreferences.getString(getSearchHistoryKey(), ""),
                new TypeToken<List<String>>() {});
        // Returns a new empty list instead of null, so callers can iterate without a check.
        if (searchHistoryList == null) {
            return new ArrayList<>();
        }
        return searchHistoryList;
    }

    /**
     * Builds the key from the logged-in user's id; for example, id 42 gives "42". With no user,
     * the empty string is used, so all signed-out use shares one list.
     */
    private String getSearchHistoryKey() {
        User loginUser = ApiTokenUtils.getUserInfo();
        return loginUser != null ? "" + loginUser.id : "";
    }
}
