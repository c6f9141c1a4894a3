/*
 * Payment flags are nullable Booleans so that a missing flag can be told apart from an explicit
 * false.
 */
package com.weldemex.kuozhi.bean.setting;

/**
 * Payment settings of the school (setting/payment).
 */
public class PaymentSetting {
    private Boolean alipayEnabled;
    private Boolean wxpayEnabled;

    /**
     * True when the reply carried neither payment flag.
     */
    public boolean isNull() {
        return alipayEnabled == null && wxpayEnabled == null;
    }

    /**
     * A missing flag reads as false, the same as in getWxpayEnabled, and the null check keeps the
     * unboxing from throwing.
     */
    public boolean getAlipayEnabled() {
        return alipayEnabled != null && alipayEnabled;
    }

    public boolean getWxpayEnabled() {
        return wxpayEnabled != null && wxpayEnabled;
    }
}
