/*
 * Gson helpers between JSON text, Gson trees and objects, plus a boolean read from org.json with a
 * default; each call builds a new Gson.
 */
package com.fennefen.basiclib.util.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

inline fun <reified T> JsonObject.parseJson2Obj() : T {
    val gson = Gson()
    return gson.fromJson<T>(this, T::class.java)
}

inline fun <reified T> String.parseJson2Obj() : T {
    val gson = Gson()
    return gson.fromJson(this, T::class.java)
}

inline fun <reified T> String.parseJson2List(): List<T> {
    // The anonymous TypeToken keeps ArrayList<T> with T filled in, so elements are parsed as T.
    val type = object : TypeToken<ArrayList<T>>() {}.type
    return Gson().fromJson(this, type)
}

inline fun <reified T> JsonElement.parseJson2List(): List<T> {
    val type = object : TypeToken<ArrayList<T>>() {}.type
    // Unlike the String version, any parse failure returns an empty list.
    return try {
        Gson().fromJson(this, type)
    } catch (e: Exception) {
        emptyList<T>()
    }
}

fun Any.toJsonString()  : String {
    return Gson().toJson(this)
}

fun String.toJsonObject() : JsonObject {
    // Gson returns null for empty input, which becomes an empty JsonObject.
    return Gson().fromJson(this, JsonObject::class.java) ?: JsonObject()
}

/**
 * Returns the value mapped by `name` if it exists and is a boolean or
 * can be coerced to a boolean, or the default otherwise
 */
fun JSONObject.optBoolean(name: String, default: Boolean = false): Boolean {
    // A missing key or a value that cannot become a boolean returns the default.
    return try {
        getBoolean(name)
    } catch (e : Exception) {
        return default
    }
}
