package com.home.torrent.search.page

import androidx.compose.runtime.Composable
import com.home.torrent.callback.BinaryCallback
import com.home.torrent.callback.UnaryCallback
import com.home.torrent.callback.VoidCallback
import com.home.torrent.widget.TorrentListView
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.toImmutableList
import state.SearchTabState

@Composable
fun TorrentSearchTab(
    tabState: SearchTabState,
    onLoad: VoidCallback,
    collectSet: ImmutableSet<MagnetHash>,
    onCollect: BinaryCallback<MagnetHash, Boolean>,
    onClick: UnaryCallback<DetailedTorrentSearchItem>
) {
    // Items are converted with toImmutableList each time this composable runs, so TorrentListView
    // receives an immutable list alongside the immutable collectSet; the other arguments pass
    // through unchanged.
    TorrentListView(
        items = tabState.items.toImmutableList(),
        collectSet = collectSet,
        loadState = tabState.loadState,
        onClick = onClick,
        onCollect = onCollect,
        onLoad = onLoad
    )
}
