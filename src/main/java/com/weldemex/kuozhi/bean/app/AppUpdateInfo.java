/*
 * Holds an update check reply as plain fields. Nothing here checks that updateType is one of the
 * known modes.
 */
package com.weldemex.kuozhi.bean.app;

/**
 * The vendor's answer to an update check (version/{code}-android): the newest version, the apk to
 * download, the change notes and how the upgrade is offered (1 try it, 2 optional, 3 forced).
 */
public class AppUpdateInfo {
    public String version;
    public String url;
    public String updateInfo;
    public int updateType;
}
