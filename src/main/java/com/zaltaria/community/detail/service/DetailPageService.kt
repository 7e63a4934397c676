/*
 * Fetches a poster's detail, fetches its comments and publishes a comment through three backend
 * GET requests. Each request runs on the IO dispatcher, calls appHost plus a query path, and
 * parses the JSON body with fromJsonSafe. Exceptions thrown by the request or the parsing are
 * caught by runCatching. A failure gives null, or an empty list in the case of comments.
 */
package com.zaltaria.community.detail.service

import network.HttpClient
import com.home.baseapp.app.config.appHost
import com.zaltaria.community.recommend.model.PublishCommentResponse
import com.zaltaria.community.recommend.model.RecommendCommentResponse
import com.zaltaria.community.recommend.model.RecommendPoster
import com.zaltaria.utils.fromJsonSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder

object DetailPageService {

    /**
     * 发布评论
     */
    suspend fun publishComment(
        posterId: Long,
        content: String,
        parentId: Long
    ) = withContext(Dispatchers.IO) {
        // Only content is URL-encoded. A parentId of -1 marks a top-level comment and leaves out
        // the parameter, while parentId 5 appends "&parentId=5".
        val url = "/recommend/comment/publish?posterId=$posterId&content=" +
                URLEncoder.encode(content, "UTF-8") + if (parentId == -1L) "" else "&parentId=$parentId"
        runCatching {
            HttpClient.get(appHost + url).fromJsonSafe<PublishCommentResponse>()?.data
        }.getOrDefault(null)
    }

    /**
     * 拉取评论列表
     */
    suspend fun requestComments(posterId: Long) = withContext(Dispatchers.IO) {
        val url = "/recommend/comments?posterId=$posterId"
        runCatching {
            // A failed request and a null data field both end up as an empty list.
            HttpClient.get(appHost + url).fromJsonSafe<RecommendCommentResponse>()?.data
        }.getOrDefault(null) ?: emptyList()
    }

    /**
     * 获取详情页的海报详情
     */
    suspend fun requestPosterDetail(posterId: Long) = withContext(Dispatchers.IO) {
        val url = "/recommend/poster/detail?posterId=$posterId"
        runCatching {
            HttpClient.get(appHost + url).fromJsonSafe<RecommendPoster>()
        }.getOrDefault(null)
    }
}
