/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

public class DownStatusConverter {
}
