/*
 * Draws a scrolling list of comments, each with a round black avatar, the author name, a formatted
 * date, the comment text and its replies drawn recursively beneath it. CommentCardContainer passes
 * each entry of dataList to the private CommentCard. A tap on a whole card goes to onCommentClick,
 * and a tap on a top-level avatar goes to onHeaderClick. Text and divider colors are read from
 * LocalHomeColors.
 */
package com.zaltaria.community.card

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.zaltaria.community.recommend.model.RecommendComment
import com.zaltaria.utils.formatDate
import com.zaltaria.widget.theme.LocalHomeColors

/**
 * Recursion follows the data, one level per nesting of subCommentList. Replies are drawn with the
 * default handlers, so only top-level avatars report taps to onHeaderClick.
 */
@Composable
private fun CommentCard(
    modifier: Modifier = Modifier,
    comment: RecommendComment,
    onHeaderClick: (RecommendComment) -> Unit = {}
) {
    Row(modifier = modifier) {
        // The avatar is 24dp for a sub-comment and 36dp otherwise. The 1000dp corner radius is
        // more than half of either side, so the box clips to a circle. A null indication means a
        // tap shows no ripple.
        Box(
            modifier = Modifier
                .width(if (comment.isSubComment) 24.dp else 36.dp)
                .height(if (comment.isSubComment) 24.dp else 36.dp)
                .background(
                    color = Color.Black,
                    shape = RoundedCornerShape(1000.dp)
                )
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {
                    onHeaderClick(comment)
                })
        )
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            // A null userName or content becomes an empty string, so the Text still takes up its
            // row.
            Text(
                comment.userName ?: "",
                modifier = Modifier.fillMaxWidth(),
                color = LocalHomeColors.current.subTextColor,
                fontSize = 13.sp
            )
            Spacer(Modifier.height(5.dp))
            Text(
                formatDate(comment.date),
                modifier = Modifier.fillMaxWidth(),
                color = LocalHomeColors.current.subTextColor,
                fontSize = 13.sp
            )
            Spacer(Modifier.height(5.dp))
            Text(
                comment.content ?: "",
                modifier = Modifier.fillMaxWidth(),
                color = LocalHomeColors.current.textColor,
                fontSize = 14.sp
            )
            Spacer(Modifier.height(5.dp))
            Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                // A null subCommentList draws nothing. Each reply is indented by its parent's
                // avatar and 10dp spacer.
                comment.subCommentList?.forEach {
                    CommentCard(
                        modifier = Modifier.fillMaxWidth().wrapContentSize(),
                        comment = it
                    )
                }
            }
        }
    }
}

@Composable
fun CommentCardContainer(
    modifier: Modifier = Modifier,
    dataList: List<RecommendComment> = emptyList(),
    onHeaderClick: (RecommendComment) -> Unit = {},
    onCommentClick: (RecommendComment) -> Unit = {}
) {
    Box(modifier = modifier) {
        LazyColumn(modifier = Modifier
            .padding(15.dp)
            .fillMaxSize()
        ) {
            // LazyColumn throws if two items share a key, so every id in dataList must be unique.
            items(
                count = dataList.size,
                key = { dataList[it].id }
            ) {
                val comment = dataList[it]
                // The card's own clickable sits outside the avatar's clickable. The inner one
                // consumes its taps, so an avatar tap reaches onHeaderClick instead of
                // onCommentClick.
                CommentCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                onCommentClick(comment)
                            }),
                    comment = comment,
                    onHeaderClick = onHeaderClick
                )
                // The padding is applied before the height and background. This gives a 21dp tall
                // item in which only the middle 1dp line is colored.
                Spacer(Modifier
                    .padding(vertical = 10.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = LocalHomeColors.current.dividerColor)
                    .align(Alignment.BottomCenter)
                )
            }
            // Adds 50dp of empty space after the last comment. This item has no key.
            item {
                Spacer(Modifier.height(50.dp))
            }
        }
    }
}
