/*
 * Maps a VIP unit type to its display word: "year" and "day" each have their own word, and any
 * other value, including "month" and null, gets the month word.
 */
package com.weldemex.kuozhi.ui.vip.helper;

/**
 * Display names of the VIP buying units.
 */
public class VIPUtils {

    public static String getVIPUnitNameByType(String unitType) {
        if ("year".equals(unitType)) {
            return "年";
        } else if ("day".equals(unitType)) {
            return "天";
        }
        return "个月";
    }
}
