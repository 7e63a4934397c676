/*
 * Lays out one poster card as a column: first a title block filled from the optional poster, then
 * a 10 dp gap, then the list of comments on the comment background colour. Each callback is handed
 * straight to the child that fires it, and this composable holds no state of its own.
 */
package com.zaltaria.community.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zaltaria.community.recommend.model.PosterType
import com.zaltaria.community.recommend.model.RecommendComment
import com.zaltaria.community.recommend.model.RecommendPoster
import com.zaltaria.utils.formatDate
import com.zaltaria.widget.theme.LocalHomeColors

/**
 * Every parameter has a default, so the card can be called with no arguments at all.
 */
@Composable
fun PosterCard(
    modifier: Modifier = Modifier,
    poster: RecommendPoster? = null,
    comments: List<RecommendComment> = listOf(),
    onMenuClick: () -> Unit = {},
    onShare: () -> Unit = {},
    onComment: () -> Unit = {},
    onLike: () -> Unit = {},
    onHeaderClick: (RecommendComment) -> Unit = {},
    onCommentClick: (RecommendComment) -> Unit = {}
) {
    Column(
        modifier = modifier
            .background(LocalHomeColors.current.cardBackground)
    ) {
        // A null poster is handled field by field: name and content become empty strings, type
        // becomes DEFAULT's value, formatDate receives null and header stays null.
        TitlePosterCard(
            userName = poster?.userName ?: "",
            date = formatDate(poster?.date),
            header = poster?.userHeader,
            content = poster?.content ?: "",
            type = poster?.type ?: PosterType.DEFAULT.value,
            onMenuClick = onMenuClick,
            onShare = onShare,
            onComment = onComment,
            onLike = onLike
        )
        Spacer(Modifier.height(10.dp))
        // The caller's modifier only styles the outer column; the comment list builds its own
        // full-width, wrap-height modifier.
        CommentCardContainer(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(LocalHomeColors.current.commentBackground),
            dataList = comments,
            onHeaderClick = onHeaderClick,
            onCommentClick = onCommentClick
        )
    }
}
