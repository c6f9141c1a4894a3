/*
 * Cache-list entry for a classroom that adds the stored classroom row, the cache entries of its
 * courses and a course id to the shared CacheListBean fields.
 */
package com.weldemex.kuozhi.bean.study.download;

import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;

import java.util.List;

public class CacheClassRoomBean extends CacheListBean{
    public ClassRoomDB classRoomDB;
    public List<CacheCourseBean> cacheCourseBeanList;
    public int courseId;
}
