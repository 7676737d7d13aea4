/*
 * Wraps JSON parsing and serialization around two shared Gson instances and turns every exception
 * into a null result. GSON also writes NaN and Infinity and serializes maps with complex keys as
 * arrays of pairs. GSON_UNDERSCORE matches camelCase fields to lower_case_with_underscores JSON
 * names. Each keyed helper reparses the whole string through getAsJsonObject on every call.
 */
package com.quaroza.tigertradeintl.app.utils.singleton

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.reflect.Type
import java.util.ArrayList

object GsonHelper {
    val GSON: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .enableComplexMapKeySerialization()
        .create()

    val GSON_UNDERSCORE: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    /**
     * Generic type arguments are erased at runtime, so this Type is passed to the Type overloads
     * to get an ArrayList<String> back.
     */
    val STRING_TOKEN_LIST: Type = object : TypeToken<ArrayList<String>>() {}.type

    fun toJson(o: Any): String? = try {
        GSON.toJson(o)
    } catch (e: Exception) {
        null
    }

    /**
     * A null return covers both malformed JSON and JSON that does not fit the target type.
     */
    fun <T> fromJson(json: String, type: Type): T? = try {
        GSON.fromJson<T>(json, type)
    } catch (e: Exception) {
        null
    }

    fun <T> fromJson(json: String, classOfT: Class<T>): T? = try {
        GSON.fromJson(json, classOfT)
    } catch (e: Exception) {
        null
    }

    fun <T> fromJson(json: JsonElement, classOfT: Class<T>): T? = try {
        GSON.fromJson(json, classOfT)
    } catch (e: Exception) {
        null
    }

    fun <T> fromJson(json: JsonElement, type: Type): T? = try {
        GSON.fromJson<T>(json, type)
    } catch (e: Exception) {
        null
    }

    fun <T> fromJson(json: Reader, type: Type): T? = try {
        GSON.fromJson<T>(json, type)
    } catch (e: Exception) {
        null
    }

    /**
     * Field names are matched in underscore form, so a field userName reads the JSON key
     * user_name.
     */
    fun <T> fromJsonUnderScore(json: JsonElement, classOfT: Class<T>): T? = try {
        GSON_UNDERSCORE.fromJson(json, classOfT)
    } catch (e: Exception) {
        null
    }

    fun <T> fromJsonUnderScore(json: String, classOfT: Class<T>): T? = try {
        GSON_UNDERSCORE.fromJson(json, classOfT)
    } catch (e: Exception) {
        null
    }

    fun <T> fromJsonUnderScore(json: String, type: Type): T? = try {
        GSON_UNDERSCORE.fromJson<T>(json, type)
    } catch (e: Exception) {
        null
    }

    /**
     * A missing key gives a null element and a non-primitive value makes asString throw; both
     * cases end up in the catch and return null.
     */
    fun getAsString(jsonObject: JsonObject, key: String): String? = try {
        jsonObject[key].asString
    } catch (e: Exception) {
        null
    }

    /**
     * Returns null both when the key is absent and when the string is not a JSON object.
     */
    fun getAsJsonElement(s: String, key: String): JsonElement? = try {
        getAsJsonObject(s)[key]
    } catch (e: Exception) {
        null
    }

    fun getAsJsonArray(s: String, key: String): JsonArray? = try {
        getAsJsonObject(s).getAsJsonArray(key)
    } catch (e: Exception) {
        null
    }

    fun getAsJsonObject(s: String, key: String): JsonObject? = try {
        getAsJsonObject(s).getAsJsonObject(key)
    } catch (e: Exception) {
        null
    }

    /**
     * This method has no catch of its own: it throws on malformed input or when the root is not an
     * object, and the keyed helpers rely on their own try blocks.
     */
    fun getAsJsonObject(s: String): JsonObject {
        val jsonElement = JsonParser().parse(s)
        return jsonElement.asJsonObject
    }
}
