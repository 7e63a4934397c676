/*
 * Defines the four choices a tapped result offers and the dialog that lists them. The dialog
 * reports one option per action through onItemClick: either the tapped row or CANCEL on dismissal.
 * It never hides itself, so the caller stops showing it once it has an option.
 */
package com.home.torrent.widget

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.home.torrent.R
import com.zaltaria.widget.theme.LocalHomeColors

/**
 * What a tap on a result offers.
 */
enum class TorrentClickOption(@StringRes val label: Int) {
    /**
     * The order of the entries is the default order of the rows, because clickOptions defaults to
     * entries.
     */
    GET_MAGNET_URL(R.string.option_magnet_url),
    GET_TORRENT_URL(R.string.option_torrent_url),
    COLLECT_CLOUD(R.string.option_collect_cloud),
    CANCEL(R.string.option_cancel)
}

/**
 * The option dialog: one row per option, in order; dismissing it counts as CANCEL.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TorrentClickOptionDialog(
    clickOptions: Array<TorrentClickOption> = TorrentClickOption.entries.toTypedArray(),
    onItemClick: (TorrentClickOption) -> Unit,
) {
    // A tap outside the dialog or a back press comes in as a dismiss request and is reported as
    // CANCEL, so the caller handles both like the cancel row.
    AlertDialog(onDismissRequest = { onItemClick(TorrentClickOption.CANCEL) }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalHomeColors.current.backgroundColor, RoundedCornerShape(10.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The rows keep the order of the array, and each row is clickable across its full
            // width. For example, passing [GET_MAGNET_URL, CANCEL] shows just those two rows.
            clickOptions.forEach { option ->
                Text(
                    text = stringResource(option.label),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onItemClick(option) }
                        .padding(vertical = 15.dp),
                    color = LocalHomeColors.current.textColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
