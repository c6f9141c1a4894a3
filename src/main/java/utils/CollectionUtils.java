/*
 * isEmpty treats a null collection the same as one with no elements.
 */
package utils;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
