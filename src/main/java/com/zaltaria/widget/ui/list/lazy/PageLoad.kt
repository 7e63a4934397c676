package com.zaltaria.widget.ui.list.lazy

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltaria.widget.theme.LocalHomeColors

/**
 * Load state of a paged list: INIT before the first page, FINISH after a page (more may follow),
 * ALL_LOADED after an empty page, ERROR when a load failed.
 */
enum class PageLoadState {
    INIT,
    FINISH,
    ALL_LOADED,
    ERROR
}

// 列表底部：加载中
@Composable
fun PageLoadingCard(text: String) = PageLoadFooter(text)

// 列表底部：加载失败
@Composable
fun PageLoadErrorCard(text: String) = PageLoadFooter(text)

// 列表底部：已全部加载
@Composable
fun PageLoadAllCard(text: String) = PageLoadFooter(text)

@Composable
private fun PageLoadFooter(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 15.dp),
        color = LocalHomeColors.current.textColor,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}
