/*
 * Draws one tappable settings row: a full-width, card-coloured rounded box with the title in its
 * top-start corner and an icon pinned to the centre-end. A tap anywhere inside the box, apart from
 * its 5dp outer margin, calls onClick with no arguments.
 */
package com.home.torrent.setting.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zaltaria.widget.theme.LocalHomeColors

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight

/**
 * The default icon is the auto-mirrored right arrow, so it flips to point left in right-to-left
 * layouts.
 */
@Composable
internal fun SettingItemView(
    title: String = "",
    titleColor: Color = LocalHomeColors.current.content,
    icon: ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
    onClick: () -> Unit = {}
) {
    // Padding comes first so the 5dp margin lies outside both the rounded background and the click
    // area. The background comes before clickable, so taps land on the card.
    Box(
        modifier = Modifier
            .padding(5.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .background(LocalHomeColors.current.card, RoundedCornerShape(5.dp))
            .clickable { onClick.invoke() }
    ) {
        // The title has no align, so it sits at the Box's default top-start position. The Box's
        // height wraps to the taller of the title and the icon.
        Text(
            modifier = Modifier
                .padding(15.dp)
                .wrapContentSize(),
            text = title,
            fontSize = 16.sp,
            color = titleColor,
        )
        // The icon tint is always the theme content colour, so passing a custom titleColor does
        // not recolour the arrow.
        Icon(
            imageVector = icon, contentDescription = "", modifier = Modifier
                .padding(end = 15.dp)
                .wrapContentSize()
                .align(Alignment.CenterEnd), tint = LocalHomeColors.current.content
        )
    }
}
