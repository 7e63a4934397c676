package mapper

import com.home.torrent.collect.database.bean.CollectTorrentInfo
import com.home.torrent.model.TorrentInfo

/** A search result as a new collection row (id 0: a new row), collected now. */
fun TorrentInfo.toCollectTorrentInfo() = CollectTorrentInfo(
    id = 0,
    collectTime = System.currentTimeMillis(),
    title = title,
    date = date,
    size = size,
    magnetUrl = magnetUrl,
    torrentUrl = torrentUrl,
    hash = hash,
    src = src,
    detailUrl = detailUrl
)

/** A collection row as the result it was collected from. */
fun CollectTorrentInfo.toTorrentInfo() = TorrentInfo(
    src = src,
    title = title,
    detailUrl = detailUrl ?: "",
    date = date,
    size = size,
    magnetUrl = magnetUrl,
    torrentUrl = torrentUrl,
    hash = hash
)
