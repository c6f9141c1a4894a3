/*
 * One member row with an id, a role and a nested user. getAvatar hides the avatar's three sizes,
 * so callers get a single URL string.
 */
package com.weldemex.kuozhi.bean.study.classroom;

/**
 * 班级成员（新接口 classrooms/{id}/members 的分页数据项）。
 */
public class ClassroomMemberBean {
    public int id;
    public String role;
    /**
     * Private and reached only through getUser, which returns it as stored, possibly null.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        public int id;
        public String nickname;
        private Avatar avatar;

        /**
         * 中等尺寸头像地址，没有头像时为 null。
         */
        public String getAvatar() {
            return avatar == null ? null : avatar.middle;
        }
    }

    public static class Avatar {
        public String small;
        public String middle;
        public String large;
    }
}
