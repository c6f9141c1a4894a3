/*
 * Shared base for cache-list entries, holding the counts, size and display fields of either a
 * course or a classroom, as told by type. getDes builds the summary line and compareTo orders
 * entries newest first.
 */
package com.weldemex.kuozhi.bean.study.download;

public class CacheListBean implements Comparable<CacheListBean>{
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_CLASSROOM = 2;
    public int id;
    public int type;
    public long cacheSize;
    public int cacheNum;
    public String title;
    public int cachedNum;
    public int totalNum;
    public String cover;
    public long createTime;

    /**
     * An entry counts as finished when cachedNum is positive and equals totalNum; otherwise the
     * text reports cacheNum. A course with cacheNum 3 and totalNum 10 reads 3/10 lessons, and 0 of
     * 0 counts as not finished.
     */
    public String getDes() {
        String des;
        if (type == TYPE_CLASSROOM) {
            if (cachedNum > 0 && cachedNum == totalNum) {
                des = String.format("共%d门课程，已缓存完%d个课程", totalNum, cachedNum);
            } else {
                des = String.format("共%d门课程，已缓存%d个课程", totalNum, cacheNum);
            }
        } else {
            if (cachedNum > 0 && cachedNum == totalNum) {
                des = "已缓存完本课程";
            } else {
                des = String.format("已缓存%d/%d课时", cacheNum, totalNum);
            }
        }
        return des;
    }

    @Override
    public int compareTo(CacheListBean o) {
        // Orders by createTime, descending: an entry created at 200 compared with one at 100
        // returns -1, so sorting puts the newer entry first.
        if (createTime > o.createTime) {
            return -1;
        } else if (createTime < o.createTime) {
            return 1;
        }
        return 0;
    }
}
