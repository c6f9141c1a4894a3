package com.weldemex.kuozhi.util;

/**
 * What a PromiseCallback hands back to its caller.
 */
public class Promise {
}
