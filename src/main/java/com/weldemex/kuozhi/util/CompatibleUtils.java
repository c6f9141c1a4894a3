/*
 * One check that reads the current school from a new SchoolDaoImpl on every call and compares the
 * leading number of its site version with a required major version.
 */
package com.weldemex.kuozhi.util;

import android.text.TextUtils;

import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.module.school.dao.SchoolDaoImpl;

/**
 * Picks between the old API and the REST API by the version of the current school.
 */
public class CompatibleUtils {

    /**
     * True when the major version of the stored school (e.g. 8 of "8.3.1") is at least
     * majorVersion. No stored school or version means the old API.
     */
    public static boolean isSupportVersion(int majorVersion) {
        SchoolInfo school = new SchoolDaoImpl().getCurrentSchool();
        if (school == null || school.getSite() == null) {
            return false;
        }
        String version = school.getSite().getVersion();
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // A non-numeric first part such as "v8" parses to 0, so it fails any positive requirement.
        String major = version.trim().split("\\.")[0];
        return AppUtil.parseInt(major) >= majorVersion;
    }
}
