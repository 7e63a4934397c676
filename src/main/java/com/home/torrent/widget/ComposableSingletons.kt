/*
 * Holds composable lambdas that capture nothing as single shared instances, so callers pass the
 * same object on every recomposition. CopyAddressDialog gives the title lambda to a LazyColumn
 * item, and its sizes come from the layout constants beside that dialog.
 */
package com.home.torrent.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltaria.widget.theme.LocalHomeColors
import com.home.torrent.R.string as Strings

// 不捕获外部变量的 Composable lambda 以单例保存,只创建一次实例。
internal object ComposableSingletons {

    /**
     * The LazyItemScope receiver lets the lambda serve directly as item content. Colors come from
     * LocalHomeColors at each composition, so the shared instance still follows the theme.
     */
    internal object CopyAddressDialogKt {
        // 弹窗标题及其下方的分割线
        internal val copyAddressDialogLambda: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = stringResource(Strings.copyAddressTitle),
                modifier = Modifier.padding(vertical = TOP_PADDING_DP.dp),
                color = LocalHomeColors.current.textColor,
                fontSize = TEXT_SIZE_SP.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(DIVIDER_WIDTH_FRACTION)
                    .padding(vertical = DIVIDER_TOP_PADDING_DP.dp)
                    .height(DIVIDER_HEIGHT_DP.dp)
                    .background(LocalHomeColors.current.dividerColor)
            )
        }

    }

    /**
     * With no receiver it fits any plain composable slot, and it draws only the hint string in the
     * themed text color.
     */
    internal object TorrentSearchBarKt {
        // 搜索栏中显示的文字
        internal val torrentSearchBarLambda: @Composable () -> Unit = {
            Text(
                text = stringResource(Strings.searchHint),
                color = LocalHomeColors.current.textColor
            )
        }

    }

}
