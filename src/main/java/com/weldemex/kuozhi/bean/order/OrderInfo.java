/*
 * Prices an order before payment. The server fields give the total in priceType's currency and the
 * coin rate, and check stores the chosen coupon. getSumPriceByType converts the total to RMB,
 * applies that coupon, floors the result at zero and converts it to the wanted currency. check
 * must be called before the sums are read for a coupon to count.
 */
package com.weldemex.kuozhi.bean.order;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * What the server tells about an order before it is paid: the target, its price, the coupons the
 * user may apply and the user's virtual-coin account.
 */
public class OrderInfo implements Serializable {

    public String targetType;
    public int targetId;
    public String title;
    public float totalPrice;
    /**
     * "RMB" or "Coin": the currency of totalPrice.
     */
    public String priceType;
    /**
     * Coins per RMB.
     */
    public float cashRate;
    public String coinName;
    public int coinPayAmount;
    public int fullCoinPayable;
    public int hasPayPassword;
    public Account account;
    public List<Coupon> availableCoupons;
    public int duration;
    public String unitType;

    /**
     * Changed in this class only by check; null means no coupon.
     */
    private Coupon mCheckedCoupon;

    /**
     * Makes the given coupon (or none) the one the sums are computed with.
     */
    public void check(Coupon coupon) {
        mCheckedCoupon = coupon;
    }

    public String getPriceWithUnit() {
        // Any priceType other than "Coin" is shown as RMB, and no coupon is applied here.
        return formatWithUnit("Coin".equals(priceType) ? "Coin" : "RMB", totalPrice);
    }

    /**
     * The price to pay in the given currency ("RMB" or "Coin") after the checked coupon.
     */
    public double getSumPriceByType(String type) {
        // A zero or negative rate falls back to 1, so the coin conversion never divides by zero.
        double rate = cashRate > 0 ? cashRate : 1;
        // Converts the total to RMB first, so coupons always work on RMB: totalPrice 200 Coin with
        // cashRate 10 gives 20.
        double rmb = "Coin".equals(priceType) ? totalPrice / rate : totalPrice;
        if (mCheckedCoupon != null) {
            if ("discount".equals(mCheckedCoupon.type)) {
                // Continuing the example, a discount coupon with rate 8 turns 20 into 16, and
                // asking for Coin then gives 160.
                rmb = rmb * mCheckedCoupon.rate / 10;
            } else {
                // Any coupon type other than discount, null included, is taken as a flat RMB
                // deduction.
                rmb = rmb - mCheckedCoupon.rate;
            }
        }
        // A deduction larger than the price, such as 20 - 30, would go negative, so it is clamped
        // to 0.
        if (rmb < 0) {
            rmb = 0;
        }
        // Any requested type other than "Coin" returns RMB.
        return "Coin".equals(type) ? rmb * rate : rmb;
    }

    public String getSumPriceByTypeWithUnit(String type) {
        return formatWithUnit(type, getSumPriceByType(type));
    }

    private String formatWithUnit(String type, double price) {
        if ("Coin".equals(type)) {
            // Locale.US keeps a dot as the decimal point. A null coinName leaves a trailing space,
            // as in "16.00 ".
            return String.format(Locale.US, "%.2f %s", price, coinName == null ? "" : coinName);
        }
        return String.format(Locale.US, "¥%.2f", price);
    }

    public static class Account implements Serializable {
        public int id;
        public float cash;
    }

    public static class Coupon implements Serializable {
        public int id;
        public String code;
        /**
         * "minus" (rate is an amount in RMB) or "discount" (rate is tenths of the price).
         */
        public String type;
        public float rate;
        public String deadline;
        public boolean isSelector;

        public String toString(OrderInfo orderInfo) {
            if ("discount".equals(type)) {
                // trim drops a zero fraction, so rate 8.0 prints as 8 and 8.5 as 8.5.
                return String.format(Locale.US, "%s折", trim(rate));
            }
            return String.format(Locale.US, "-¥%.2f", rate);
        }

        private static String trim(float value) {
            return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
        }
    }
}
