/*
 * Splits the REST user settings into an Auth part, with the registration mode and the terms and
 * privacy switches, and a LoginBind part, with the third-party login switches. Either part is null
 * when it was never set, so it must be checked before its getters are called.
 */
package com.weldemex.kuozhi.bean.setting;

/**
 * User settings of the REST API (settings/user).
 */
public class UserSettingBean_v3 {
    public Auth auth;
    public LoginBind loginBind;

    public static class Auth {
        private String register_mode;
        private boolean user_terms_enabled;
        private boolean privacy_policy_enabled;

        public String getRegister_mode() {
            return register_mode;
        }

        public boolean isUser_terms_enabled() {
            return user_terms_enabled;
        }

        public boolean isPrivacy_policy_enabled() {
            return privacy_policy_enabled;
        }
    }

    /**
     * Holds the same three flags as the old bean, but as real booleans, so no comparison with "1"
     * is needed.
     */
    public static class LoginBind {
        private boolean weibo_enabled;
        private boolean qq_enabled;
        private boolean weixinmob_enabled;

        public boolean isWeibo_enabled() {
            return weibo_enabled;
        }

        public boolean isQq_enabled() {
            return qq_enabled;
        }

        public boolean isWeixinmob_enabled() {
            return weixinmob_enabled;
        }
    }
}
