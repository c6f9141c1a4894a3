/*
 * Public-field user record with three helpers: isVIP checks only that a vip object exists,
 * isTeacher scans the role list, and Vip turns its deadline into milliseconds.
 */
package com.weldemex.kuozhi.bean.user;

import java.io.Serializable;

/**
 * A school user as the server sends it (login, register, "me"). Cached as JSON by ApiTokenUtils.
 */
public class User implements Serializable {

    public int id;
    public String nickname;
    public String email;
    public String verifiedMobile;
    public String avatar;
    public String[] roles;
    public String token;
    /**
     * 1 when a pay password is set, -1 when none is.
     */
    public int havePayPassword;
    public Vip vip;

    public String getAvatar() {
        return avatar;
    }

    /**
     * True whenever vip is present, even when its deadline has passed, because no time check
     * happens here.
     */
    public boolean isVIP() {
        return vip != null;
    }

    public boolean isTeacher() {
        // Null roles count as no teacher role; the match is exact and case-sensitive against
        // ROLE_TEACHER.
        if (roles != null) {
            for (String role : roles) {
                if ("ROLE_TEACHER".equals(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class Vip implements Serializable {
        public int id;
        public String name;
        /**
         * Unix time in seconds.
         */
        public long deadline;

        /**
         * The deadline in epoch milliseconds.
         */
        public long getDeadline() {
            // Example: 1500 seconds gives 1500000 ms; the long arithmetic keeps real timestamps
            // from overflowing.
            return deadline * 1000;
        }
    }
}
