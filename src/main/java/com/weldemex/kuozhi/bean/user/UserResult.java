/*
 * Plain holder with public fields, filled either field by field or all at once through the full
 * constructor.
 */
package com.weldemex.kuozhi.bean.user;

import com.weldemex.kuozhi.bean.school.SiteInfo;

/**
 * Reply of the login calls: the token, the user and (for some calls) the school's site.
 */
public class UserResult {

    public String token;
    public User user;
    public SiteInfo site;

    public UserResult() {
    }

    /**
     * The arguments come in the order user, token, site, which differs from the field order token,
     * user, site.
     */
    public UserResult(User user, String token, SiteInfo site) {
        this.user = user;
        this.token = token;
        this.site = site;
    }
}
