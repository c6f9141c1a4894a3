/*
 * Models the settings reply in two parts: Site holds the school's name, addresses and version, and
 * Mobile holds the app-facing options. Both have getters and setters, so values can also be set
 * after parsing. StudyCenter hangs off Mobile and is reused by SiteInfo.
 */
package com.weldemex.kuozhi.bean.school;

import java.util.List;

/**
 * Reply of api/settings?types[0]=site&types[1]=mobile, and the shape in which the current school
 * is handed out.
 */
public class SchoolInfo {
    private Site site;
    private Mobile mobile;

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public void setMobile(Mobile mobile) {
        this.mobile = mobile;
    }

    public static class Site {
        private String name;
        private String url;
        /**
         * host and url are stored separately; nothing here derives one from the other.
         */
        private String host;
        private String version;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static class Mobile {
        private String logo;
        /**
         * splashs keeps the key's spelling and is null when the reply omits it.
         */
        private List<String> splashs;
        /**
         * enabled defaults to false, so a reply without it reads as disabled.
         */
        private boolean enabled;
        private String appDiscoveryVersion;
        /**
         * Unlike its siblings, studyCenter is public with no accessor. It is null when the reply
         * has no studyCenter object.
         */
        public StudyCenter studyCenter;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public List<String> getSplashs() {
            return splashs;
        }

        public void setSplashs(List<String> splashs) {
            this.splashs = splashs;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getAppDiscoveryVersion() {
            return appDiscoveryVersion;
        }

        public void setAppDiscoveryVersion(String appDiscoveryVersion) {
            this.appDiscoveryVersion = appDiscoveryVersion;
        }
    }

    public static class StudyCenter {
        /**
         * Both flags are strings, not booleans, so callers must compare the text themselves; no
         * parsing is done here.
         */
        private String liveScheduleEnabled;
        private String historyLearningEnabled;

        public String getLiveScheduleEnabled() {
            return liveScheduleEnabled;
        }

        public String getHistoryLearningEnabled() {
            return historyLearningEnabled;
        }
    }
}
