/*
 * Write-only reply object: the four fields have setters and no getters, so they are filled one by
 * one and leave only by serialization. Any field left unset stays null.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * kuozhi_device_info answer: the client the page runs in.
 */
public class JsDeviceEntity {

    private String platform;

    private String version;

    private String device;

    private String appVersion;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
