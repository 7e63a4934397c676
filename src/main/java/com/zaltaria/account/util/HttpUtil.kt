package com.zaltaria.account.util

import com.home.baseapp.app.HomeApp

private val commonHeaders by lazy {
    mapOf(
        "package" to HomeApp.context.applicationInfo.packageName,
        "version" to HomeApp.versionCode.toString(),
        "debug" to HomeApp.isDebug.toString()
    )
}

val headers: Map<String, String>
    get() = commonHeaders

/** The account requests' client: a GET through network.HttpClient sending the headers above. */
object HttpUtil {
    fun get(url: String): String = network.HttpClient.get(url, headers)
}
