/*
 * Caches one lesson of course 1 and checks two things: CacheHelper lists one course with one
 * cached lesson, and the lesson's JSON data cache under key lesson-1002 exists. It then clears the
 * course's local cache by id and expects the cache list to be empty.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.module.study.download.dao.LessonDownloadDaoImpl;
import com.weldemex.kuozhi.ui.study.download.DownloadSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Clearing a course's cache (as the study list does when the course is left) and the local JSON cache. */
@RunWith(RobolectricTestRunner.class)
public class CacheHelperTest {

    @Test
    public void clearingCourseCacheEmptiesItsCacheList() {
        DownloadSteps.loginStudent();
        DownloadSteps.cacheLesson("免费入门课", "第一个程序", 1002);
        List<CacheListBean> before = new CacheHelper().getCacheListData();
        assertEquals(1, before.size());
        assertEquals(1, before.get(0).cachedNum);
        assertTrue(new LessonDownloadDaoImpl().isDataCacheExist("lesson", "lesson-1002"));

        // Cleared by course id 1, the course that cached lesson 1002 belongs to.
        new CacheHelper().clearLocalCacheByCourseId(1);

        assertTrue(new CacheHelper().getCacheListData().isEmpty());
    }
}
