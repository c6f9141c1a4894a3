/*
 * Seeds three lesson rows for two users, one ppt media with two source URLs, and one classroom
 * link. It then checks the DAO queries that join lessons to media and sources, filter by status,
 * find lessons by classroom, delete by course, and cascade on media delete.
 */
package com.weldemex.kuozhi.util.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.module.study.download.dao.database.helper.LessonDownloadDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Room queries the cache jobs rest on (joins, url status, cascade, clearing by course/classroom). */
@RunWith(RobolectricTestRunner.class)
public class RoomDatabaseTest {

    @Test
    public void downloadQueriesJoinLessonsMediaAndSources() {
        RoomDatabase db = RoomDatabase.getInstance();
        LessonDownloadDao lessons = db.getLessonDownloadDao();
        // User 1, course 10, lesson 100 is linked to media 500; the other two rows have no media
        // (0).
        lessons.save(lesson(1, 10, 100, 500));
        lessons.save(lesson(1, 11, 101, 0));
        lessons.save(lesson(2, 12, 100, 0));
        MediaDownloadDB media = new MediaDownloadDB(500, MediaType.ppt);
        media.totalNum = 2;
        db.getMediaDownloadDao().save(media);
        db.getMediaDownloadUrlDao().save(source(500, "http://a/1.png", 1));
        db.getMediaDownloadUrlDao().save(source(500, "http://a/2.png", 0));
        // After this update, media 500 has downNum 2, equal to totalNum 2, which is why the task
        // below counts as finished.
        db.getMediaDownloadDao().updateDownNumAndStatus(1, 2, 500);

        // User 1 has two lesson rows, so two tasks.
        List<DownloadTaskDbModel> tasks = lessons.getDownloadTaskModelByLessonDownload(1);
        assertEquals(2, tasks.size());
        DownloadTaskDbModel task = lessons.getDownloadTaskModelByUserIdAndLessonId(1, 100);
        assertEquals(MediaType.ppt, task.mediaType);
        assertEquals(2, task.downNum);
        assertTrue(task.isDownloadFinish());
        // Both source URLs belong to media 500, which lesson 100 holds, so lessons 100 and 101
        // give 2.
        assertEquals(2, lessons.getM3U8DbModelByUserIdAndLessonIds(1, new int[]{100, 101}).size());
        // Only one URL has status 1.
        assertEquals(1, lessons.getM3U8DbModelByUserIdAndLessonIdsAndStatus(1, new int[]{100, 101}, 1).size());
        List<MediaDownloadUrlDB> finished = lessons.getM3U8DbModelByUserIdAndLessonId(1, 100, 1);
        assertEquals(1, finished.size());
        assertEquals("http://a/1.png", finished.get(0).url);

        ClassRoomCoursesDB classroomCourse = new ClassRoomCoursesDB();
        classroomCourse.courseId = 11;
        classroomCourse.classroomId = 7;
        db.getClassRoomCoursesDao().save(classroomCourse);
        // Classroom 7 holds course 11, which user 1 has through lesson 101, so one row.
        assertEquals(1, lessons.getByUserIdForClassroomId(1, 7).size());
        // Removes user 1's course 10 (lesson 100); user 1 keeps lesson 101, and user 2's row is
        // untouched.
        assertEquals(1, lessons.deleteByUserIdAndCourseId(1, 10));
        assertEquals(1, lessons.getByUserId(1).size());
        assertEquals(1, lessons.getByUserId(2).size());

        db.getMediaDownloadDao().deleteByMediaId(500);
        assertTrue(db.getMediaDownloadUrlDao().getByMediaId(500).isEmpty()); // ON DELETE CASCADE
        assertNull(db.getMediaDownloadDao().getByMediaId(500));
    }

    private static LessonDownloadDB lesson(int userId, int courseId, int lessonId, int mediaId) {
        // `from` sets the user, course and lesson keys; a mediaId of 0 means the lesson has no
        // media.
        LessonDownloadDB lesson = new LessonDownloadDB().from(userId, courseId, lessonId);
        lesson.mediaId = mediaId;
        return lesson;
    }

    private static MediaDownloadUrlDB source(int mediaId, String url, int status) {
        MediaDownloadUrlDB source = new MediaDownloadUrlDB(mediaId);
        source.url = url;
        source.status = status;
        return source;
    }
}
