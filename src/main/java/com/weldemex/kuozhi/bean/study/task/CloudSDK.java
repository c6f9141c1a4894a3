/*
 * Just two strings: the replay type and its cloud id, passed on as given.
 */
package com.weldemex.kuozhi.bean.study.task;

import java.io.Serializable;

/**
 * "cloud_sdk" part of a live replay reply: the replay is a cloud video identified by globalId.
 */
public class CloudSDK implements Serializable {
    public String type;
    public String globalId;
}
