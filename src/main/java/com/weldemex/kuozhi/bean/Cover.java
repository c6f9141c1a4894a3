/*
 * Plain serializable holder for one image's URLs at small, middle and large size.
 */
package com.weldemex.kuozhi.bean;

import java.io.Serializable;

/**
 * Cover image URLs in three sizes.
 */
public class Cover implements Serializable {
    public String small;
    public String middle;
    public String large;
}
