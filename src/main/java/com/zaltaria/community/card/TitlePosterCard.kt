/*
 * Draws a community poster as a rounded card in the theme's colours. It shows a header row with
 * the avatar, name and date, an optional tag and menu icon, then the text, then an optional action
 * row. Which optional parts appear depends only on type and on which callbacks are non-null, so a
 * caller hides a feature by passing null.
 */
package com.zaltaria.community.card

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.home.torrent.R
import com.zaltaria.community.recommend.model.PosterType
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.ui.ImageTag

/**
 * A poster's head and body: the author's avatar, name and date, a notice tag for BOARDCAST posters, and the
 * content. click and onLongClick act on the whole card; the menu icon and the share/comment/like row are drawn
 * only for the actions that are given.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TitlePosterCard(
    modifier: Modifier = Modifier,
    userName: String = "",
    date: String = "",
    header: String? = null,
    content: String = "",
    type: Int = PosterType.DEFAULT.value,
    click: () -> Unit = {},
    onLongClick: () -> Unit = {},
    onMenuClick: (() -> Unit)? = null,
    onShare: (() -> Unit)? = null,
    onComment: (() -> Unit)? = null,
    onLike: (() -> Unit)? = null,
) {
    // combinedClickable comes before padding, so the card's 15dp inner margin also takes taps and
    // long presses. Background comes first, so the rounded shape covers that whole area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(LocalHomeColors.current.cardBackground, RoundedCornerShape(10.dp))
            .combinedClickable(onClick = click, onLongClick = onLongClick)
            .padding(15.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // While the image loads, the default avatar shows. It also shows when the load fails,
            // or when header is null through fallback.
            AsyncImage(
                model = header,
                contentDescription = "",
                placeholder = painterResource(R.drawable.avatar_default),
                error = painterResource(R.drawable.avatar_default),
                fallback = painterResource(R.drawable.avatar_default),
                modifier = Modifier.size(36.dp).clip(CircleShape)
            )
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the name and date the row's leftover width, which pushes the tag
            // and menu icon to its right end.
            Column(Modifier.weight(1f)) {
                Text(userName, color = LocalHomeColors.current.textColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(date, color = LocalHomeColors.current.subTextColor, fontSize = 12.sp)
            }
            // The tag shows only when type equals BOARDCAST's int value. Any other value, such as
            // DEFAULT's 0, draws no tag.
            if (type == PosterType.BOARDCAST.value) {
                Text("公告", color = LocalHomeColors.current.primary, fontSize = 12.sp)
            }
            // The icon's own clickable takes taps on it, so those reach onMenuClick and not the
            // card's click.
            onMenuClick?.let {
                Icon(Icons.Default.MoreVert, "", Modifier.size(20.dp).clickable(onClick = it), tint = LocalHomeColors.current.subTextColor)
            }
        }
        Spacer(Modifier.height(10.dp))
        Text(content, color = LocalHomeColors.current.textColor, fontSize = 14.sp)
        // The gap and the action row are drawn only when at least one action is given. A card with
        // none ends right after its content.
        if (onShare != null || onComment != null || onLike != null) {
            Spacer(Modifier.height(10.dp))
            // SpaceAround spreads whichever one, two or three tags are present evenly across the
            // width.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                // clickable comes before padding, so the tag's 5dp padding also counts as touch
                // area.
                onShare?.let { ImageTag(Modifier.clickable(onClick = it).padding(5.dp), "分享", Icons.Default.Share) }
                onComment?.let { ImageTag(Modifier.clickable(onClick = it).padding(5.dp), "评论", Icons.Default.Create) }
                onLike?.let { ImageTag(Modifier.clickable(onClick = it).padding(5.dp), "点赞", Icons.Default.ThumbUp) }
            }
        }
    }
}
