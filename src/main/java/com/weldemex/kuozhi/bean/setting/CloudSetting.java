/*
 * Holds both switches as raw strings; nothing here converts them to booleans.
 */
package com.weldemex.kuozhi.bean.setting;

/**
 * Cloud service settings of the school (settings/cloud).
 */
public class CloudSetting {
    public String sms_enabled;
    public String email_enabled;
}
