/*
 * Shows the collected torrents under a title bar and hands list taps and collect toggles to
 * TorrentCollectViewModel. Both composables get the ViewModel through viewModel() in the same
 * owner, so they share one instance. List taps go through showOptionDialog, and
 * TorrentCollectPageDialog draws whatever dialogState then holds. The option dialog can move to an
 * address dialog with a flag that picks the magnet or torrent URL, send the torrent to the cloud,
 * or pass null to updateDialogState.
 */
package com.home.torrent.collect.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.home.torrent.R
import com.home.torrent.collect.model.CollectPageDialogType
import com.home.torrent.collect.vm.TorrentCollectViewModel
import com.home.torrent.widget.CopyAddressDialog
import com.home.torrent.widget.TorrentClickOption
import com.home.torrent.widget.TorrentClickOptionDialog
import com.home.torrent.widget.TorrentListView
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.ui.TitleHeader
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableSet

@Composable
internal fun TorrentCollectPage() {

    val viewModel: TorrentCollectViewModel = viewModel<TorrentCollectViewModel>()
    // collectedTorrents is collected only while the lifecycle is active. It starts as an empty
    // list, so the list is empty until the first emission.
    val torrentListState = viewModel.collectedTorrents.collectAsStateWithLifecycle(initialValue = listOf())

    Column(modifier = Modifier
        .fillMaxSize()) {
        // 顶部标题
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.White)
        ) {
            TitleHeader(
                stringResource(R.string.torrent_collected)
            )
            // 标题底部分割线
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(LocalHomeColors.current.dividerColor)
                    .align(Alignment.BottomCenter)
            )
        }

        // The same collected list is passed twice, once as an immutable list and once as an
        // immutable set.
        TorrentListView(
            torrentListState.value.toImmutableList(),
            torrentListState.value.toImmutableSet(),
            onClick = {
                viewModel.showOptionDialog(it)
            },
            onCollect = { info, collect ->
                if (collect) {
                    viewModel.collect(info)
                } else {
                    viewModel.unCollect(info)
                }
            }
        )
    }

    // 收藏页面控制的多种弹窗
    TorrentCollectPageDialog()
}

@Composable
private fun TorrentCollectPageDialog(viewModel: TorrentCollectViewModel = viewModel()) {

    val dialogState = viewModel.dialogState.collectAsStateWithLifecycle()
    // NONE draws nothing, so no dialog is shown until the ViewModel sets another type.
    if (dialogState.value.currentDialog != CollectPageDialogType.NONE) {
        when (dialogState.value.currentDialog) {
            CollectPageDialogType.OPTION -> {
                TorrentClickOptionDialog {
                    when (it) {
                        TorrentClickOption.GET_MAGNET_URL -> { // 获取磁力链接
                            // This call leaves needCopyAddress unset. Only the explicit false
                            // below makes the address dialog show torrentUrl instead of magnetUrl.
                            viewModel.updateDialogState(dialogState.value.currentTorrent)
                        }

                        TorrentClickOption.GET_TORRENT_URL -> { // 获取种子链接
                            // 触发显示一个地址弹窗
                            viewModel.updateDialogState(dialogState.value.currentTorrent, needCopyAddress = false)
                        }

                        TorrentClickOption.COLLECT_CLOUD -> { // 缓存到云盘
                            // currentTorrent is nullable here and is passed through unchecked.
                            viewModel.collectToCloud(dialogState.value.currentTorrent)
                        }

                        else -> {
                            // Any other option resets the state with null, which is the same call
                            // the address dialog's dismiss makes.
                            viewModel.updateDialogState(null)
                        }
                    }
                }
            }

            CollectPageDialogType.ADDRESS -> {
                // 弹窗显示地址
                val targetUrl = if (dialogState.value.needCopyAddress) {
                    dialogState.value.currentTorrent?.magnetUrl
                } else {
                    dialogState.value.currentTorrent?.torrentUrl
                }

                // A missing torrent or URL shows as an empty address.
                CopyAddressDialog(address = targetUrl ?: "") {
                    viewModel.updateDialogState(null)
                }
            }

            else -> { }
        }
    }
}
