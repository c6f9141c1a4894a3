/*
 * Page holder for notifications. data lists Notify entries, and Paging gives total, offset and
 * limit as public ints; both are serializable like the items.
 */
package com.weldemex.kuozhi.bean.message.im;

import java.io.Serializable;
import java.util.List;

/**
 * One page of notifications of one type as the _v3 notification call sends it.
 */
public class FollowerNotificationBean_v3 implements Serializable {
    public List<Notify> data;
    public Paging paging;

    public static class Paging implements Serializable {
        public int total;
        public int offset;
        public int limit;
    }
}
