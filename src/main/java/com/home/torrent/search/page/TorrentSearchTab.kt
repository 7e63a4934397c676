/*
 * Renders one search tab by handing its state and callbacks straight to TorrentListView.
 */
package com.home.torrent.search.page

import androidx.compose.runtime.Composable
import com.home.torrent.callback.BinaryCallback
import com.home.torrent.callback.UnaryCallback
import com.home.torrent.callback.VoidCallback
import com.home.torrent.widget.TorrentListView
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.toImmutableList
import pagestate.SearchTabState
import com.home.torrent.model.TorrentInfo

@Composable
fun TorrentSearchTab(
    tabState: SearchTabState,
    onLoad: VoidCallback,
    collectSet: ImmutableSet<TorrentInfo>,
    onCollect: BinaryCallback<TorrentInfo, Boolean>,
    onClick: UnaryCallback<TorrentInfo>
) {
    // The tab's items are converted to an immutable list on each recomposition, while the
    // collected set, the load state and the click, collect and load callbacks pass through
    // unchanged, so collecting and paging are decided by the caller.
    TorrentListView(
        list = tabState.items.toImmutableList(),
        collectSet = collectSet,
        pageLoadState = tabState.loadState,
        onClick = onClick,
        onCollect = onCollect,
        onLoad = onLoad
    )
}
