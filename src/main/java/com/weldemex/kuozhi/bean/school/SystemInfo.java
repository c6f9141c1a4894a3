/*
 * Holds the site version and the mobile API version and URL, all as strings.
 */
package com.weldemex.kuozhi.bean.school;

/**
 * Reply of D/systeminfo?version=2.
 */
public class SystemInfo {
    public String version;
    public String mobileApiVersion;
    public String mobileApiUrl;
}
