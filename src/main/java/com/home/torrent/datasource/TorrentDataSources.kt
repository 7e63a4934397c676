package com.home.torrent.datasource

import com.home.torrent.model.TorrentInfo
import com.tencent.mmkv.MMKV
import network.HttpClient
import util.UrlUtils

/**
 * Where the torrent sites' pages are fetched from: the MMKV setting "torrent_source_host" (like
 * "api_host"), read on every request so a changed setting applies at once.
 */
val torrentSourceHost: String
    get() = MMKV.defaultMMKV().decodeString("torrent_source_host") ?: "https://torrent-source.example"

/**
 * An in-app data source: it fetches a torrent site's own search and detail pages and parses them.
 */
abstract class TorrentDataSource(val src: Int, val name: String) {

    // The site's search page for a keyword and a page number (from 1), relative to the host
    protected abstract fun searchPath(keyword: String, page: Int): String

    // The results on a search page; detailUrl is the detail page path as the page links it
    protected abstract fun parseList(html: String): List<TorrentInfo>

    // The magnet link on a detail page, if any
    protected abstract val magnetPattern: Regex

    fun search(keyword: String, page: Int): List<TorrentInfo> =
        parseList(fetch(searchPath(UrlUtils.encode(keyword), page)))

    // "" when the page can't be had or shows no magnet link
    fun getMagnetUrl(detailUrl: String): String =
        magnetPattern.find(fetch(detailUrl))?.groupValues?.get(1)?.let { unescape(it) } ?: ""

    private fun fetch(path: String): String =
        HttpClient.get(if (path.startsWith("http")) path else torrentSourceHost + path, siteHeaders)

    // The text of each match's named groups, unescaped; missing groups are null
    protected fun Regex.rows(html: String): List<Map<String, String?>> = findAll(html).map { m ->
        groupNames.associateWith { name -> m.groups[name]?.value?.let { unescape(it.trim()) } }
    }.toList()

    protected abstract val groupNames: List<String>
}

// The sites get a browser's headers, not the app's own backend headers
private val siteHeaders = mapOf("User-Agent" to "Mozilla/5.0 (Linux; Android 14) Mobile")

private fun unescape(text: String): String = text.replace("&lt;", "<").replace("&gt;", ">")
    .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")

// The btih info hash of a magnet link, or null
internal fun hashOf(magnetUrl: String?): String? =
    magnetUrl?.let { Regex("urn:btih:([0-9A-Za-z]+)").find(it)?.groupValues?.get(1) }

/** 磁力湾: a list of result blocks; the magnet link is on the detail page. */
private object CiliWanSource : TorrentDataSource(0, "磁力湾") {
    override fun searchPath(keyword: String, page: Int) = "/ciliwan/search?q=$keyword&p=$page"
    override val groupNames = listOf("href", "title", "date", "size", "files", "hot")
    private val item = Regex(
        "<div class=\"search-item\">\\s*<h3><a href=\"(?<href>[^\"]+)\">(?<title>[^<]*)</a></h3>\\s*" +
            "<div class=\"info\"><span>创建时间：<b>(?<date>[^<]*)</b></span><span>文件大小：<b>(?<size>[^<]*)</b></span>" +
            "<span>文件数：<b>(?<files>[^<]*)</b></span><span>热度：<b>(?<hot>[^<]*)</b></span></div>"
    )
    override fun parseList(html: String) = item.rows(html).map {
        TorrentInfo(src = src, title = it["title"], detailUrl = it["href"] ?: "", date = it["date"],
            size = it["size"], downloadCount = it["hot"])
    }
    override val magnetPattern = Regex("<a id=\"magnet\" href=\"(magnet:[^\"]+)\"")
}

/** 种子搜: a result table with seeders and leechers; the magnet link is on the detail page. */
private object ZhongziSouSource : TorrentDataSource(1, "种子搜") {
    override fun searchPath(keyword: String, page: Int) = "/zhongzisou/list?wd=$keyword&p=$page"
    override val groupNames = listOf("href", "title", "size", "date", "seed", "leech")
    private val row = Regex(
        "<tr class=\"row\"><td class=\"name\"><a href=\"(?<href>[^\"]+)\">(?<title>[^<]*)</a></td>" +
            "<td class=\"size\">(?<size>[^<]*)</td><td class=\"date\">(?<date>[^<]*)</td>" +
            "<td class=\"seed\">(?<seed>[^<]*)</td><td class=\"leech\">(?<leech>[^<]*)</td></tr>"
    )
    override fun parseList(html: String) = row.rows(html).map {
        TorrentInfo(src = src, title = it["title"], detailUrl = it["href"] ?: "", date = it["date"],
            size = it["size"], senderCount = it["seed"], leacherCount = it["leech"])
    }
    override val magnetPattern = Regex("<textarea id=\"magnetLink\"[^>]*>(magnet:[^<]+)</textarea>")
}

/** BT仓库: list items that carry the magnet link; the detail page has it too. */
private object BtCangkuSource : TorrentDataSource(2, "BT仓库") {
    override fun searchPath(keyword: String, page: Int) = "/btcangku/s?q=$keyword&page=$page"
    override val groupNames = listOf("href", "title", "size", "date", "last", "magnet")
    private val item = Regex(
        "<li class=\"torrent\"><a class=\"title\" href=\"(?<href>[^\"]+)\">(?<title>[^<]*)</a>" +
            "<em class=\"size\">(?<size>[^<]*)</em><em class=\"date\">(?<date>[^<]*)</em>" +
            "<em class=\"last\">(?<last>[^<]*)</em><a class=\"magnet\" href=\"(?<magnet>[^\"]+)\">"
    )
    override fun parseList(html: String) = item.rows(html).map {
        TorrentInfo(src = src, title = it["title"], detailUrl = it["href"] ?: "", date = it["date"],
            size = it["size"], lastDownloadDate = it["last"], magnetUrl = it["magnet"],
            hash = hashOf(it["magnet"]))
    }
    override val magnetPattern = Regex("<input type=\"text\" id=\"magnet\" value=\"(magnet:[^\"]+)\"")
}

private val sources = listOf(CiliWanSource, ZhongziSouSource, BtCangkuSource)

// Every in-app data source, in tab order
fun dataSources(): List<TorrentDataSource> = sources

// The data source with this src id
fun dataSource(src: Int): TorrentDataSource = sources.first { it.src == src }
