/*
 * Renders the torrent search screen: a search bar, a scrollable row of tab titles and a horizontal
 * pager with one TorrentSearchTab per tab. The screen's state comes from the search view model,
 * and the set of already collected items comes from the collect view model. User actions go back
 * as suspend calls launched in coroutine scopes. Tab taps move the pager, and each page change
 * refreshes that tab. Item taps open an option dialog whose choices either collect to the cloud or
 * change the dialog state that the ADDRESS branch reads.
 */
package com.home.torrent.search.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.home.torrent.collect.vm.TorrentCollectViewModel
import com.home.torrent.search.model.SearchPageDialogType
import com.home.torrent.search.vm.TorrentSearchPageViewModel
import com.home.torrent.widget.CopyAddressDialog
import com.home.torrent.widget.TorrentClickOption
import com.home.torrent.widget.TorrentClickOptionDialog
import com.home.torrent.widget.TorrentSearchBar
import com.zaltaria.widget.theme.LocalHomeColors
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Composable
fun TorrentSearchPage() {
    // Both view models come from viewModel(), so recompositions reuse the same instances instead
    // of creating new ones.
    val vm: TorrentSearchPageViewModel = viewModel()
    val collectVm: TorrentCollectViewModel = viewModel()
    // Starts as an empty persistent set until the flow emits, and collection pauses while the
    // lifecycle is below STARTED.
    val collectSetState by collectVm.collectedItems.collectAsStateWithLifecycle(persistentSetOf())
    val searchPageState by vm.state.collectAsStateWithLifecycle()

    // Starts on page 0 with offset 0f. The page count lambda reads the current tabs list, so the
    // pager count follows the state, and an empty tabs list gives zero pages.
    val pagerState = rememberPagerState(0, 0f) { searchPageState.tabs.size }

    // 对话框
    val dialog = searchPageState.dialog
    // Only the OPTION and ADDRESS types show a dialog; any other type renders nothing.
    when (dialog.type) {
        SearchPageDialogType.OPTION -> TorrentClickOptionDialog(onItemClick = {
            when (it) {
                // Sends the item held in the current dialog state, read at click time.
                TorrentClickOption.COLLECT_CLOUD -> vm.collectToCloud(searchPageState.dialog.info)
                // Uses updateDialogState's defaults, while the next line passes isMagnet = false.
                // The ADDRESS branch reads dialog.isMagnet to choose between magnetUrl and
                // torrentUrl.
                TorrentClickOption.GET_MAGNET_URL -> vm.updateDialogState()
                TorrentClickOption.GET_TORRENT_URL -> vm.updateDialogState(isMagnet = false)
                else -> vm.updateDialogState(null)
            }
        })

        // Falls back to an empty address when the dialog has no info or the chosen URL is null.
        SearchPageDialogType.ADDRESS -> CopyAddressDialog(
            address = (if (dialog.isMagnet) dialog.info?.magnetUrl else dialog.info?.torrentUrl)
                ?: ""
        ) {
            // Dismissing the address dialog makes the same null call as the unmatched options
            // above.
            vm.updateDialogState(null)
        }

        else -> {}
    }

    // 协程
    val scope = rememberCoroutineScope()

    // 每次页面切换都重新刷新列表
    LaunchedEffect(Unit) {
        // Emits the initial page and then each distinct page change. collectLatest would cancel a
        // slow block, but the block only launches into the outer scope and returns. Because of
        // that, a refresh started for an earlier page keeps running after the next page change.
        snapshotFlow { pagerState.currentPage }.collectLatest { tabIndex ->
            scope.launch {
                vm.refreshTab(tabIndex)
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Tapping the field refreshes the page currently shown, and submitting hands the typed
            // keyword to the view model.
            TorrentSearchBar(
                searchPageState.keyword,
                onTextFieldClick = { scope.launch { vm.refreshTab(pagerState.currentPage) } },
                onSearchClick = {
                    scope.launch { vm.setKeyword(it) }
                },
            )
            // Both the selected index and the indicator follow pagerState.currentPage. The
            // indicator indexes the tab positions with it, so currentPage must stay below the
            // number of tabs.
            ScrollableTabRow(
                containerColor = LocalHomeColors.current.background,
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.wrapContentWidth(),
                edgePadding = 0.dp,
                indicator = {
                    Spacer(
                        Modifier
                            .tabIndicatorOffset(it[pagerState.currentPage])
                            .height(3.dp)
                            .background(LocalHomeColors.current.primary, RoundedCornerShape(3.dp))
                    )
                },
                divider = {}
            ) {
                // The selected title is drawn at 16sp bold in the primary colour; the others use
                // 15sp normal weight in the secondary colour.
                searchPageState.tabs.forEachIndexed { index, tab ->
                    val selected = index == pagerState.currentPage
                    Text(
                        text = tab.title,
                        color = if (selected) LocalHomeColors.current.primary else LocalHomeColors.current.secondary,
                        fontSize = if (selected) 16.sp else 15.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .padding(vertical = 12.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // Jumps without animation. The resulting page change reaches the
                                // snapshotFlow above, which then refreshes that tab.
                                scope.launch {
                                    pagerState.scrollToPage(index)
                                }
                            }
                    )
                }
            }
            // 分隔线
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .padding(vertical = 2.dp)
                    .background(Color.Transparent)
            )
            HorizontalPager(
                state = pagerState
            ) { pagerIndex ->
                val pagerScope = rememberCoroutineScope()
                // pagerIndex is below the page count taken from tabs.size, so it indexes the same
                // list.
                val pageState = searchPageState.tabs[pagerIndex]
                TorrentSearchTab(
                    pageState,
                    onLoad = {
                        pagerScope.launch {
                            // Passes both the tab's id and its position in the pager.
                            vm.loadMore(pageState.id, pagerIndex)
                        }
                    },
                    collectSet = collectSetState,
                    onCollect = { data, collect ->
                        pagerScope.launch {
                            // A true flag adds the item and false removes it. The tab sees the
                            // change through collectSetState once the collect flow emits.
                            if (collect) {
                                collectVm.collect(data)
                            } else {
                                collectVm.unCollect(data)
                            }
                        }
                    },
                    onClick = { data ->
                        pagerScope.launch {
                            // Hands the tapped item to the view model. The dialog shown at the top
                            // of this function then follows whatever type the state holds.
                            vm.showOptionDialog(data)
                        }
                    }
                )
            }
        }
    }
}
