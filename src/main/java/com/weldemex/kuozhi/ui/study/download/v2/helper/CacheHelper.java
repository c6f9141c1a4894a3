/*
 * Builds the "my cache" list from the Room database and media folders on disk. getCacheListData
 * clears the shared cacheList field and turns the user's download tasks into lesson beans, each
 * sized from its media folder. It groups those lessons into course beans and appends courses with
 * no classroom link directly. Courses that belong to a classroom go into classroom entries
 * instead. Recorded empty courses are then added and the list is sorted. Every builder appends to
 * that one field, so the order matters: checkExistEmptyCourse finds classroom entries that
 * createCacheListData already made. The user id and domain are fixed at construction.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

import android.util.Log;
import android.util.SparseArray;

import com.weldemex.kuozhi.bean.study.download.CacheClassRoomBean;
import com.weldemex.kuozhi.bean.study.download.CacheCourseBean;
import com.weldemex.kuozhi.bean.study.download.CacheLessonBean;
import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.CollectionUtils;

/**
 * 缓存助手
 */
public class CacheHelper {
    private static final String TAG = "CacheHelper";

    private RoomDatabase mAppDatabase;
    private int mUserId;
    private String mTargetHost;
    /**
     * This list is reused across calls and handed to callers directly rather than as a copy.
     */
    private List<CacheListBean> cacheList = new ArrayList<>();

    public CacheHelper() {
        mAppDatabase = RoomDatabase.getInstance();
        // Only this user's download tasks are listed and cleared by this helper.
        mUserId = ApiTokenUtils.getUserInfo().id;
        // The domain chooses which host's media folders PathHelper resolves.
        mTargetHost = WeldemexApp.app.domain;
    }

    public List<CacheListBean> getCacheListData() {
        cacheList.clear();
        // getCacheLessonBeanList may return null, and createCacheListData's emptiness check covers
        // that case as well.
        createCacheListData(getCacheLessonBeanList());
        checkExistEmptyCourse();
        sortCacheList();
        return cacheList;
    }

    /**
     * 判断是否存在空课程（即已点击缓存未点击具体课时全部缓存的课程）
     */
    private void checkExistEmptyCourse() {
        List<CourseEmptyDB> courseEmptyDBList = RoomDatabase.getInstance().getCourseEmptyDao().getAll();
        if (CollectionUtils.isEmpty(courseEmptyDBList)) {
            return;
        }
        for (CourseEmptyDB courseEmptyDB : courseEmptyDBList) {
            // An empty course without a CourseDB row is skipped entirely.
            CourseDB courseDB = RoomDatabase.getInstance().getCourseDao().getByCourseId(courseEmptyDB.courseId);
            if (courseDB == null) {
                continue;
            }
            ClassRoomCoursesDB classRoomCoursesDB = RoomDatabase.getInstance().getClassRoomCoursesDao().getByCourseId(courseEmptyDB.courseId);
            if (classRoomCoursesDB == null) {
                // A course with no classroom link becomes a top-level entry whose totalNum comes
                // from cacheNum. Its cachedNum, cacheSize and createTime keep their defaults
                // because it has no lessons.
                CacheCourseBean cacheCourseBean = new CacheCourseBean();
                cacheCourseBean.courseDB = courseDB;
                cacheCourseBean.type = 1;
                cacheCourseBean.id = courseDB.courseId;
                cacheCourseBean.cover = courseDB.courseSet_cover;
                cacheCourseBean.title = courseDB.getTitle();
                cacheCourseBean.totalNum = courseDB.cacheNum;
                cacheList.add(cacheCourseBean);
            } else {
                int classroomId = classRoomCoursesDB.classroomId;
                // When no classroom entry exists yet, one is created here whose total is the
                // classroom's courseNum, with this course as its first child.
                if (findClassRoom(classroomId) == null) {
                    ClassRoomDB classRoomDB = RoomDatabase.getInstance().getClassRoomDao().getByClassRoomId(classroomId);
                    CacheClassRoomBean cacheClassRoomBean = new CacheClassRoomBean();
                    cacheClassRoomBean.classRoomDB = classRoomDB;
                    cacheClassRoomBean.type = 2;
                    cacheClassRoomBean.id = classRoomDB.classroomId;
                    cacheClassRoomBean.cover = classRoomDB.cover;
                    cacheClassRoomBean.title = classRoomDB.title;
                    cacheClassRoomBean.totalNum = classRoomDB.courseNum;
                    cacheClassRoomBean.cacheCourseBeanList = new ArrayList<>();

                    CacheCourseBean cacheCourseBean = new CacheCourseBean();
                    cacheCourseBean.courseDB = courseDB;
                    cacheCourseBean.type = 1;
                    cacheCourseBean.id = courseDB.courseId;
                    cacheCourseBean.cover = courseDB.courseSet_cover;
                    cacheCourseBean.title = courseDB.getTitle();
                    cacheCourseBean.totalNum = courseDB.cacheNum;
                    cacheClassRoomBean.cacheCourseBeanList.add(cacheCourseBean);
                    cacheList.add(cacheClassRoomBean);
                } else {
                    // The classroom entry already exists, from the lesson pass or an earlier empty
                    // course, so the course is just appended to its children.
                    CacheClassRoomBean cacheClassRoomBean = findClassRoom(classroomId);
                    CacheCourseBean cacheCourseBean = new CacheCourseBean();
                    cacheCourseBean.courseDB = courseDB;
                    cacheCourseBean.type = 1;
                    cacheCourseBean.id = courseDB.courseId;
                    cacheCourseBean.cover = courseDB.courseSet_cover;
                    cacheCourseBean.title = courseDB.getTitle();
                    cacheCourseBean.totalNum = courseDB.cacheNum;
                    cacheClassRoomBean.cacheCourseBeanList.add(cacheCourseBean);
                }
            }
        }

    }

    /**
     * Linear scan of cacheList that returns the first classroom entry with the given id, or null.
     */
    private CacheClassRoomBean findClassRoom(int classroomId) {
        for (CacheListBean item : cacheList) {
            if (item.type == CacheListBean.TYPE_CLASSROOM && item.id == classroomId) {
                return (CacheClassRoomBean) item;
            }
        }
        return null;
    }

    private void sortCacheList() {
        // The order comes from CacheListBean's natural ordering, since no comparator is passed.
        Collections.sort(cacheList);
    }

    private void createCacheListData(ArrayList<CacheLessonBean> cacheLessonBeanArrayList) {
        if (CollectionUtils.isEmpty(cacheLessonBeanArrayList)) {
            return;
        }
        // 班级id，courseBeanList
        SparseArray<List<CacheCourseBean>> courseBeanListSparseArray = new SparseArray<>();
        // Each course bean is filled by createCourseCacheData before the classroom lookup.
        // Classroom totals are computed later from these course fields.
        List<CacheCourseBean> cacheCourseBeanList = getCacheCourseBeanList(cacheLessonBeanArrayList);
        for (CacheCourseBean cacheCourseBean : cacheCourseBeanList) {
            createCourseCacheData(cacheCourseBean);

            int courseId = cacheCourseBean.courseId;
            ClassRoomCoursesDB classroomCourseDB = mAppDatabase.getClassRoomCoursesDao().getByCourseId(courseId);
            // 获取不到对应的班级就直接加入缓存列表，获取得到就放入map
            if (classroomCourseDB != null) {
                int classroomId = classroomCourseDB.classroomId;
                createClassRoomMap(courseBeanListSparseArray, cacheCourseBean, classroomId);
            } else {
                // Courses without a classroom link go straight into the list, ahead of all
                // classroom entries.
                cacheList.add(cacheCourseBean);
            }
        }

        // Classroom entries are appended only after every course has been handled, so each one
        // sees its full child list.
        if (courseBeanListSparseArray.size() > 0) {
            createClassRoomCacheListData(courseBeanListSparseArray, cacheList);
        }
    }

    private void createCourseCacheData(CacheCourseBean cacheCourseBean) {
        // The course row is dereferenced without a check, so every cached course is expected to
        // have a CourseDB row.
        CourseDB courseDB = mAppDatabase.getCourseDao().getByCourseId(cacheCourseBean.courseId);
        cacheCourseBean.courseDB = courseDB;
        cacheCourseBean.type = 1;
        cacheCourseBean.id = courseDB.courseId;
        cacheCourseBean.cover = courseDB.courseSet_cover;
        cacheCourseBean.title = courseDB.getTitle();
        calculationCourseCacheNumAndCacheSizeAndCreateTime(cacheCourseBean.cacheLessonList, cacheCourseBean);
    }

    private void createClassRoomCacheListData(SparseArray<List<CacheCourseBean>> courseBeanListSparseArray,
                                              List<CacheListBean> cacheList) {
        // SparseArray keys come back in ascending order, so classrooms are appended by increasing
        // id.
        for (int j = 0; j < courseBeanListSparseArray.size(); j++) {
            CacheClassRoomBean cacheClassRoomBean = new CacheClassRoomBean();
            int classroomId = courseBeanListSparseArray.keyAt(j);
            ClassRoomDB classRoomDB = mAppDatabase.getClassRoomDao().getByClassRoomId(classroomId);
            cacheClassRoomBean.type = 2;
            cacheClassRoomBean.id = classRoomDB.classroomId;
            cacheClassRoomBean.cover = classRoomDB.cover;
            cacheClassRoomBean.title = classRoomDB.title;
            cacheClassRoomBean.classRoomDB = classRoomDB;
            cacheClassRoomBean.cacheCourseBeanList = courseBeanListSparseArray.valueAt(j);
            // get(classroomId) returns the same list that valueAt(j) just assigned.
            calculationClassRoomCacheNumAndCacheSizeAndCreateTime(courseBeanListSparseArray.get(classroomId), cacheClassRoomBean);
            cacheList.add(cacheClassRoomBean);
        }
    }

    /**
     * Example: courseNum 5 with two cached courses, A at cachedNum 3 of totalNum 3 and 100 bytes,
     * and B at 1 of 4 and 50 bytes, gives cacheNum 2, cachedNum 1, cacheSize 150 and the earlier
     * of their createTimes.
     */
    private void calculationClassRoomCacheNumAndCacheSizeAndCreateTime(List<CacheCourseBean> cacheCourseBeanList, CacheClassRoomBean cacheClassRoomBean) {
        cacheClassRoomBean.totalNum = cacheClassRoomBean.classRoomDB.courseNum;
        cacheClassRoomBean.cacheNum = cacheCourseBeanList.size();
        for (CacheCourseBean cacheCourseBean : cacheCourseBeanList) {
            // A course counts as fully cached only when its cached lesson count equals its
            // expected total.
            if(cacheCourseBean.cachedNum == cacheCourseBean.totalNum){
                cacheClassRoomBean.cachedNum++;
            }
            cacheClassRoomBean.cacheSize += cacheCourseBean.cacheSize;
            // A createTime of 0 means unset: the first course's time is taken, then any earlier
            // time replaces it.
            if (cacheClassRoomBean.createTime == 0 || cacheCourseBean.createTime < cacheClassRoomBean.createTime) {
                cacheClassRoomBean.createTime = cacheCourseBean.createTime;
            }
        }
    }

    /**
     * Puts the course in the list for its classroom id, creating that list on the first course of
     * that classroom.
     */
    private void createClassRoomMap(SparseArray<List<CacheCourseBean>> list, CacheCourseBean cacheCourseBean, int classroomId) {
        List<CacheCourseBean> courseBeanList = list.get(classroomId);
        if (courseBeanList == null) {
            courseBeanList = new ArrayList<>();
            list.put(classroomId, courseBeanList);
        }
        courseBeanList.add(cacheCourseBean);
    }

    /**
     * Example: three lessons with task status 1, 1, 0 and sizes 200, 0, 300 give cacheNum 3,
     * cachedNum 2 and cacheSize 500. totalNum comes from the course row's cacheNum, not from the
     * lesson count.
     */
    private void calculationCourseCacheNumAndCacheSizeAndCreateTime(List<CacheLessonBean> cacheLessonBeanList, CacheCourseBean cacheCourseBean) {
        cacheCourseBean.totalNum = cacheCourseBean.courseDB.cacheNum;
        cacheCourseBean.cacheNum = cacheLessonBeanList.size();
        for (CacheLessonBean cacheLessonBean : cacheLessonBeanList) {
            if (cacheLessonBean.downloadTaskDbModel.status == 1) {
                cacheCourseBean.cachedNum++;
            }
            // A size of 0 means the media folder was missing or empty, so only positive sizes are
            // added.
            if (cacheLessonBean.cacheSize > 0) {
                cacheCourseBean.cacheSize += cacheLessonBean.cacheSize;
            }
            if (cacheCourseBean.createTime == 0 || cacheLessonBean.createTime < cacheCourseBean.createTime) {
                cacheCourseBean.createTime = cacheLessonBean.createTime;
            }
        }
    }

    /**
     * Makes one course bean per distinct courseId, in ascending courseId order, each holding that
     * course's lessons.
     */
    private List<CacheCourseBean> getCacheCourseBeanList(ArrayList<CacheLessonBean> cacheLessonBeanArrayList) {
        SparseArray<ArrayList<CacheLessonBean>> sparseArray = createCourseMap(cacheLessonBeanArrayList);
        List<CacheCourseBean> cacheCourseBeanList = new ArrayList<>();
        for (int j = 0; j < sparseArray.size(); j++) {
            CacheCourseBean cacheCourseBean = new CacheCourseBean();
            cacheCourseBean.courseId = sparseArray.keyAt(j);
            cacheCourseBean.cacheLessonList = sparseArray.valueAt(j);
            cacheCourseBeanList.add(cacheCourseBean);
        }
        return cacheCourseBeanList;
    }

    /**
     * 创建map，以课程为键存放缓存的课时对象
     */
    private SparseArray<ArrayList<CacheLessonBean>> createCourseMap(ArrayList<CacheLessonBean> lessonBeanList) {
        SparseArray<ArrayList<CacheLessonBean>> sparseArray = new SparseArray<>();
        for (CacheLessonBean cacheLessonBean : lessonBeanList) {
            // Lessons keep their input order within each course's list.
            ArrayList<CacheLessonBean> cacheLessonBeanArrayList = sparseArray.get(cacheLessonBean.courseId);
            if (cacheLessonBeanArrayList == null) {
                cacheLessonBeanArrayList = new ArrayList<>();
                sparseArray.put(cacheLessonBean.courseId, cacheLessonBeanArrayList);
            }
            cacheLessonBeanArrayList.add(cacheLessonBean);
        }
        return sparseArray;
    }

    public ArrayList<CacheLessonBean> getCacheLessonBeanList() {
        List<DownloadTaskDbModel> downloadTaskDbModelList = getDownloadTaskModelByLessonDownload();
        // 如果没有下载数据，直接返回null
        if (CollectionUtils.isEmpty(downloadTaskDbModelList)) {
            return null;
        }
        ArrayList<CacheLessonBean> cacheLessonBeanArrayList = new ArrayList<>();
        for (DownloadTaskDbModel downloadTaskDbModel : downloadTaskDbModelList) {
            CacheLessonBean cacheLessonBean = new CacheLessonBean();
            cacheLessonBean.courseId = downloadTaskDbModel.courseId;
            cacheLessonBean.lessonId = downloadTaskDbModel.lessonId;
            cacheLessonBean.createTime = downloadTaskDbModel.createTime;
            cacheLessonBean.downloadTaskDbModel = downloadTaskDbModel;

            // Only tasks with a positive mediaId get download URLs and a disk size. Other tasks
            // keep size 0 and no URL list.
            if (downloadTaskDbModel.mediaId > 0) {
                // 获取下载url
                cacheLessonBean.mediaDownloadUrlDBList = getMediaDownloadUrlDBListByMediaId(downloadTaskDbModel.mediaId);
                // 计算缓存课时大小
                calculationDownloadedLessonSize(downloadTaskDbModel, cacheLessonBean);
            }
            cacheLessonBeanArrayList.add(cacheLessonBean);
        }
        return cacheLessonBeanArrayList;
    }

    public List<MediaDownloadUrlDB> getMediaDownloadUrlDBListByMediaId(int mediaId) {
        return mAppDatabase.getMediaDownloadUrlDao().getByMediaId(mediaId);
    }

    private void calculationDownloadedLessonSize(DownloadTaskDbModel downloadTaskDbModel, CacheLessonBean cacheLessonBean) {
        // 从本地获取文件大小，如果本地不存在即表示只下载了url没有下载视频
        cacheLessonBean.cacheSize = getDownloadedLessonSize(downloadTaskDbModel.mediaId, downloadTaskDbModel.mediaType);
    }

    /**
     * 获取下载任务对象列表
     */
    public List<DownloadTaskDbModel> getDownloadTaskModelByLessonDownload() {
        return mAppDatabase.getLessonDownloadDao().getDownloadTaskModelByLessonDownload(mUserId);
    }

    /**
     * Returns 0 when no path can be built or the folder does not exist, for example when only the
     * URL was saved.
     */
    public long getDownloadedLessonSize(int mediaId, MediaType mediaType) {
        Log.d(TAG, "getDownloadedLessonSize: " + mediaId);
        File path = getMediaFilePath(mediaId, mediaType);
        Log.d(TAG, "path: " + path);
        if (path != null && path.exists()) {
            long cacheSize = getCacheSize(path);
            Log.d(TAG, "cacheSize: " + cacheSize);
            return cacheSize;
        } else {
            return 0;
        }
    }

    /**
     * Sums file lengths recursively. Example: a folder with a.ts of 10 bytes and sub/b.ts of 5
     * bytes gives 15.
     */
    public long getCacheSize(File path) {
        long size = 0;
        File[] files = path.listFiles();
        // 不是目录或无法读取时没有可统计的文件
        if (files == null) {
            return size;
        }
        for (File file : files) {
            size += file.isDirectory() ? getCacheSize(file) : file.length();
        }
        return size;
    }

    public File getMediaFilePath(int mediaId, MediaType mediaType) {
        // A mediaId of 0 or a missing media type yields no path, which getDownloadedLessonSize
        // reports as size 0.
        if (mediaId == 0 || mediaType == null) {
            return null;
        }
        File path;
        // Only m3u8 media uses the m3u8 folder, and every other media type uses the PPT folder.
        if (mediaType == MediaType.m3u8) {
            path = getM3u8FilePath(mediaId);
        } else {
            path = getPPTFilePath(mediaId);
        }
        return path;
    }

    public File getM3u8FilePath(int mediaId) {
        return PathHelper.getM3u8FilePath(mTargetHost, mediaId);
    }

    public File getPPTFilePath(int mediaId) {
        return PathHelper.getPPTFilePath(mTargetHost, mediaId);
    }

    /**
     * 根据课程id清除缓存
     */
    public void clearLocalCacheByCourseId(int courseId) {
        // Deletes this user's lesson download rows for the course through the DAO.
        RoomDatabase.getInstance().getLessonDownloadDao().deleteByUserIdAndCourseId(mUserId, courseId);
    }

    /**
     * 清除班级所有课程缓存
     */
    public void clearClassRoomCoursesCache(int classroomId) {
        // Loads the rows for this user and classroom first, returns when there are none, and
        // otherwise deletes exactly those rows.
        List<LessonDownloadDB> lessonDownloadDBList = RoomDatabase.getInstance().getLessonDownloadDao().getByUserIdForClassroomId(mUserId, classroomId);
        if (CollectionUtils.isEmpty(lessonDownloadDBList)) {
            return;
        }
        RoomDatabase.getInstance().getLessonDownloadDao().delete(lessonDownloadDBList);
    }
}
