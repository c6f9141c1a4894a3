/*
 * Public nested fields: the session holds an Upload with its url and a Form made of a token and a
 * free params map; any level may be null.
 */
package com.weldemex.kuozhi.bean.user;

import java.util.Map;

/**
 * A face-recognition session and the upload form it hands out.
 */
public class Session {
    public String id;
    public String status;
    public Upload upload;

    public static class Upload {
        public String url;
        public Form form;

        public static class Form {
            public String token;
            public Map<String, String> params;
        }
    }
}
