/*
 * One read-only VIP switch, false unless it is set.
 */
package com.weldemex.kuozhi.bean.setting;

/**
 * VIP settings of the school (settings/vip).
 */
public class VIPSetting {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
