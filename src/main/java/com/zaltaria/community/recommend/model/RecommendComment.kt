package com.zaltaria.community.recommend.model

import androidx.annotation.Keep

/**
 * A comment on a poster. parentId is -1 for a comment on the poster itself, else the id of the comment it
 * replies to; replies are held in their parent's subCommentList, newest first.
 */
@Keep
data class RecommendComment(
    val id: Long = 0L,
    val posterId: Long = 0L,
    val parentId: Long = -1L,
    val uid: Long = 0L,
    val userName: String? = null,
    val userHeader: String? = null,
    val content: String? = null,
    val date: Long = 0L,
    val subCommentList: List<RecommendComment>? = emptyList(),
) {
    /** A reply to another comment. */
    val isSubComment: Boolean get() = parentId != -1L
}

/** /recommend/comments: the poster's comments, newest first. */
@Keep
data class RecommendCommentResponse(
    val code: Int = 0,
    val message: String? = null,
    val data: List<RecommendComment>? = null,
)

/** /recommend/comment/publish: the published comment. */
@Keep
data class PublishCommentResponse(
    val code: Int = 0,
    val message: String? = null,
    val data: RecommendComment? = null,
)
