/*
 * Thin wrappers pick a data source by its integer id and forward searches and magnet lookups to
 * it, plus URL helpers. The suspending variant does the same lookup as requestMagnetUrl but runs
 * it off the caller's thread.
 */
package com.home.torrent.service

import com.home.torrent.datasource.dataSource
import com.home.torrent.datasource.dataSources
import java.io.UnsupportedEncodingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.UrlUtils

fun requestMagnetUrl(dataSrc: Int, href: String) : String {
    return dataSource(dataSrc).getMagnetUrl(href)
}

fun getDataSources() :List<Any> {
    return dataSources()
}

@Throws(UnsupportedEncodingException::class)
fun searchTorrents(dataSrc: Int, keyword: String, page: Int) : List<Any> {
    return dataSource(dataSrc).search(keyword, page)
}

suspend fun suspendRequestMagnetUrl(src: Int, detailUrl: String) : String {
    // withContext suspends the caller until the lookup finishes on the IO dispatcher, so a
    // main-thread caller is not blocked.
    return withContext(Dispatchers.IO) {
        dataSource(src).getMagnetUrl(detailUrl)
    }
}

fun encodeUrl(content: String): String {
    return UrlUtils.encode(content)
}

fun ensureTorrentUrl(maybeMagnetUrl: String) : String {
    // .torrent links are returned as they are, anything else is resolved first
    if (maybeMagnetUrl.isEmpty()) return ""
    if (maybeMagnetUrl.endsWith(".torrent")) return maybeMagnetUrl
    // Only non-empty strings that lack the .torrent suffix reach this call.
    return UrlUtils.resolveTorrentUrl(maybeMagnetUrl)
}
