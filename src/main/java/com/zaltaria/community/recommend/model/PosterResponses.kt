package com.zaltaria.community.recommend.model

import androidx.annotation.Keep

/** /recommend/poster/publish: the published poster. */
@Keep
data class PublishPosterResponse(
    val code: Int = 0,
    val message: String? = null,
    val data: RecommendPoster? = null,
)

/** /recommend/poster/delete: code 0 when the poster was deleted. */
@Keep
data class DeletePosterResponse(
    val code: Int = 0,
    val message: String? = null,
)
