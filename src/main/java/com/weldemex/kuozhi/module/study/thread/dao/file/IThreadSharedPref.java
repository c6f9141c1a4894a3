/*
 * Operations for keeping thread search keywords: add one, remove one, clear all, and list them.
 */
package com.weldemex.kuozhi.module.study.thread.dao.file;

import java.util.List;

public interface IThreadSharedPref {
    void createSearchHistory(String keyword);

    void deleteSearchHistory(String keyword);

    void deleteSearchHistories();

    List<String> getSearchHistoryList();
}
