/*
 * Holds a directory search reply: total is read as sent rather than counted from schools, and each
 * Site gives a name, url and logo.
 */
package com.weldemex.kuozhi.bean.app;

import java.util.List;

/**
 * What the cloud school directory found for a keyword (api/v1/schools?keyword=): the number of
 * matches and the schools.
 */
public class QiqiuyunSearchSiteResultBean {
    public int total;
    public List<Site> schools;

    public static class Site {
        public String name;
        public String url;
        public String logo;
    }
}
