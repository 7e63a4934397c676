/*
 * Converts values to and from JSON with one lazily built Gson that leaves HTML characters
 * unescaped. Null input gives the text "null" or null, and a failed parse also gives null.
 */
package com.zaltaria.account.util

import com.google.gson.GsonBuilder

val gson by lazy { GsonBuilder().disableHtmlEscaping().create() }

fun Any?.toJson(): String {
    return when(this) {
        null -> "null"
        else -> gson.toJson(this)
    }
}

fun String?.fromJson(c: Class<*>): Any? {
    return when (this) {
        null -> null
        else -> try {
            gson.fromJson(this, c)
        } catch (t: Throwable) {
            null
        }
    }
}
