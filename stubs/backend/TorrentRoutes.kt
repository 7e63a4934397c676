// Part of the backend stand-in (see Backend.kt): torrent search. It stands in for two things that can't be had
// here, both answered from the small catalogue in stubs/backend/torrents.json:
// - the backend's online search and magnet look-up (/torrent/api/search, /torrent/api/magnet), JSON;
// - the torrent sites the app's in-app data sources read (磁力湾, 种子搜, BT仓库): their search and detail pages,
//   HTML in each site's own format, under the host the app's "torrent_source_host" setting names.
// A keyword matches a title holding each of its words (any case); a page holds 10 results, pages count from 1.
package backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.URLEncoder

object TorrentRoutes {
    private const val PAGE_SIZE = 10

    class Torrent(
        val id: Int, val src: Int, val title: String, val date: String, val size: String, val files: Int,
        val hot: Int, val seeders: Int, val leechers: Int, val lastDownload: String, val hash: String,
    ) {
        val magnet get() = "magnet:?xt=urn:btih:$hash&dn=${URLEncoder.encode(title, "UTF-8")}"
        val detailPath get() = when (src) {
            0 -> "/ciliwan/detail.html?id=$id"
            1 -> "/zhongzisou/torrent?id=$id"
            else -> "/btcangku/t.html?id=$id"
        }
    }

    private val catalogue: List<Torrent> by lazy {
        Gson().fromJson(File("stubs/backend/torrents.json").readText(), object : TypeToken<List<Torrent>>() {}.type)
    }

    private fun search(src: Int, keyword: String?, page: Int?): List<Torrent> {
        val words = keyword.orEmpty().lowercase().split(' ').filter { it.isNotBlank() }
        if (words.isEmpty()) return emptyList()
        val found = catalogue.filter { t -> t.src == src && words.all { t.title.lowercase().contains(it) } }
        Backend.log("search src $src \"$keyword\" page $page: ${found.size} matches")
        return found.drop(((page ?: 1).coerceAtLeast(1) - 1) * PAGE_SIZE).take(PAGE_SIZE)
    }

    private fun byDetail(src: Int, detailPath: String?) = catalogue.firstOrNull { it.src == src && it.detailPath == detailPath }

    private fun byId(src: Int, call: Call) = catalogue.firstOrNull { it.src == src && it.id.toString() == call.param("id") }

    private fun String.html() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun page(title: String, body: String) =
        "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>${title.html()}</title></head><body>\n$body\n</body></html>"

    // A result as the backend answers it: the fields its source's pages show
    private fun Torrent.info(): Map<String, Any> = mapOf("src" to src, "title" to title, "detailUrl" to detailPath,
        "date" to date, "size" to size) + when (src) {
        0 -> mapOf("downloadCount" to hot.toString())
        1 -> mapOf("senderCount" to seeders.toString(), "leacherCount" to leechers.toString())
        else -> mapOf("lastDownloadDate" to lastDownload, "magnetUrl" to magnet, "hash" to hash)
    }

    fun register() {
        // The backend's online API: src, keyword and page (from 1); detailUrl as the results give it.
        Backend.route("/torrent/api/search") { call ->
            val src = call.param("src")?.toIntOrNull() ?: return@route mapOf("code" to -1, "message" to "缺少数据源")
            mapOf("code" to 0, "message" to "ok",
                "data" to search(src, call.param("keyword"), call.param("page")?.toIntOrNull()).map { it.info() })
        }
        Backend.route("/torrent/api/magnet") { call ->
            val found = byDetail(call.param("src")?.toIntOrNull() ?: -1, call.param("detailUrl"))
            if (found == null) mapOf("code" to -1, "message" to "没有找到磁力链接")
            else mapOf("code" to 0, "message" to "ok", "data" to found.magnet)
        }

        // 磁力湾: result blocks; the magnet link on the detail page.
        Backend.route("/ciliwan/search") { call ->
            page("磁力湾 - ${call.param("q")}", search(0, call.param("q"), call.param("p")?.toIntOrNull()).joinToString("\n") {
                "<div class=\"search-item\">\n<h3><a href=\"${it.detailPath.html()}\">${it.title.html()}</a></h3>\n" +
                    "<div class=\"info\"><span>创建时间：<b>${it.date}</b></span><span>文件大小：<b>${it.size}</b></span>" +
                    "<span>文件数：<b>${it.files}</b></span><span>热度：<b>${it.hot}</b></span></div>\n</div>"
            })
        }
        Backend.route("/ciliwan/detail.html") { call ->
            val t = byId(0, call) ?: return@route page("磁力湾", "<p>种子不存在</p>")
            page(t.title, "<h1>${t.title.html()}</h1>\n<a id=\"magnet\" href=\"${t.magnet.html()}\">磁力链接</a>")
        }

        // 种子搜: a result table with seeders and leechers; the magnet link on the detail page.
        Backend.route("/zhongzisou/list") { call ->
            page("种子搜 - ${call.param("wd")}", "<table>\n" + search(1, call.param("wd"), call.param("p")?.toIntOrNull()).joinToString("\n") {
                "<tr class=\"row\"><td class=\"name\"><a href=\"${it.detailPath.html()}\">${it.title.html()}</a></td>" +
                    "<td class=\"size\">${it.size}</td><td class=\"date\">${it.date}</td>" +
                    "<td class=\"seed\">${it.seeders}</td><td class=\"leech\">${it.leechers}</td></tr>"
            } + "\n</table>")
        }
        Backend.route("/zhongzisou/torrent") { call ->
            val t = byId(1, call) ?: return@route page("种子搜", "<p>种子不存在</p>")
            page(t.title, "<h1>${t.title.html()}</h1>\n<textarea id=\"magnetLink\" readonly>${t.magnet.html()}</textarea>")
        }

        // BT仓库: list items carrying the magnet link; the detail page has it too.
        Backend.route("/btcangku/s") { call ->
            page("BT仓库 - ${call.param("q")}", "<ul>\n" + search(2, call.param("q"), call.param("page")?.toIntOrNull()).joinToString("\n") {
                "<li class=\"torrent\"><a class=\"title\" href=\"${it.detailPath.html()}\">${it.title.html()}</a>" +
                    "<em class=\"size\">${it.size}</em><em class=\"date\">${it.date}</em>" +
                    "<em class=\"last\">${it.lastDownload}</em><a class=\"magnet\" href=\"${it.magnet.html()}\">磁力链接</a></li>"
            } + "\n</ul>")
        }
        Backend.route("/btcangku/t.html") { call ->
            val t = byId(2, call) ?: return@route page("BT仓库", "<p>种子不存在</p>")
            page(t.title, "<h1>${t.title.html()}</h1>\n<input type=\"text\" id=\"magnet\" value=\"${t.magnet.html()}\">")
        }
    }
}
