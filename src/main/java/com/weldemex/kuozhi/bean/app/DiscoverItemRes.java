/*
 * Models the discover page as a list of sections, each with a Type and one filled data field.
 * Type.of maps the server's section name to an enum constant. getItemType turns that constant's
 * index into the adapter view type, using 0 for unknown names. Slides, posters and menu entries
 * share ImageBean and LinkBean, while the course, coupon and vip lists each carry their own
 * ItemsBean shape.
 */
package com.weldemex.kuozhi.bean.app;

import com.weldemex.kuozhi.bean.Cover;
import com.weldemex.kuozhi.bean.Price;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

import java.util.List;

/**
 * One section of the discover page (pages/apps/discoveries?format=list). The section's type decides
 * which of the data fields is filled: mBanner for a slide show, mCourseClassRoom for course,
 * classroom and open-course lists, mCoupon, mPoster, mVip or mImageTextMenuBeans.
 */
public class DiscoverItemRes {

    /**
     * Section types as the server names them; index is the adapter's view type.
     */
    public enum Type {
        /**
         * The indexes start at 1 so that 0 stays free for unknown sections. Changing a number
         * changes the view type the adapter receives.
         */
        slide_show(1), course_list(2), classroom_list(3), open_course_list(4), coupon(5), poster(6), vip(7), graphic_navigation(8);

        public final int index;

        Type(int index) {
            this.index = index;
        }

        /**
         * The type named by the server, or null for a name this app doesn't show.
         */
        public static Type of(String name) {
            // The match is exact and case-sensitive on the constant name: "course_list" gives
            // course_list, while "Course_List" and null both give null.
            for (Type type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Null when Type.of found no match; getItemType turns that into 0.
     */
    public Type type;
    /**
     * Only the field matching type is expected to be filled; the others stay null.
     */
    public List<SlideBean> mBanner;
    public CourseClassRoom mCourseClassRoom;
    public Coupon mCoupon;
    public PosterBean mPoster;
    public Vip mVip;
    public List<ImageTextMenuBean> mImageTextMenuBeans;

    /**
     * A section of a type unknown to this app gives 0, which the adapter shows as an empty item.
     */
    public int getItemType() {
        return type == null ? 0 : type.index;
    }

    /**
     * Where a banner, poster or menu entry leads.
     */
    public static class LinkBean {
        public enum Type {
            openCourse, course, classroom, vip, url
        }

        public Type type;
        public int target;
        public String url;
    }

    public static class ImageBean {
        public String url;
    }

    public static class SlideBean {
        public String title;
        public ImageBean image;
        public LinkBean link;
    }

    public static class PosterBean {
        public ImageBean image;
        public LinkBean link;
    }

    public static class ImageTextMenuBean {
        public String title;
        public ImageBean image;
        public LinkBean link;

        /**
         * A missing image gives null instead of throwing, so callers must handle a null URL.
         */
        public String getImgUrl() {
            return image == null ? null : image.url;
        }

        /**
         * Same pattern: a missing link gives a null type.
         */
        public LinkBean.Type getLinkType() {
            return link == null ? null : link.type;
        }
    }

    public static class CourseClassRoom {
        /** The section type this list came in: course_list, classroom_list or open_course_list. */
        public String type;
        public String title;
        /** "row" lists the cards one per line, anything else shows a grid. */
        public String displayStyle;
        public List<ItemsBean> items;

        /**
         * A course card (courseSet filled), a classroom card (cover, courseNum, price filled) or an
         * open course lesson (largePicture, lesson, hitNum filled).
         */
        public static class ItemsBean {
            public int id;
            public String title;
            public Cover cover;
            public int vipLevelId;
            /**
             * courseNum, studentNum and hitNum are kept as strings, so no arithmetic is done on
             * them here.
             */
            public String courseNum;
            public String studentNum;
            /**
             * price is a bare number, while price2 carries the currency so it can be formatted
             * through Price.
             */
            public float price;
            public Price price2;
            public CourseSetBean courseSet;
            public String largePicture;
            public String hitNum;
            public CourseTaskBean lesson;

            /** The open course's live lesson title, which the server puts in the item's title. */
            public String getLessonTitle() {
                // Returns title unchanged, so both reads always agree.
                return title;
            }

            public static class CourseSetBean {
                public int id;
                public String title;
                public Cover cover;
                public String type;
                public String discount;
                /**
                 * minCoursePrice and maxCoursePrice are bare numbers for the range.
                 * minCoursePrice2 holds the lower bound with its currency.
                 */
                public float minCoursePrice;
                public float maxCoursePrice;
                public Price minCoursePrice2;
            }
        }
    }

    public static class Coupon {
        public String title;
        public List<ItemsBean> items;

        public static class ItemsBean {
            public int id;
            /** The code that receives this coupon (POST me/coupons). */
            public String token;
            public String name;
            /** "minus" takes rate off the price, "discount" gives rate tenths of it. */
            public String type;
            /**
             * rate is a string, so callers parse it by type: discount with rate "8" on a price of
             * 100 leaves 80.
             */
            public String rate;
            public String targetType;
            /**
             * deadline stays a string; no date parsing happens here.
             */
            public String deadline;
            public int unreceivedNum;
        }
    }

    public static class Vip {
        public String title;
        public List<ItemsBean> items;

        public static class ItemsBean {
            public int id;
            public String name;
            public String background;
            public int freeCourseNum;
            public int freeClassroomNum;
        }
    }
}
