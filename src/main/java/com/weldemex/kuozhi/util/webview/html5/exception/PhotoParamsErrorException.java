/*
 * A checked exception that only passes its message on to Exception and keeps no other state.
 */
package com.weldemex.kuozhi.util.webview.html5.exception;

/**
 * The page asked for a picture of a size the app does not make.
 */
public class PhotoParamsErrorException extends Exception {

    public PhotoParamsErrorException(String message) {
        super(message);
    }
}
