/*
 * Serializable VIP level. Prices stay strings as sent, and seq is kept as an int with no sorting
 * done here.
 */
package com.weldemex.kuozhi.bean.plugin;

import java.io.Serializable;

/**
 * A VIP (membership) level of the school.
 */
public class VipLevel implements Serializable {

    public int id;
    public String name;
    public String icon;
    public int seq;
    public String monthPrice;
    public String yearPrice;
    public String description;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
