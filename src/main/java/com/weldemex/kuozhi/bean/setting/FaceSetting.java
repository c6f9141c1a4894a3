/*
 * Single face login flag, false unless something sets it.
 */
package com.weldemex.kuozhi.bean.setting;

/**
 * Face login settings of the school (settings/face).
 */
public class FaceSetting {
    public boolean enabled;
}
