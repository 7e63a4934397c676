// Part of the backend stand-in (see Backend.kt): the cloud collection. Each signed-in user (the auth headers say
// who) has a list of collected torrents, newest first, kept in memory; it is listed page by page and an item is
// removed by its hash. A request without a signed-in user is refused with a message.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object CollectRoutes {
    private const val PAGE_SIZE = 10

    /** The cloud collections by user id: the collected items as sent, each with its collectDate added. */
    val collections = mutableMapOf<Long, MutableList<JsonObject>>()

    private fun refused() = mapOf("code" to -1, "message" to "请先登录")

    fun register() {
        // data: the collected item as JSON. An item with the same hash is replaced and moves to the top.
        Backend.route("/torrent/api/collect") { call ->
            val user = call.user ?: return@route refused()
            val item = runCatching { JsonParser.parseString(call.param("data")).asJsonObject }.getOrNull()
                ?: return@route mapOf("code" to -1, "message" to "收藏数据有误")
            val hash = item.get("hash")?.takeIf { it.isJsonPrimitive }?.asString
            if (hash.isNullOrBlank()) return@route mapOf("code" to -1, "message" to "缺少种子 hash")
            item.addProperty("collectDate", System.currentTimeMillis())
            val list = collections.getOrPut(user.uid) { mutableListOf() }
            list.removeAll { it.get("hash")?.asString == hash }
            list.add(0, item)
            Backend.log("collect: user ${user.uid} now has ${list.size} items")
            mapOf("code" to 0, "message" to "收藏到云端成功")
        }
        // page: from 0; an empty page means all is loaded.
        Backend.route("/torrent/api/collect/list/lazypage") { call ->
            val user = call.user ?: return@route refused()
            val page = call.param("page")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
            val list = collections[user.uid].orEmpty()
            mapOf("code" to 0, "message" to "ok", "data" to list.drop(page * PAGE_SIZE).take(PAGE_SIZE))
        }
        Backend.route("/torrent/api/collect/delete") { call ->
            val user = call.user ?: return@route refused()
            val hash = call.param("hash")
            val removed = collections[user.uid]?.removeAll { it.get("hash")?.asString == hash } == true
            if (removed) mapOf("code" to 0, "message" to "已从云端取消收藏")
            else mapOf("code" to -1, "message" to "云端没有这条收藏")
        }
    }
}
