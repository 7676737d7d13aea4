/*
 * Wraps two shared Gson instances for JSON conversion: one keeps Java field names as JSON keys,
 * the other maps them to lower case with underscores. Every helper except the one-argument
 * getAsJsonObject catches any exception, logs it through Timber and returns null, so callers test
 * for null instead of catching. The three name-lookup helpers parse the whole response through
 * getAsJsonObject(String) and then read one member, so its exceptions end up there as a logged
 * null.
 */
package base.stock.chart.tools;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;
import java.lang.reflect.Type;

import timber.log.Timber;

public class GsonHelper {

    /**
     * Special floating-point serialization lets NaN and infinite doubles, such as
     * NumberUtil.INVALID_DOUBLE, be written instead of making toJson fail.
     */
    private static final Gson GSON = new GsonBuilder()
            .serializeSpecialFloatingPointValues().create();

    private static final Gson GSON_UNDERSCORE = new GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Malformed JSON, or a value that does not fit the target type, gives null rather than an
     * exception; the overloads below follow the same rule.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static <T> T fromJson(Reader json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }


    public static <T> T fromJsonUnderScore(JsonElement json, Class<T> type) {
        try {
            return GSON_UNDERSCORE.fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static <T> T fromJsonUnderScore(String json, Class<T> type) {
        try {
            return GSON_UNDERSCORE.fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static <T> T fromJsonUnderScore(String json, Type type) {
        try {
            return GSON_UNDERSCORE.fromJson(json, type);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * A missing key makes get return null, and the resulting NullPointerException is caught, so
     * absent members and non-primitive members both give null.
     */
    public static String getAsString(JsonObject jsonObject, String name) {
        try {
            return jsonObject.get(name).getAsString();
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * A missing key gives null with no log entry, while unparsable text or a non-object top level
     * is logged before null is returned.
     */
    public static JsonElement getAsJsonElement(String response, String name) {
        try {
            return getAsJsonObject(response).get(name);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * If the member exists but is not an array, the cast inside getAsJsonArray throws and null is
     * returned.
     */
    public static JsonArray getAsJsonArray(String response, String name) {
        try {
            return getAsJsonObject(response).getAsJsonArray(name);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static JsonObject getAsJsonObject(String response, String name) {
        try {
            return getAsJsonObject(response).getAsJsonObject(name);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Throws instead of returning null: text that is not JSON raises a parse exception, and a top
     * level that is an array or a primitive raises IllegalStateException.
     */
    public static JsonObject getAsJsonObject(String response) throws JsonSyntaxException, IllegalStateException {
        return new JsonParser().parse(response).getAsJsonObject();
    }
}
