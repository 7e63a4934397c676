/*
 * Wraps three recommend-poster endpoints on appHost as suspend functions that run the blocking
 * HttpClient.get on the IO dispatcher. Each one builds a GET URL, treats a blank body as absent,
 * and parses it with fromJsonSafe into a response model. Any thrown error becomes a neutral result
 * (false, null or an empty list), so callers never see exceptions and cannot tell a network
 * failure from an empty answer.
 */
package com.zaltaria.community.recommend.service

import com.home.baseapp.app.config.appHost
import com.zaltaria.community.recommend.model.DeletePosterResponse
import com.zaltaria.community.recommend.model.PublishPosterResponse
import com.zaltaria.community.recommend.model.RecommendPoster
import com.zaltaria.community.recommend.model.RecommendPosterResponse
import com.zaltaria.utils.fromJsonSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.HttpClient
import java.net.URLEncoder

object RecommendPageService {
    suspend fun deletePoster(posterId: Long): Boolean = withContext(Dispatchers.IO) {
        return@withContext try {
            val url = "${appHost}/recommend/poster/delete?posterId=${posterId}"
            val result = HttpClient.get(url)
                .takeIf { it.isNotBlank() }
                .fromJsonSafe<DeletePosterResponse>()
            // Success only when a parsed response exists and its code is exactly 0; a blank body
            // or any other code gives false.
            return@withContext result?.code == 0
        } catch (e: Throwable) {
            false
        }
    }

    suspend fun publishPoster(title: String, content: String): RecommendPoster? = withContext(Dispatchers.IO) {
        return@withContext try {
            // Title and content are percent-encoded as UTF-8 (spaces become '+') so characters
            // such as & or = in user text cannot split the query string.
            val encodedTitle = URLEncoder.encode(title, "UTF-8")
            val encodedContent = URLEncoder.encode(content, "UTF-8")
            val url = "${appHost}/recommend/poster/publish?title=$encodedTitle&content=$encodedContent"
            val result = HttpClient.get(url)
                .takeIf { it.isNotBlank() }
                .fromJsonSafe<PublishPosterResponse>()
            result?.data
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun requestRecommendFeeds(page: Int): List<RecommendPoster> = withContext(Dispatchers.IO) {
        return@withContext try {
            val url = "${appHost}/recommend/posters?page=${page}"
            val result = HttpClient.get(url)
                .takeIf { it.isNotBlank() }
                .fromJsonSafe<RecommendPosterResponse>()
            // A response without data is reported the same as an empty page, which the caller
            // reads as the end of the feed.
            result?.data ?: emptyList()
        } catch (e: Throwable) {
            emptyList()
        }
    }
}
