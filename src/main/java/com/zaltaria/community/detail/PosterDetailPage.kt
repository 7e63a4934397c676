/*
 * Lays out a poster detail screen: a status-bar spacer, a titled header and a PosterCard showing
 * the poster with its comments. Two remembered states drive a comment editor: whether
 * CommentPublishPage is shown, and which comment a new one replies to. Text of at least ten
 * characters is passed up through onPublish with that parent id; shorter text only shows a toast.
 */
package com.zaltaria.community.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.home.baseapp.app.HomeApp
import com.zaltaria.community.card.PosterCard
import com.zaltaria.community.recommend.model.RecommendComment
import com.zaltaria.community.recommend.model.RecommendPoster
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.ui.TitleHeader
import toast.ToastUtil
import com.home.torrent.R

@Composable
fun PosterDetailPage(
    modifier: Modifier = Modifier,
    poster: RecommendPoster,
    comments: List<RecommendComment>,
    onPublish: (String, Long) -> Unit
) {
    val openCommentState = remember { mutableStateOf(false) }
    // -1 marks a comment on the poster itself; tapping an existing comment stores its id so the
    // new comment becomes a reply.
    val parentId = remember { mutableLongStateOf(-1) }
    Column(
        modifier = modifier
            .background(LocalHomeColors.current.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.statusBarsPadding())
        TitleHeader(
            title = stringResource(id = R.string.poster_detail_title),
            color = LocalHomeColors.current.titleColor
        )
        Spacer(modifier = Modifier.height(5.dp))
        // The comment button resets parentId to -1 before opening the editor, so an id left from
        // an earlier reply is not reused; tapping a comment instead stores that comment's id.
        PosterCard(
            poster = poster,
            comments = comments,
            onMenuClick = {

            },
            onShare = {

            },
            onComment = {
                parentId.longValue = -1
                openCommentState.value = true
            },
            onLike = {

            },
            onHeaderClick = {

            },
            onCommentClick = {
                openCommentState.value = true
                parentId.longValue = it.id
            },
        )
    }
    // The editor is composed only while the flag is true.
    if (openCommentState.value) {
        CommentPublishPage(
            onClose = {
                openCommentState.value = false
            },
            onPublish = {
                if (it.length < 10) {
                    // Length counts UTF-16 characters, so 9 characters show this toast and leave
                    // the editor open, while 10 pass.
                    val tip = HomeApp.context.resources.getString(R.string.comment_too_short)
                    ToastUtil.show(tip)
                } else {
                    onPublish.invoke(it, parentId.longValue)
                    // The editor closes only after the text has been handed on; parentId keeps its
                    // value until the next open sets it.
                    openCommentState.value = false
                }
            }
        )
    }
}
