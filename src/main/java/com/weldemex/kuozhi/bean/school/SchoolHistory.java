/*
 * Holds one history entry, built by its constructor from six strings in the order name, abbr,
 * time, host, loginText, version. Swapping two arguments compiles but stores them in the wrong
 * fields. The fields are public as well as exposed through getters.
 */
package com.weldemex.kuozhi.bean.school;

/**
 * One school the user has opened, shown in the school history list.
 */
public class SchoolHistory {
    public String name;
    public String abbr;
    public String time;
    public String host;
    public String loginText;
    public String version;

    public SchoolHistory(String name, String abbr, String time, String host, String loginText, String version) {
        this.name = name;
        this.abbr = abbr;
        this.time = time;
        this.host = host;
        this.loginText = loginText;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getAbbr() {
        return abbr;
    }

    public String getTime() {
        return time;
    }

    public String getHost() {
        return host;
    }

    public String getLoginText() {
        return loginText;
    }

    public String getVersion() {
        return version;
    }
}
