/*
 * Declares storage for the push registration ID: save and read.
 */
package com.weldemex.kuozhi.module.message.push.dao.file;

public interface IPushSharedPref {

    void saveRegId(String regId);

    String getPushRegId();
}
