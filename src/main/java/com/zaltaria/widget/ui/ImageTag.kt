/*
 * Draws a small horizontal tag: a 14dp icon, a 5dp gap, then 14sp text, centred vertically in one
 * Row. Only the text colour comes from the theme's LocalHomeColors. The icon keeps Icon's default
 * tint. With no arguments, the tag shows the share icon and the default label.
 */
package com.zaltaria.widget.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltaria.widget.theme.LocalHomeColors

/**
 * 图片标签组件
 * @param title 标签文字
 * @param icon 文字前图标
 */
@Composable
fun ImageTag(
    modifier: Modifier = Modifier,
    title: String = "分享",
    icon: ImageVector = Icons.Filled.Share
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = "",
            modifier = Modifier.size(14.dp)
        )

        // This fixed gap separates the icon from the text, whatever spacing the caller's modifier
        // adds around the Row.
        Spacer(modifier = Modifier.width(5.dp))
        // The colour is read when the tag composes, so the text follows whichever LocalHomeColors
        // is provided above it.
        Text(
            text = title,
            fontSize = 14.sp,
            color = LocalHomeColors.current.tagTextColor
        )
    }
}
