/*
 * Serializable search reply: the total match count and the SearchFriendBean hits.
 */
package com.weldemex.kuozhi.bean.message.im;

import java.io.Serializable;
import java.util.List;

/**
 * The result of the user search (users?q=).
 */
public class SearchFriendResultBean implements Serializable {
    public int total;
    public List<SearchFriendBean> data;
}
