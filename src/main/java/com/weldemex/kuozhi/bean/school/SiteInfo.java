/*
 * Flattened form of the bound school, combining the site fields, the mobile fields and the shared
 * SchoolInfo.StudyCenter in one object.
 */
package com.weldemex.kuozhi.bean.school;

import java.util.List;

/**
 * The school the app is bound to: host is the site root, url is host + "/mapi_v2".
 */
public class SiteInfo {
    public String name;
    public String url;
    public String host;
    public String logo;
    public String version;
    public List<String> splashs;
    public String appDiscoveryVersion;
    public SchoolInfo.StudyCenter studyCenter;
    /**
     * Unlike the public fields, enable is private with a getter and a setter, and it stays false
     * until set.
     */
    private boolean enable;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
