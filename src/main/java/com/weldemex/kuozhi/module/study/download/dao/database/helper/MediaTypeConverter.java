/*
 * Room type converter that writes MediaType as its constant name in a TEXT column and reads it
 * back, keeping null as null.
 */
package com.weldemex.kuozhi.module.study.download.dao.database.helper;

import androidx.room.TypeConverter;

import com.weldemex.kuozhi.bean.study.download.db.MediaType;

/**
 * Stores MediaType as its constant name (TEXT column) and reads it back; null stays null.
 */
public class MediaTypeConverter {

    @TypeConverter
    public static String convert(MediaType mediaType) {
        return mediaType == null ? null : mediaType.name();
    }

    @TypeConverter
    public static MediaType revert(String value) {
        // valueOf throws IllegalArgumentException when the stored text is not an exact constant
        // name.
        return value == null ? null : MediaType.valueOf(value);
    }
}
