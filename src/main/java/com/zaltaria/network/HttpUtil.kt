/*
 * Builds the headers that HttpClient.get sends by default. The auth headers are read from the
 * stored session user on every call. The common app headers are built once and kept for the
 * process.
 */
package com.zaltaria.network

import com.home.baseapp.app.HomeApp
import session.UserSession
import java.util.Locale

/**
 * 获取认证请求头 (uid, password)
 */
fun getAuthHeaders(): Map<String, String> = buildAuthHeaders()

/**
 * 获取通用请求头 (package, version, debug, lng)
 */
fun getCommonHeaders(): Map<String, String> = getCachedCommonHeaders()

// ----------------- 以下为内部实现细节 -----------------
fun buildAuthHeaders(): Map<String, String> {
    // With no signed-in user this returns an empty map, so adding it to the common headers leaves
    // them unchanged.
    val user = UserSession.getUser() ?: return emptyMap()
    return mapOf("uid" to user.uid.toString(), "password" to user.password)
}

/**
 * The map is built on first access and never rebuilt, so lng keeps the language that was current
 * at that moment.
 */
private val commonHeaders: Lazy<Map<String, String>> = lazy {
    mapOf(
        "package" to HomeApp.context.applicationInfo.packageName,
        "version" to HomeApp.versionCode.toString(),
        "debug" to HomeApp.isDebug.toString(),
        "lng" to Locale.getDefault().language,
    )
}

fun getCachedCommonHeaders(): Map<String, String> = commonHeaders.value
