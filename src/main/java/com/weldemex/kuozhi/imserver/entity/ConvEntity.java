/*
 * Mutable record with a getter and a setter per field, which IMConvManager stores whole as JSON;
 * convNo is the identity used for every lookup, while the store assigns id.
 */
package com.weldemex.kuozhi.imserver.entity;

import java.io.Serializable;

/**
 * A conversation of the IM module as kept on the device: a chat (type "friend", "classroom",
 * "course") or a notice entry (convNo and type "user" for follow notices, "notify" for course
 * notices, "thread" for thread notices), with its last message and its unread count.
 */
public class ConvEntity implements Serializable {
    /**
     * Set by IMConvManager.createConv to one above the largest stored id and kept by
     * updateConvByConvNo, so a value set here before storing is overwritten.
     */
    private int id;
    /**
     * Key for every store lookup and for the duplicate check in createConv.
     */
    private String convNo;
    private int targetId;
    private String targetName;
    private String avatar;
    private String laterMsg;
    private String type;
    /**
     * clearReadCount sets this to 0.
     */
    private int unRead;
    /**
     * createConv fills this with System.currentTimeMillis when it is still 0.
     */
    private long createdTime;
    /**
     * getConvList sorts on this, largest first; IMClient.sendMessage sets it from the message
     * time.
     */
    private long updatedTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConvNo() {
        return convNo;
    }

    public void setConvNo(String convNo) {
        this.convNo = convNo;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLaterMsg() {
        return laterMsg;
    }

    public void setLaterMsg(String laterMsg) {
        this.laterMsg = laterMsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
