/*
 * Draws one label-and-value pair of a result row as small text on a rounded, divider-coloured
 * background.
 */
package com.home.torrent.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltaria.widget.theme.LocalHomeColors

/**
 * A small tag of a result row: its label (leadingIcon) followed by the value.
 */
@Composable
fun TorrentItemTag(leadingIcon: String, content: String) {
    // A label that already ends in the full-width colon gets no second colon, so "Size" and
    // "Size：" both show "Size：1 GB".
    Text(
        text = if (leadingIcon.endsWith("：")) "$leadingIcon$content" else "$leadingIcon：$content",
        modifier = Modifier
            .background(LocalHomeColors.current.dividerColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp),
        color = LocalHomeColors.current.textColor,
        fontSize = 11.sp
    )
}
