/*
 * Holds the html5 bundle's code, version string and download url.
 */
package com.weldemex.kuozhi.bean.app;

/**
 * Version meta data of the school's html5 bundle.
 */
public class AppH5MetaBean {
    public String code;
    public String version;
    public String url;
}
