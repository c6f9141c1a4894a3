/*
 * Plain holder of two cloud video flags, kept as unparsed strings.
 */
package com.weldemex.kuozhi.bean.setting;

/**
 * Cloud video settings of the school (setting/cloud_video, settings/cloudVideo).
 */
public class CloudVideoSetting {
    public String watermarkEnabled;
    public String fingerPrintEnabled;
}
