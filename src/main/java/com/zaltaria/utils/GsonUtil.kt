/*
 * JSON and URL-encoding helpers that share one Gson, created on first use. fromJsonSafe turns null
 * input or any parse failure into null instead of an exception.
 */
package com.zaltaria.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * 将字符串编码为 URL 安全的字符串。
 */
@Throws(UnsupportedEncodingException::class)
fun String.urlEncode(): String = URLEncoder.encode(this, "UTF-8")

/**
 * 将任意对象转换为 JSON 字符串。
 */
fun Any?.toJsonString(): String = getGson().toJson(this)

/**
 * 安全地将 JSON 字符串解析为对象，失败时返回 null，避免异常外泄。
 */
fun <T> fromJsonSafe(json: String?, clazz: Class<T>): T? =
    json?.let { raw -> runCatching { getGson().fromJson<T>(raw, clazz) }.getOrNull() }

/**
 * The reified type supplies the class, so a caller can write json.fromJsonSafe<User>() without
 * passing User::class.java.
 */
inline fun <reified T> String?.fromJsonSafe(): T? = fromJsonSafe(this, T::class.java)

/**
 * GSON 的惰性单例。第一次访问时创建，之后复用。
 */
private val gson: Lazy<Gson> = lazy {
    GsonBuilder().disableHtmlEscaping().create()
}

fun getGson(): Gson = gson.value
