/*
 * Renders a scrolling list of torrent entries, each preceded by a thin divider, followed by one
 * footer row that reflects the paging state. Each row's collected flag comes from scanning
 * collectSet for matching fields, not from set membership, so it does not rely on TorrentInfo
 * equality. Clicks and collect toggles go straight to the caller, and when the footer shows
 * loading it asks for the next page through onLoad.
 */
package com.home.torrent.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.home.torrent.R
import com.home.torrent.model.TorrentInfo
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.ui.list.lazy.PageLoadAllCard
import com.zaltaria.widget.ui.list.lazy.PageLoadErrorCard
import com.zaltaria.widget.ui.list.lazy.PageLoadState
import com.zaltaria.widget.ui.list.lazy.PageLoadingCard
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet

/**
 * With the defaults the list behaves as complete with no paging: ALL_LOADED shows the end card and
 * onLoad does nothing.
 */
@Composable
fun TorrentListView(
    list: ImmutableList<TorrentInfo>,
    collectSet: ImmutableSet<TorrentInfo>,
    pageLoadState: PageLoadState = PageLoadState.ALL_LOADED,
    onClick: (TorrentInfo) -> Unit,
    onCollect: (TorrentInfo, Boolean) -> Unit,
    onLoad: () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalHomeColors.current.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Rows are built lazily by index, so only entries being composed run the divider, the item
        // view and the collectSet scan.
        LazyColumn {
            items(list.size) { index ->
                val info = list[index]
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(5.dp)
                        .background(color = LocalHomeColors.current.divider)
                        .align(Alignment.Center)
                )

                TorrentItemView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentSize()
                        .background(color = LocalHomeColors.current.background),
                    itemIndex = index,
                    data = info,
                    // an item counts as collected when source, detail url and date all match
                    isCollected = collectSet.any {
                        // This is one pass over collectSet for each composed row, and an empty set
                        // marks every row as not collected.
                        it.src == info.src
                            && it.detailUrl == info.detailUrl
                            && it.date == info.date
                    },
                    onClick = onClick,
                    onCollect = onCollect
                )
            }

            item {
                when (pageLoadState) {
                    PageLoadState.INIT, PageLoadState.FINISH -> {
                        PageLoadingCard(text = stringResource(R.string.page_loading))
                        // Keyed on Unit, the load runs once each time this branch enters
                        // composition, such as when the footer scrolls into view, not on every
                        // recomposition.
                        LaunchedEffect(Unit) {
                            onLoad()
                        }
                    }
                    PageLoadState.ALL_LOADED -> {
                        PageLoadAllCard(stringResource(R.string.page_all_loaded))
                    }
                    PageLoadState.ERROR -> {
                        PageLoadErrorCard(text = stringResource(R.string.page_load_error))
                    }

                    else -> {}
                }
            }
        }
    }
}
