/*
 * Converts between objects, maps and data classes by a Gson round trip through a JSON string; the
 * reified type parameters feed TypeToken so that generic targets keep their type arguments.
 */
package com.calnelor.go.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified I, reified O: Any> I.convert(): O {
    val gson = Gson()
    val json = gson.toJson(this)
    return gson.fromJson<O>(json, object : TypeToken<O>() {}.type)
}

inline fun <reified T> T.serializeToMap(): Map<String, Any> {
    val gson = Gson()
    return gson.fromJson<Map<String, Any>>(gson.toJson(this), object: TypeToken<Map<String, Any>?>() {}.type)
}

inline fun <reified T: Any> Map<String, Any>.toDataClass(): T {
    val gson = Gson()
    return gson.fromJson<T>(gson.toJson(this), object : TypeToken<T>() {}.type)
}
