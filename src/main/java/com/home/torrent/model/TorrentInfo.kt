package com.home.torrent.model

/**
 * One torrent search result. src is the id of the source it came from; detailUrl is the source
 * site's detail page path (relative to the source host), where a missing magnet link is looked up.
 * The tag fields are null when the source does not show them.
 */
data class TorrentInfo(
    val src: Int = 0,
    val title: String? = null,
    val detailUrl: String = "",
    val date: String? = null,
    val size: String? = null,
    val magnetUrl: String? = null,
    val torrentUrl: String? = null,
    val hash: String? = null,
    val downloadCount: String? = null,
    val lastDownloadDate: String? = null,
    val leacherCount: String? = null,
    val senderCount: String? = null,
)
