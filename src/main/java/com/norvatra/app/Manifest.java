/*
 * Holds the app-specific MIPUSH_RECEIVE permission name as a string constant.
 */
package com.norvatra.app;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.norvatra.app.permission.MIPUSH_RECEIVE";
    }
}
