package com.home.torrent.collect.model

import androidx.annotation.Keep

/**
 * One item of the cloud collection as the backend lists it; collectDate is when it was collected (ms).
 */
@Keep
data class TorrentInfoBean(
    val title: String? = null,
    val date: String? = null,
    val size: String? = null,
    val magnetUrl: String? = null,
    val torrentUrl: String? = null,
    val hash: String = "",
    val collectDate: Long? = null
)
