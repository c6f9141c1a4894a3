/*
 * All methods share one Gson instance, which keeps no per-call state.
 */
package utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson parsing that gives null instead of throwing on malformed JSON.
 */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * The TypeToken form keeps generic types, for example new TypeToken<List<String>>(){} for a
     * list of strings.
     */
    public static <T> T parseJson(String json, TypeToken<T> typeToken) {
        try {
            return GSON.fromJson(json, typeToken.getType());
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static String parseString(Object object) {
        return GSON.toJson(object);
    }
}
