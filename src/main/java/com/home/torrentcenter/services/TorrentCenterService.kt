package com.home.torrentcenter.services

import com.home.baseapp.app.config.appHost
import com.home.torrent.model.TorrentInfo
import com.home.torrent.service.ensureTorrentUrl
import com.home.torrent.service.searchTorrents
import com.home.torrent.service.suspendRequestMagnetUrl
import com.tencent.mmkv.MMKV
import com.zaltaria.utils.fromJsonSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.HttpClient
import util.UrlUtils

// The backend's answer to an online search: one page of results
data class TorrentSearchResponse(val code: Int = -1, val message: String? = null, val data: List<TorrentInfo>? = null)

// The backend's answer to a magnet look-up: the link, or null when it has none
data class MagnetUrlResponse(val code: Int = -1, val message: String? = null, val data: String? = null)

// The settings switch: true searches with the in-app data sources, false (the default) with the backend
private fun useLocalApi() = MMKV.defaultMMKV().decodeBool("torrent_api_use_local")

/**
 * One page (from 1) of a source's results for the keyword; empty when there are no more, or
 * when they can't be had.
 */
suspend fun suspendSearchTorrent(src: Int, keyword: String?, page: Int): List<TorrentInfo> {
    if (keyword.isNullOrBlank()) return emptyList()
    return withContext(Dispatchers.IO) {
        if (useLocalApi()) {
            searchTorrents(src, keyword, page).filterIsInstance<TorrentInfo>()
        } else {
            HttpClient.get("$appHost/torrent/api/search?src=$src&keyword=${UrlUtils.encode(keyword)}&page=$page")
                .fromJsonSafe<TorrentSearchResponse>()?.data ?: emptyList()
        }
    }
}

/**
 * The magnet link of a result, looked up from its detail page; null when there is none.
 */
suspend fun suspendSearchMagnetUrl(src: Int, detailUrl: String): String? {
    val magnetUrl = if (useLocalApi()) {
        suspendRequestMagnetUrl(src, detailUrl)
    } else withContext(Dispatchers.IO) {
        HttpClient.get("$appHost/torrent/api/magnet?src=$src&detailUrl=${UrlUtils.encode(detailUrl)}")
            .fromJsonSafe<MagnetUrlResponse>()?.data
    }
    return magnetUrl?.takeIf { it.isNotBlank() }
}

/**
 * The torrent link of a result: its magnet link looked up, then resolved to the .torrent link.
 */
suspend fun suspendSearchTorrentUrl(src: Int, detailUrl: String): String? =
    suspendSearchMagnetUrl(src, detailUrl)?.let { ensureTorrentUrl(it) }?.takeIf { it.isNotBlank() }
