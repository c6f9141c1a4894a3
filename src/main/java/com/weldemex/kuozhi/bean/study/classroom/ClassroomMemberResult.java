/*
 * One page of classroom members: resources lists this page and total counts every member, so total
 * can exceed resources.size().
 */
package com.weldemex.kuozhi.bean.study.classroom;

import java.util.List;

/**
 * 班级成员列表：本页成员与成员总数。
 */
public class ClassroomMemberResult {
    public List<ClassroomMember> resources;
    public int total;

    public static class ClassroomMember {
        private UserEntity user;

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public static class UserEntity {
            public int id;
            public String nickname;
            /**
             * Here avatar is a plain URL string, unlike the Avatar object in ClassroomMemberBean.
             */
            public String avatar;
        }
    }
}
