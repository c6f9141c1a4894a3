/*
 * A checked exception that keeps only the message passed to its constructor.
 */
package com.weldemex.kuozhi.util.webview.html5.exception;

/**
 * The page asked for the user, and nobody is logged in.
 */
public class NotLoginException extends Exception {

    public NotLoginException(String message) {
        super(message);
    }
}
