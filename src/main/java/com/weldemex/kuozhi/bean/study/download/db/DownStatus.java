/*
 * Enum with no constants, so it has no values and no instances can exist.
 */
package com.weldemex.kuozhi.bean.study.download.db;

public enum DownStatus {
    ;
}
