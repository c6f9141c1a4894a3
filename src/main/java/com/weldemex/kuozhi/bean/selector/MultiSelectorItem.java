/*
 * Serializable wrapper for one picked image path, set once in the constructor and exposed
 * read-only.
 */
package com.weldemex.kuozhi.bean.selector;

import java.io.Serializable;

/**
 * An image picked with the multi image selector: its local path.
 */
public class MultiSelectorItem implements Serializable {
    private String path;

    public MultiSelectorItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
