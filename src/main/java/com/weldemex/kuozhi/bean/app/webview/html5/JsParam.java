/*
 * Holds the target picture size nested under data. width and height are 0 when missing, and
 * getData returns null if the data object itself is absent.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * kuozhi_select_photo / kuozhi_take_photo: the size the picture is scaled to,
 * {"data": {"width": 200, "height": 200}}.
 */
public class JsParam {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int width;

        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
