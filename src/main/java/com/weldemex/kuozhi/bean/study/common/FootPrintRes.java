/*
 * Echo of a reported footprint: its id, target and event name.
 */
package com.weldemex.kuozhi.bean.study.common;

/**
 * 学习足迹上报的返回。
 */
public class FootPrintRes {
    public int id;
    public String targetType;
    public String targetId;
    public String event;
}
