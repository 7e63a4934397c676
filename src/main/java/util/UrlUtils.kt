package util

import com.home.torrent.datasource.torrentSourceHost
import java.net.URLEncoder

object UrlUtils {

    // URL-encodes the text (UTF-8), for query parameters and path segments
    fun encode(content: String): String = URLEncoder.encode(content, "UTF-8")

    /**
     * The .torrent link of a magnet link: its btih info hash looked up in the sources' torrent
     * cache ("<source host>/torrent/<HASH>.torrent"). Without a btih hash there is no link: "".
     */
    fun resolveTorrentUrl(magnetUrl: String): String {
        val hash = Regex("urn:btih:([0-9A-Za-z]+)").find(magnetUrl)?.groupValues?.get(1) ?: return ""
        return "$torrentSourceHost/torrent/${hash.uppercase()}.torrent"
    }
}
