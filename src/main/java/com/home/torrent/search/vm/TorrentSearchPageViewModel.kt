/*
 * Keeps the torrent search screen's state in one StateFlow that holds the keyword, one tab per
 * search source and a dialog, and every change writes a new copied state. Init builds the tabs
 * from the sources. refreshTab and forceReloadTabKeyword reset a tab whose keyword is out of date.
 * loadMore then pages results into the tab, using its load state to decide between a first page
 * and an appended page. The dialog first shows options for an item, then fills in its magnet and
 * torrent addresses, and collectToCloud uploads the item and closes the dialog.
 */
package com.home.torrent.search.vm

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.home.torrent.collect.service.TorrentCollectService
import com.home.torrent.model.TorrentInfo
import com.home.torrent.search.model.SearchPageDialogType
import com.home.torrent.service.encodeUrl
import com.home.torrent.service.ensureTorrentUrl
import com.home.torrent.service.suspendRequestMagnetUrl
import com.home.torrentcenter.services.suspendSearchMagnetUrl
import com.home.torrentcenter.services.suspendSearchTorrent
import com.home.torrentcenter.services.suspendSearchTorrentUrl
import com.zaltaria.widget.ui.list.lazy.PageLoadState
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import pagestate.DialogState
import pagestate.SearchTabState
import pagestate.TorrentSearchPageState
import toast.ToastUtil

class TorrentSearchPageViewModel : ViewModel() {

    private val mutableState = MutableStateFlow(
        TorrentSearchPageState(
            sources = SearchPageDefaults.emptySources()
        )
    )
    val state = mutableState.asStateFlow()

    // Requests currently in flight; a second request for the same index is ignored.
    private val loadingPages = mutableSetOf<Int>()

    init {
        viewModelScope.launch {
            // Tabs are rebuilt only when their count differs from the source count: three sources
            // and no tabs give three tabs whose ids are the sources' src values.
            if (mutableState.value.sources.isEmpty() || mutableState.value.sources.size != mutableState.value.tabs.size) {
                mutableState.value.let { state ->
                    mutableState.value = state.copy(
                        tabs = state.sources.map {
                            SearchTabState(
                                id = it.src,
                            )
                        }.toPersistentList()
                    )
                }
            }
        }
    }

    fun setKeyword(keyword: String?) {
        mutableState.value = mutableState.value.copy(keyword = keyword)
    }

    /**
     * The caller passes a list index here, not a tab id, and the call is skipped while that index
     * is in loadingPages.
     */
    fun forceReloadTabKeyword(tab: Int) {
        val s = state.value
        val target = s.tabs.getOrNull(tab) ?: return
        if (loadingPages.contains(tab)) {
            Log.i(
                "[Torrent]TorrentSearchPageViewModel",
                "forceReloadTabKeyword, tab = $tab is loading"
            )
            return
        }
        // The tab is replaced by a fresh SearchTabState that keeps only its id and takes the page
        // keyword. Its items, page index and load state fall back to the constructor defaults.
        s.tabs.toMutableList().also { list ->
            list[tab] = SearchTabState(
                id = target.id,
                keyword = s.keyword
            )
        }.let {
            mutableState.value = s.copy(tabs = it.toPersistentList())
        }
    }

    /**
     * With no arguments, this re-resolves the item already in the dialog. A null item or one with
     * a blank detail URL closes the dialog instead.
     */
    fun updateDialogState(data: TorrentInfo? = mutableState.value.dialog.info, isMagnet: Boolean = true) {
        if (data == null || data.detailUrl.isNullOrBlank()) {
            mutableState.value = mutableState.value.copy(dialog = DialogState())
            return
        }
        viewModelScope.launch {
            // Both addresses are resolved before the single write, so the dialog switches to
            // ADDRESS only once they are known.
            mutableState.value = mutableState.value.copy(
                dialog = mutableState.value.dialog.copy(
                    type = SearchPageDialogType.ADDRESS,
                    info = data.copy(
                        magnetUrl = if (!data.magnetUrl.isNullOrBlank()) {
                            data.magnetUrl
                        } else {
                            suspendSearchMagnetUrl(data.src, data.detailUrl)
                        },
                        torrentUrl = if (!data.torrentUrl.isNullOrBlank()) {
                            data.torrentUrl
                        } else if (data.magnetUrl.isNullOrBlank()) {
                            suspendSearchTorrentUrl(data.src, data.detailUrl)
                        } else {
                            ensureTorrentUrl(data.magnetUrl)
                        }
                    ),
                    isMagnet = isMagnet
                )
            )
        }
    }

    fun collectToCloud(torrent: TorrentInfo?) {
        viewModelScope.launch {
            if (torrent == null) {
                return@launch
            }
            val magnetUrl =
                torrent.magnetUrl.takeIf { !it.isNullOrBlank() } ?: suspendRequestMagnetUrl(
                    torrent.src,
                    torrent.detailUrl
                )
            // Without a magnet there is nothing to store, so the upload is not attempted.
            if (magnetUrl.isBlank()) {
                ToastUtil.show("收藏到云端失败！")
                return@launch
            }
            // The hash falls back in order: the item's own hash, then the non-blank result of
            // encodeUrl on the magnet, then the magnet text itself.
            val hash = torrent.hash.takeIf { !it.isNullOrBlank() }
                ?: encodeUrl(magnetUrl)?.takeIf { it.isNotBlank() }
                ?: magnetUrl
            val collect = TorrentCollectService.collectToCloud(
                torrent.copy(
                    hash = hash,
                    magnetUrl = magnetUrl,
                    torrentUrl = torrent.torrentUrl.takeIf { !it.isNullOrBlank() }
                        ?: ensureTorrentUrl(magnetUrl)
                )
            )
            ToastUtil.show(collect.message)
            // The dialog is closed after every upload attempt, whatever message came back.
            updateDialogState(null)
        }
    }

    /**
     * Only the type and the item change, so other dialog fields such as isMagnet carry over from
     * the previous dialog.
     */
    suspend fun showOptionDialog(info: TorrentInfo) {
        mutableState.value = mutableState.value.copy(
            dialog = mutableState.value.dialog.copy(
                type = SearchPageDialogType.OPTION,
                info = info
            )
        )
    }

    /**
     * Here tab is a tab id and is also what gets passed to the search. The page argument serves
     * only as the in-flight key, and the page actually requested is the tab's own pageIndex.
     */
    suspend fun loadMore(tab: Int, page: Int) {
        val s = mutableState.value
        val target = s.tabs.firstOrNull { it.id == tab } ?: return
        if (loadingPages.contains(page)) {
            return
        }
        Log.i(
            "[Torrent]TorrentSearchPageViewModel",
            "loadMore, pageIndex = $page, keyword = ${s.keyword}"
        )

        // Tabs in any other load state return without making a request.
        when (target.loadState) {
            PageLoadState.FINISH -> try {
                loadingPages.add(page)
                val result = suspendSearchTorrent(tab, mutableState.value.keyword, target.pageIndex)
                // Only the entry whose id equals tab is replaced; other tabs are carried over as
                // they were read before the request, the rest of the state (dialog) as it is now.
                s.tabs.toMutableList().let { list ->
                    for (index in list.indices) {
                        val current = list[index]
                        if (current.id == tab) {
                            list[index] = current.copy(
                                pageIndex = if (result.isNotEmpty()) current.pageIndex + 1 else current.pageIndex,
                                items = current.items.toMutableList().apply {
                                    if (result.isNotEmpty()) {
                                        addAll(result)
                                    }
                                },
                                keyword = s.keyword,
                                loadState = if (result.isEmpty()) {
                                    PageLoadState.ALL_LOADED
                                } else {
                                    PageLoadState.FINISH
                                }
                            )
                        }
                    }
                    mutableState.value = mutableState.value.copy(tabs = list.toPersistentList())
                }
            } finally {
                // The key is released only after the state write, so another call with the same
                // page returns early while the search runs; a failed or cancelled search releases
                // it too.
                loadingPages.remove(page)
            }

            // On the first load the results replace the tab's items instead of being appended.
            PageLoadState.INIT -> try {
                loadingPages.add(page)
                val result = suspendSearchTorrent(tab, mutableState.value.keyword, target.pageIndex)
                s.tabs.toMutableList().let { list ->
                    for (index in list.indices) {
                        val current = list[index]
                        if (current.id == tab) {
                            list[index] = current.copy(
                                // first page loaded: the next request asks for page 2
                                pageIndex = if (result.isEmpty()) 1 else 2,
                                items = result,
                                keyword = s.keyword,
                                loadState = if (result.isEmpty()) {
                                    PageLoadState.ALL_LOADED
                                } else {
                                    PageLoadState.FINISH
                                }
                            )
                        }
                    }
                    mutableState.value = mutableState.value.copy(tabs = list.toPersistentList())
                }
            } finally {
                loadingPages.remove(page)
            }

            else -> return
        }
    }

    /**
     * Here page is a list index. The tab is reset only when it was loaded for a different keyword
     * than the current one: a tab loaded for "a" while the page keyword is "b" gets reset, but an
     * unchanged keyword leaves its items alone.
     */
    fun refreshTab(page: Int) {
        val s = state.value
        val target = s.tabs.getOrNull(page) ?: return
        if (target.keyword != s.keyword) {
            forceReloadTabKeyword(page)
        }
    }

}
