/*
 * Holds a status code, a message and an optional list of posters.
 */
package com.zaltaria.community.recommend.model

import androidx.annotation.Keep

@Keep
data class RecommendPosterResponse(
    val code: Int = 0,
    val message: String? = null,
    val data:List<RecommendPoster> ?= null
)
