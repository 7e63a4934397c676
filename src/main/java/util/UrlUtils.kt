package util

import com.home.torrent.datasource.hashOf
import com.home.torrent.datasource.torrentSourceHost
import com.zaltaria.utils.urlEncode

object UrlUtils {

    // URL-encodes the text (UTF-8), for query parameters and path segments
    fun encode(content: String): String = content.urlEncode()

    /**
     * The .torrent link of a magnet link: its btih info hash looked up in the sources' torrent
     * cache ("<source host>/torrent/<HASH>.torrent"). Without a btih hash there is no link: "".
     */
    fun resolveTorrentUrl(magnetUrl: String): String {
        val hash = hashOf(magnetUrl) ?: return ""
        return "$torrentSourceHost/torrent/${hash.uppercase()}.torrent"
    }
}
