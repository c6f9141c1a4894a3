/*
 * Public fields only; the token names this captcha, and positionY is kept as a plain int.
 */
package com.weldemex.kuozhi.bean.user;

/**
 * A drag (slider) captcha: its token, the background and the piece to drag, as URLs or data URIs.
 */
public class DragCaptcha {
    public String token;
    public String url;
    public String jigsaw;
    public int positionY;
}
