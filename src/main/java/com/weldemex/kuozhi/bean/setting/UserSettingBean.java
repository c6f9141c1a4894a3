/*
 * Old-style user settings: the registration mode and three login-bind flags, all kept as raw
 * strings.
 */
package com.weldemex.kuozhi.bean.setting;

/**
 * User settings of the old API (setting/user); flags are "1" or "0".
 */
public class UserSettingBean {
    public String register_mode;
    public String weibo_enabled;
    public String qq_enabled;
    public String weixinmob_enabled;
}
