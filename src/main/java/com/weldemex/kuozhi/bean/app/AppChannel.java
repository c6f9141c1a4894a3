/*
 * Holds one channel entry's title, type string and image URL.
 */
package com.weldemex.kuozhi.bean.app;

/**
 * One entry of the school's app channels (app/channels).
 */
public class AppChannel {
    public String title;
    public String type;
    public String image;
}
