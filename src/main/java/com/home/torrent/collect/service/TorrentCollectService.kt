/*
 * Wraps three cloud favorites calls (add, list a page, remove), each a suspend function that runs
 * an HTTP GET on the IO dispatcher and parses the JSON body into its response model. No state is
 * shared between them. A thrown error or a body that does not parse yields a locally built
 * response with code -1 and a message.
 */
package com.home.torrent.collect.service

import network.HttpClient
import com.home.baseapp.app.config.appHost
import com.home.torrent.collect.model.TorrentCollectListResponse
import com.home.torrent.collect.model.TorrentCollectResponse
import com.home.torrent.collect.model.TorrentUnCollectResponse
import com.home.torrent.model.TorrentInfo
import com.zaltaria.utils.fromJsonSafe
import com.zaltaria.utils.toJsonString
import com.zaltaria.utils.urlEncode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TorrentCollectService {
    /**
     * 将种子信息收藏到云端
     */
    suspend fun collectToCloud(
        info: TorrentInfo
    ) = withContext(Dispatchers.IO) {
        try {
            // The whole TorrentInfo is serialized to JSON and URL-encoded so it travels as one
            // query parameter.
            val data = info.toJsonString().urlEncode()
            val response = HttpClient.get("${appHost}/torrent/api/collect?data=$data")
                .fromJsonSafe<TorrentCollectResponse>()
            // A null here means the body did not parse, so control falls through to the -1
            // fallback instead of returning null.
            if (response != null) {
                return@withContext response
            }
        } catch (e: Throwable) {

        }
        TorrentCollectResponse(-1, "网络异常，收藏失败")
    }

    /**
     * 从服务器按页请求收藏列表
     */
    suspend fun requestTorrentListFromServer(page: Int) = withContext(Dispatchers.IO) {
        try {
            // The page number is inserted as is, so whether it starts at zero or one is up to the
            // server.
            val response =
                HttpClient.get("${appHost}/torrent/api/collect/list/lazypage?page=$page")
                    .fromJsonSafe<TorrentCollectListResponse>()
            if (response != null) {
                return@withContext response
            }
        } catch (e: Throwable) {

        }
        TorrentCollectListResponse(-1, "网络错误，加载失败")
    }

    /**
     * 按 hash 从云端取消收藏
     */
    suspend fun unCollectFromCloud(
        hash: String
    ) = withContext(Dispatchers.IO) {
        try {
            // The hash is URL-encoded so reserved characters cannot break the query string.
            val response =
                HttpClient.get("${appHost}/torrent/api/collect/delete?hash=${hash.urlEncode()}")
                    .fromJsonSafe<TorrentUnCollectResponse>()
            if (response != null) {
                return@withContext response
            }
        } catch (e: Throwable) {

        }
        // Reached after any caught Throwable or a null parse result.
        TorrentUnCollectResponse(-1, "网络异常，取消收藏失败")
    }

}
