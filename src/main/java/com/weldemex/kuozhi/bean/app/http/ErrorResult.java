/*
 * Wraps a REST error. The nested Error carries a code, a message and a toast flag, and it can be
 * built empty, from a message, or from a Throwable.
 */
package com.weldemex.kuozhi.bean.app.http;

/**
 * Error body of the REST API: {"error": {"code": ..., "message": ...}}.
 */
public class ErrorResult {
    public boolean success;
    public Error error;

    public static class Error {
        public int code;
        public String message;
        /**
         * Defaults to true, so every new Error asks to be shown unless a caller clears it.
         */
        public boolean isShowToast = true;

        public Error() {
        }

        public Error(String message) {
            this.message = message;
        }

        public Error(Throwable throwable) {
            // A null throwable leaves message null instead of throwing; the throwable's own
            // message may also be null.
            if (throwable != null) {
                this.message = throwable.getMessage();
            }
        }

        @Override
        public String toString() {
            return "Error{code=" + code + ", message='" + message + "'}";
        }
    }
}
