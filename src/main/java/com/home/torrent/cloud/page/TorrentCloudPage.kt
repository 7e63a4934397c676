/*
 * Shows the cloud collection screen: a title, a lazy list of collected torrents with a paging
 * footer, a round refresh button, and two dialogs. TorrentCloudPage collects the CloudViewModel
 * state and hands the list and load state to CloudTorrentListView, which draws each row with
 * CloudTorrentItemView. Row clicks, unfavorite taps and footer load requests flow back up as
 * callbacks that the page turns into coroutine calls on the view model. Which dialog is visible,
 * and which address the copy dialog shows, depend only on flags and fields of the collected state.
 */
package com.home.torrent.cloud.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.home.torrent.cloud.vm.CloudViewModel
import com.home.torrent.collect.model.TorrentInfoBean
import com.home.torrent.widget.CopyAddressDialog
import com.home.torrent.widget.TorrentClickOption
import com.home.torrent.widget.TorrentClickOptionDialog
import com.home.torrent.widget.TorrentItemTag
import com.zaltaria.utils.toDate
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.ui.TitleHeader
import com.zaltaria.widget.ui.list.lazy.PageLoadAllCard
import com.zaltaria.widget.ui.list.lazy.PageLoadErrorCard
import com.zaltaria.widget.ui.list.lazy.PageLoadState
import com.zaltaria.widget.ui.list.lazy.PageLoadingCard

import kotlinx.coroutines.launch

import com.home.torrent.R.string as Strings

/**
 * Holds no state of its own; every visible change comes from a new uiState emission after a view
 * model call.
 */
@Composable
fun TorrentCloudPage() {
    // viewModel() returns the instance kept by the current ViewModelStoreOwner, so list and load
    // state survive recomposition and configuration changes.
    val vm: CloudViewModel = viewModel()
    // Collection runs only while the lifecycle is at least STARTED; each new state recomposes the
    // page.
    val uiState by vm.state.collectAsStateWithLifecycle()
    // Jobs launched here are cancelled when the page leaves composition.
    val scope = rememberCoroutineScope()
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            TitleHeader(title = stringResource(Strings.cloud_title))
            CloudTorrentListView(
                dataList = uiState.list,
                pageLoadState = uiState.loadState,
                onLoad = {
                    scope.launch { vm.loadCloudCollectList() }
                },
                onUnCollect = { index, hash ->
                    scope.launch { vm.unCollectFromCloud(index, hash) }
                },
                onItemClick = {
                    scope.launch { vm.updateState(true, it) }
                }
            )
        }
        // Modifier order matters: shadow and background come before the inner 10dp padding, so the
        // circle wraps the icon plus padding, while clickable comes after it and covers only the
        // area inside that padding.
        Box(
            modifier = Modifier
                .padding(end = 15.dp, bottom = 80.dp)
                .align(Alignment.BottomEnd)
                .shadow(5.dp, RoundedCornerShape(100.dp))
                .background(LocalHomeColors.current.buttonBackground, RoundedCornerShape(100.dp))
                .padding(10.dp)
                .clickable {
                    // Refresh goes through vm.reset rather than onLoad; the list reloads only if
                    // the resulting state brings the footer back to INIT or FINISH.
                    scope.launch { vm.reset() }
                }
        ) {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = LocalHomeColors.current.iconColor
            )
        }
    }

    // The option dialog is passed the same clickOptions array every time; the item it acts on is
    // whatever the earlier updateState(true, item) call left in currentItem.
    if (uiState.showOptionDialog) {
        TorrentClickOptionDialog(
            onItemClick = {
                when(it) {
                    // Both URL options open the copy dialog with the chosen option; any other
                    // choice, such as CANCEL, skips it.
                    TorrentClickOption.GET_MAGNET_URL -> {
                        vm.updateCopyDialog(true, it)
                    }
                    TorrentClickOption.GET_TORRENT_URL -> {
                        vm.updateCopyDialog(true, it)
                    }
                    else -> {}
                }
                vm.updateState(false, option = it)
            },
            clickOptions = clickOptions
        )
    }

    // Only GET_MAGNET_URL selects magnetUrl; any other option, including CANCEL or no option,
    // falls back to torrentUrl, and a null currentItem gives null.
    val content = with(uiState) {
        if (option == TorrentClickOption.GET_MAGNET_URL) {
            currentItem?.magnetUrl
        } else {
            currentItem?.torrentUrl
        }
    }
    if (uiState.showCopyDialog) {
        // A null address is shown as an empty string rather than hiding the dialog.
        CopyAddressDialog(
            address = content ?: "",
            onCopy = { vm.updateCopyDialog(false) }
        )
    }
}

/**
 * Stateless: all data and loading decisions arrive through parameters, so the defaults render an
 * empty list with the all-loaded footer.
 */
@Composable
fun CloudTorrentListView(
    dataList: List<TorrentInfoBean> = emptyList(),
    pageLoadState: PageLoadState = PageLoadState.ALL_LOADED,
    onLoad: () -> Unit = {},
    onUnCollect: (Int, String) -> Unit = { _, _ -> },
    onItemClick: (TorrentInfoBean) -> Unit = {}
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .background(LocalHomeColors.current.pageBackground)
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // Rows are built by position, so the index handed to onUnCollect is the row's position
            // in dataList at composition time.
            items(dataList.size) { index ->
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(5.dp)
                        .background(LocalHomeColors.current.pageBackground)
                        .align(Alignment.TopCenter)
                )
                // The index shown in the row starts at zero.
                CloudTorrentItemView(
                    data = dataList[index],
                    index = index,
                    onClick = {
                        onItemClick(it)
                    },
                    onDelete = {
                        onUnCollect(index, it)
                    }
                )
                // Only the last row gets 100dp of trailing space, which keeps it scrollable above
                // the refresh button placed 80dp from the bottom.
                if (index == dataList.size - 1) {
                    Spacer(
                        modifier = Modifier
                            .height(100.dp)
                    )
                }
            }
            // The footer item is always added, even when dataList is empty, so the first load is
            // triggered by the footer itself.
            item {
                when(pageLoadState) {
                    PageLoadState.INIT -> {
                        PageLoadingCard(text = stringResource(Strings.loading))
                        // LaunchedEffect(Unit) fires once each time this footer enters composition
                        // in this state; scrolling it out and back in fires onLoad again.
                        LaunchedEffect(Unit) {
                            onLoad()
                        }
                    }
                    PageLoadState.ERROR -> {
                        PageLoadErrorCard(text = stringResource(Strings.load_error))
                    }
                    PageLoadState.ALL_LOADED -> {
                        PageLoadAllCard(text = stringResource(Strings.all_loaded))
                    }
                    // FINISH is treated like INIT: reaching the footer after a finished page asks
                    // for the next one, while ERROR and ALL_LOADED stop further loading.
                    PageLoadState.FINISH -> {
                        PageLoadingCard(text = stringResource(Strings.loading))
                        LaunchedEffect(Unit) {
                            onLoad()
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}

/**
 * One row with three weighted parts at a 1:5:1 ratio: index, text column, and the favorite icon.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CloudTorrentItemView(
    data: TorrentInfoBean = TorrentInfoBean(),
    index: Int = 0,
    onClick: (TorrentInfoBean) -> Unit = {},
    onDelete: (String) -> Unit = {},
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(LocalHomeColors.current.itemBackground)
            .clickable { onClick(data) }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.Center)
        ) {
            Text(
                text = index.toString(),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(10.dp)
                    .weight(1f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = LocalHomeColors.current.textColor,
                textAlign = TextAlign.Center
            )
            Column(
                modifier = Modifier
                    .weight(5f)
                    .wrapContentHeight()
                    .padding(vertical = 10.dp)
            ) {
                Text(
                    text = data.title ?: "",
                    color = LocalHomeColors.current.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                )
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Date and size tags appear only when non-null; the 10dp gap before the size
                    // tag is added only with it.
                    data.date?.let { TorrentItemTag("日期：", it) }
                    data.size?.let {
                        Spacer(
                            modifier = Modifier
                                .width(10.dp)
                                .height(1.dp)
                        )
                        TorrentItemTag("大小：", it)
                    }
                    // This gap is always added, so the collect date tag is always shown with a gap
                    // before it, even when both earlier tags are missing.
                    Spacer(
                        modifier = Modifier
                            .width(10.dp)
                            .height(1.dp)
                    )
                    TorrentItemTag(
                        "收藏日期：",
                        data.collectDate.toDate()
                    )
                }
            }
            // Tapping the heart passes the row's hash to onDelete, which the list pairs with the
            // row index for onUnCollect.
            Icon(
                imageVector = Icons.Default.Favorite,
                contentDescription = "收藏",
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .clickable { onDelete(data.hash) },
                tint = Color.Red
            )
        }
    }
}

/**
 * Options handed to TorrentClickOptionDialog; only the first two are matched in the page's when
 * block, and CANCEL falls to its empty else branch.
 */
val clickOptions = arrayOf(
    TorrentClickOption.GET_MAGNET_URL,
    TorrentClickOption.GET_TORRENT_URL,
    TorrentClickOption.CANCEL
)
