package pagestate

import com.home.torrent.datasource.TorrentDataSource
import com.home.torrent.datasource.dataSource
import com.home.torrent.model.TorrentInfo
import com.home.torrent.search.model.SearchPageDialogType
import com.zaltaria.widget.ui.list.lazy.PageLoadState
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/**
 * The search page: the sources, one tab per source, the keyword from the search bar and the
 * dialog shown.
 */
data class TorrentSearchPageState(
    val sources: List<TorrentDataSource> = emptyList(),
    val tabs: PersistentList<SearchTabState> = persistentListOf(),
    val keyword: String? = null,
    val dialog: DialogState = DialogState(),
)

/**
 * One source's tab: id is the source's src; keyword is the one its items were searched with;
 * pageIndex is the next page to request (from 1).
 */
data class SearchTabState(
    val id: Int,
    val keyword: String? = null,
    val items: List<TorrentInfo> = emptyList(),
    val pageIndex: Int = 1,
    val loadState: PageLoadState = PageLoadState.INIT,
) {
    // 标签标题：数据源的名字
    val title: String get() = dataSource(id).name
}

/**
 * The search page's dialog: the option dialog or the copy dialog for info, the copy dialog
 * showing the magnet link when isMagnet, else the torrent link.
 */
data class DialogState(
    val type: SearchPageDialogType = SearchPageDialogType.NONE,
    val info: TorrentInfo? = null,
    val isMagnet: Boolean = true,
)
