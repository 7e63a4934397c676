package com.home.torrent.collect.model

import androidx.annotation.Keep

/** The backend's answer to collecting an item to the cloud; code 0 is success. */
@Keep
data class TorrentCollectResponse(
    val code: Int = 0,
    val message: String? = null
)

/** One page of the cloud collection. */
@Keep
data class TorrentCollectListResponse(
    val code: Int = 0,
    val message: String? = null,
    val data: List<TorrentInfoBean>? = null
)

/** The backend's answer to removing an item from the cloud. */
@Keep
data class TorrentUnCollectResponse(
    val code: Int = 0,
    val message: String? = null
)
