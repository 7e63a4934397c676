/*
 * Keeps the list of locally collected torrents and the state of the collect page's dialogs.
 * Collecting and uncollecting write through the database DAO, and each successful write calls
 * loadAll, which replaces collectedState; collectedTorrents and collectedItems are derived from
 * it. collect, collectToCloud and unCollect first make sure a magnet link exists, looking it up
 * when missing, and show a toast instead of writing when none is found. Dialog functions replace
 * dialogState with copies, so observers see each change as a new value.
 */
package com.home.torrent.collect.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.home.torrent.collect.database.bean.CollectTorrentInfo
import com.home.torrent.collect.database.getDatabase
import com.home.torrent.collect.model.CollectPageDialogType
import com.home.torrent.collect.service.TorrentCollectService
import com.home.torrent.model.TorrentInfo
import com.home.torrent.service.encodeUrl
import com.home.torrent.service.ensureTorrentUrl
import com.home.torrent.service.suspendRequestMagnetUrl
import com.home.torrentcenter.services.suspendSearchMagnetUrl
import com.home.torrentcenter.services.suspendSearchTorrentUrl
import dialog.CollectDialogState
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import mapper.toCollectTorrentInfo
import mapper.toTorrentInfo
import toast.ToastUtil.show

class TorrentCollectViewModel: ViewModel() {

    /********************** 真实数据观察 **********************/

    private val collectedState = MutableStateFlow(listOf<CollectTorrentInfo>())
    /**
     * Each emission of collectedState is converted row by row to TorrentInfo; an empty list stays
     * empty.
     */
    val collectedTorrents = collectedState.map {
        it.map { collect -> collect.toTorrentInfo() }
    }
    /**
     * TorrentInfo is a data class, so rows that convert to equal values collapse into one entry
     * and the set can be smaller than the list.
     */
    val collectedItems: Flow<ImmutableSet<TorrentInfo>> = collectedTorrents.map {
        it.toImmutableSet()
    }
    val dialogState = MutableStateFlow(CollectDialogState())

    init {
        // Reads the stored collection when the ViewModel is created, so observers get database
        // rows rather than only the empty starting list.
        loadAll()
    }

    /********************** 操作实现 **********************/

    fun collect(torrentInfo: TorrentInfo) {
        viewModelScope.launch {
            // Only a null or blank magnetUrl triggers a network lookup by src and detailUrl;
            // otherwise the item is stored as given.
            val processedItem = if (torrentInfo.magnetUrl.isNullOrBlank()) {
                val magnetUrl = suspendRequestMagnetUrl(torrentInfo.src, torrentInfo.detailUrl)
                torrentInfo.copy(magnetUrl = magnetUrl)
            } else {
                torrentInfo
            }

            // 处理后磁力链接仍为空，收藏失败
            val magnetUrl = processedItem.magnetUrl
            if (magnetUrl.isNullOrBlank()) {
                show(message = "收藏失败")
                return@launch
            }

            // 磁力链接合法，将其保存到本地收藏列表
            val collect = processedItem.toCollectTorrentInfo()
            // loadAll is called only after insert returns, so the reload it launches reads the
            // database with the new row included.
            getDatabase().collectTorrentDao().insert(collect)
            show(message = "收藏成功!")
            loadAll() // 刷新收藏页数据
        }
    }

    fun collectToCloud(torrentInfo: TorrentInfo?) {
        torrentInfo ?: return
        viewModelScope.launch {
            val magnetUrl = if (torrentInfo.magnetUrl.isNullOrBlank()) {
                suspendRequestMagnetUrl(torrentInfo.src, torrentInfo.detailUrl)
            } else {
                torrentInfo.magnetUrl
            }
            // A missing or blank magnet link stops the upload here; otherwise the cloud service's
            // reply message is shown either way.
            if (magnetUrl.isNullOrBlank()) {
                show("收藏到云端失败！")
                return@launch
            }
            // If the item has no hash, it is derived from the magnet link with encodeUrl. If that
            // result is also blank, the magnet link itself is used, so the uploaded hash is never
            // blank.
            val hashOrNull = if (torrentInfo.hash.isNullOrBlank()) encodeUrl(magnetUrl) else torrentInfo.hash
            val hash = if (hashOrNull.isNullOrBlank()) magnetUrl else hashOrNull
            // A missing torrent URL is built from the resolved magnet link rather than searched
            // for.
            val torrentUrl = if (torrentInfo.torrentUrl.isNullOrBlank()) ensureTorrentUrl(magnetUrl)
                else torrentInfo.torrentUrl
            val collectItem = torrentInfo.copy(magnetUrl = magnetUrl, hash = hash, torrentUrl = torrentUrl)
            val resp = TorrentCollectService.collectToCloud(collectItem)
            show(resp.message)
        }
    }

    fun showOptionDialog(torrentInfo: TorrentInfo) {
        // copy keeps needCopyAddress and any other fields from the previous dialog state.
        dialogState.value = dialogState.value.copy(
            currentDialog = CollectPageDialogType.OPTION,
            currentTorrent = torrentInfo
        )
    }

    /**
     * 获取全部收藏的数据
     */
    private fun loadAll() {
        viewModelScope.launch {
            collectedState.value = getDatabase().collectTorrentDao().loadCollectedTorrent() ?: emptyList()
        }
    }

    fun unCollect(torrentInfo: TorrentInfo) {
        viewModelScope.launch {
            // A search result without its magnet link takes it from its stored row, matched as the hearts match it.
            val magnetUrl = torrentInfo.magnetUrl.takeUnless { it.isNullOrBlank() } ?: collectedState.value.firstOrNull {
                it.src == torrentInfo.src && it.detailUrl == torrentInfo.detailUrl && it.date == torrentInfo.date
            }?.magnetUrl
            if (magnetUrl.isNullOrBlank()) {
                show("取消收藏失败")
                return@launch
            }
            // Deletion is keyed by magnet link alone, so every stored row with that link is
            // removed.
            getDatabase().collectTorrentDao().deleteByMagnetUrl(magnetUrl)
            show("取消收藏成功")
            delay(500L)
            loadAll() // 刷新收藏页数据
        }
    }

    /**
     * 更新地址对话框的状态
     */
    fun updateDialogState(torrentInfo: TorrentInfo?, needCopyAddress: Boolean = true) {
        // A null torrent or a blank detailUrl resets dialogState to its defaults, closing any open
        // dialog.
        if (torrentInfo == null || torrentInfo.detailUrl.isNullOrBlank()) {
            dialogState.value = CollectDialogState()
            return // 无效参数
        }

        viewModelScope.launch {
            // The state is captured before the suspending lookups below. Any dialog change made
            // while they run is overwritten by the copy built from oldState.
            val oldState = dialogState.value
            val magnetUrl = if (torrentInfo.magnetUrl.isNullOrBlank()) {
                suspendSearchMagnetUrl(torrentInfo.src, torrentInfo.detailUrl)
            } else {
                torrentInfo.magnetUrl
            }
            val torrentUrl = if (!torrentInfo.torrentUrl.isNullOrBlank()) {
                torrentInfo.torrentUrl
            } else {
                // 没有种子地址时，优先由原有磁力链接转换，否则重新搜索
                if (torrentInfo.magnetUrl.isNullOrBlank()) suspendSearchTorrentUrl(torrentInfo.src, torrentInfo.detailUrl)
                else ensureTorrentUrl(torrentInfo.magnetUrl)
            }
            dialogState.value = oldState.copy(
                currentDialog = CollectPageDialogType.ADDRESS,
                currentTorrent = torrentInfo.copy(magnetUrl = magnetUrl, torrentUrl = torrentUrl),
                needCopyAddress = needCopyAddress
            )
        }
    }
}
