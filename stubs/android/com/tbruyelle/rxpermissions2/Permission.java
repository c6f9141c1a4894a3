// Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions, not served): the answer for
// one permission, or for several combined.
package com.tbruyelle.rxpermissions2;

/**
 * Only this constructor exists here; RxPermissions also builds a combined Permission from a list
 * and defines equals and toString.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
