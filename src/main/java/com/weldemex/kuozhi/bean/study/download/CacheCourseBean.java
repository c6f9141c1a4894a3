/*
 * Cache-list entry for one course that can be passed between Android components as a Parcelable. A
 * Parcel is a positional stream, so writeToParcel and the Parcel constructor must handle the same
 * fields in the same order.
 */
package com.weldemex.kuozhi.bean.study.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldemex.kuozhi.bean.study.download.db.CourseDB;

import java.util.ArrayList;

public class CacheCourseBean extends CacheListBean implements Parcelable {
    /**
     * 课程id
     */
    public int courseId;
    public CourseDB courseDB;
    public ArrayList<CacheLessonBean> cacheLessonList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: courseId, id, cover, title, cacheSize, cacheNum,
        // cachedNum, totalNum, type, createTime. courseDB and cacheLessonList are not written, so
        // a copy built by CREATOR has them null.
        dest.writeInt(this.courseId);
        dest.writeInt(this.id);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeLong(this.cacheSize);
        dest.writeInt(this.cacheNum);
        dest.writeInt(this.cachedNum);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.type);
        dest.writeLong(this.createTime);
    }

    public CacheCourseBean() {
    }

    /**
     * Reads fields back in exactly the write order; changing one side without the other shifts
     * every later field.
     */
    protected CacheCourseBean(Parcel in) {
        this.courseId = in.readInt();
        this.id = in.readInt();
        this.cover = in.readString();
        this.title = in.readString();
        this.cacheSize = in.readLong();
        this.cacheNum = in.readInt();
        this.cachedNum = in.readInt();
        this.totalNum = in.readInt();
        this.type = in.readInt();
        this.createTime = in.readLong();
    }

    public static final Parcelable.Creator<CacheCourseBean> CREATOR = new Parcelable.Creator<CacheCourseBean>() {
        @Override
        public CacheCourseBean createFromParcel(Parcel source) {
            return new CacheCourseBean(source);
        }

        @Override
        public CacheCourseBean[] newArray(int size) {
            return new CacheCourseBean[size];
        }
    };
}
