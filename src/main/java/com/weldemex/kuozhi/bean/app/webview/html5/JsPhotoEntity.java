/*
 * Write-only reply: the encoded image is set and leaves only by serialization.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * The picture sent back to the page: PNG bytes in Base64.
 */
public class JsPhotoEntity {

    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
