/*
 * Generic page holder: data carries the items of type T and Paging the position. The paging fields
 * are private and exposed only through getters, so callers cannot change them.
 */
package com.weldemex.kuozhi.bean.app.http;

import java.util.List;

/**
 * One page of a list: {"data": [...], "paging": {"total": n, "offset": n, "limit": n}}.
 */
public class DataPageResult<T> {
    public List<T> data;
    public Paging paging;

    public static class Paging {
        private int total;
        private int offset;
        private int limit;

        public int getTotal() {
            return total;
        }

        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }
    }
}
