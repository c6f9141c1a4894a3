/*
 * Plain order holder. payAmount is a float as sent, and status is a string with no enum check
 * here.
 */
package com.weldemex.kuozhi.bean.order;

/**
 * One of the user's orders, as listed under "my orders".
 */
public class Order {
    public int id;
    public String sn;
    public String title;
    public String targetType;
    public int targetId;
    public float payAmount;
    /**
     * "created" (unpaid), "paid", "closed"...
     */
    public String status;
}
