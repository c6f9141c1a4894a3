/*
 * Holds a banner's url, action and params, all kept as strings.
 */
package com.weldemex.kuozhi.bean.school;

/**
 * One banner of mapi_v2 School/getSchoolBanner.
 */
public class SchoolBanner {
    public String url;
    public String action;
    public String params;
}
