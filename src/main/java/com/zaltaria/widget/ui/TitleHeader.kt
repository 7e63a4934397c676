/*
 * Draws a full-width title bar with one line of 18sp medium-weight text set against a background
 * colour. Both colours default to LocalHomeColors values read at the call site. The function takes
 * no modifier, so its width and placement are fixed here.
 */
package com.zaltaria.widget.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltaria.widget.theme.LocalHomeColors

/**
 * 标题栏组件
 * @param title 标题文字
 * @param color 标题文字颜色
 * @param backgroundColor 背景颜色
 */
@Composable
fun TitleHeader(
    title: String = "标题",
    color: Color = LocalHomeColors.current.titleTextColor,
    backgroundColor: Color = LocalHomeColors.current.backgroundColor
) {
    // Because the height wraps its content, the bar is exactly as tall as the padded text.
    Box(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(backgroundColor)
    ){
        // The 15dp padding on every side sets the bar's vertical margin and the text's left inset,
        // and CenterStart keeps the text on the leading edge.
        Text(
            text = title,
            fontSize = 18.sp,
            color = color,
            fontWeight = FontWeight.Medium,
            modifier = Modifier
                .padding(15.dp)
                .wrapContentWidth()
                .align(Alignment.CenterStart)
        )
    }
}
