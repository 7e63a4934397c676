/*
 * Draws one row of a torrent list: a number column, a column with the title and a set of metadata
 * tags, and a favourite toggle. The three columns share the row width by weights 1, 5 and 1, so
 * each side column gets a seventh. Tapping the row passes the item to onClick. Tapping the icon
 * passes the item and the opposite of isCollected to onCollect. The view holds no state of its
 * own, so the icon only changes after the caller recomposes it with a new isCollected.
 */
package com.home.torrent.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.home.torrent.model.TorrentInfo
import com.zaltaria.widget.theme.LocalHomeColors
import com.home.torrent.R
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder

/**
 * itemIndex is shown exactly as passed, with no offset added. Tags appear only for fields that are
 * not null.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TorrentItemView(
    modifier: Modifier = Modifier,
    itemIndex: Int,
    data: TorrentInfo,
    isCollected: Boolean,
    onClick: (TorrentInfo) -> Unit,
    onCollect: (TorrentInfo, Boolean) -> Unit,
) {
    // The caller's modifier goes on this outer Box, so the Row inside still fills the width the
    // Box is given.
    Box(modifier = modifier) {
        // indication = null turns off the press ripple. The remembered interaction source keeps
        // the same instance across recompositions.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The icon has its own clickable, which takes taps on the icon, so this only
                    // fires for taps on the rest of the row.
                    onClick.invoke(data)
                }
        ) {
            // With every child weighted, a 350dp row splits into 50dp for this number, 250dp for
            // the text column and 50dp for the icon. The text is centred in its slice.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(10.dp)
                    .weight(1f),
                text = itemIndex.toString(),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                color = LocalHomeColors.current.textPrimary,
                textAlign = TextAlign.Center
            )
            Column(modifier = Modifier
                .weight(5f)
                .wrapContentHeight()
                .padding(vertical = 10.dp)) {
                // A null title becomes empty text, so the row keeps its layout.
                Text(
                    text = data.title ?: "",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    color = LocalHomeColors.current.textPrimary,
                    textAlign = TextAlign.Start
                )
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(10.dp))
                // A limit of Int.MAX_VALUE means no item-count cap, so tags wrap to a new line
                // only when the width runs out.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalArrangement = Arrangement.Top,
                    maxItemsInEachRow = Int.MAX_VALUE,
                ) {
                    // The date tag comes first and has no spacer before it.
                    data.date?.let {
                        TorrentItemTag(
                            leadingIcon = stringResource(R.string.calendar),
                            content = it,
                        )
                    }

                    // Each later tag is placed after a spacer. requiredSize comes first in the
                    // chain, so the gap is a 10dp square and the later height(1.dp) has no effect.
                    // If the date is null, this spacer still sits at the start of the line.
                    data.size?.let {
                        Spacer(modifier = Modifier
                            .requiredSize(10.dp)
                            .height(1.dp))
                        TorrentItemTag(
                            leadingIcon = stringResource(R.string.size),
                            content = it,
                        )
                    }

                    data.downloadCount?.let {
                        Spacer(modifier = Modifier
                            .requiredSize(10.dp)
                            .height(1.dp))
                        TorrentItemTag(
                            leadingIcon = stringResource(R.string.clip),
                            content = it,
                        )
                    }

                    data.lastDownloadDate?.let {
                        Spacer(modifier = Modifier
                            .requiredSize(10.dp)
                            .height(1.dp))
                        TorrentItemTag(
                            leadingIcon = stringResource(R.string.download),
                            content = it,
                        )
                    }

                    data.leacherCount?.let {
                        Spacer(modifier = Modifier
                            .requiredSize(10.dp)
                            .height(1.dp))
                        TorrentItemTag(
                            leadingIcon = stringResource(R.string.leacher),
                            content = it,
                        )
                    }

                    data.senderCount?.let {
                        Spacer(modifier = Modifier
                            .requiredSize(10.dp)
                            .height(1.dp))
                        TorrentItemTag(
                            leadingIcon = stringResource(R.string.sender),
                            content = it,
                        )
                    }
                }

            }

            // Weight 1f gives the icon the same width as the number column. A filled blue heart
            // means collected and an outlined black heart means not collected.
            Icon(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The toggled value is sent up without changing any state here. If
                        // isCollected is true, the callback gets false, and the other way round.
                        onCollect.invoke(data, !isCollected)
                    },
                imageVector = if (isCollected) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                contentDescription = stringResource(R.string.collect),
                tint = if (isCollected) Color.Blue else Color.Black,
            )
        }
    }

}
