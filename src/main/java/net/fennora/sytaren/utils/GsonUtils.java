package net.fennora.sytaren.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON conversions over one shared Gson instance.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Parses a JSON array into a list of elements of the given class; null or empty text gives an empty list.
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return list;
        }
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * Parses a JSON array with a full list type (e.g. a TypeToken of List&lt;X&gt;).
     */
    public static <T> List<T> parseArray(String json, Type listType) {
        return GSON.fromJson(json, listType);
    }

    public static JsonArray parseStringAsJsonArray(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }

    public static Map<String, String> parseMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
