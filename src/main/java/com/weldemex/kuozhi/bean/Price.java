/*
 * Formats a server price for display. isCoin picks coinAmount or amount and the unit, and the
 * getters build on each other: getPriceWithUnit2 on getPriceWithUnit1, which uses getPrice4 and
 * getUnit2.
 */
package com.weldemex.kuozhi.bean;

import java.io.Serializable;
import java.util.Locale;

/**
 * A price as the server sends it: the amount in its currency ("RMB" or "coin" with the school's
 * coin name).
 */
public class Price implements Serializable {
    public String currency;
    public float amount;
    public float coinAmount;
    public String coinName;

    /**
     * The match ignores case, so "Coin" and "COIN" count too. Any other currency, null included,
     * is treated as RMB.
     */
    private boolean isCoin() {
        return "coin".equalsIgnoreCase(currency);
    }

    /** The number alone, two decimals. */
    public String getPrice4() {
        // Locale.US keeps the decimal point a dot whatever the device locale; amount 9.5 gives
        // "9.50".
        return String.format(Locale.US, "%.2f", isCoin() ? coinAmount : amount);
    }

    /** The unit shown after getPrice4. */
    public String getUnit2() {
        // A null coinName gives an empty unit instead of the text "null".
        return isCoin() ? (coinName == null ? "" : coinName) : "元";
    }

    /** A single price with its unit. */
    public String getPriceWithUnit1() {
        // Coin prices put the number first and the coin name after a space: coinAmount 3 with
        // coinName X gives "3.00 X". RMB prices put the currency sign in front.
        return isCoin() ? getPrice4() + " " + getUnit2() : "¥" + getPrice4();
    }

    /** The lowest of a price range, with its unit. */
    public String getPriceWithUnit2() {
        return getPriceWithUnit1() + "起";
    }
}
