package cloud

import com.home.torrent.collect.model.TorrentInfoBean
import com.home.torrent.widget.TorrentClickOption
import com.zaltaria.widget.ui.list.lazy.PageLoadState

/**
 * The cloud tab: the items loaded so far, the next page to ask for (from 0) and the footer's state; the tapped
 * item, whether its option dialog and its copy dialog show, and the option picked.
 */
data class CloudState(
    val list: List<TorrentInfoBean> = emptyList(),
    val currentPage: Int = 0,
    val loadState: PageLoadState = PageLoadState.INIT,
    val showOptionDialog: Boolean = false,
    val currentItem: TorrentInfoBean? = null,
    val option: TorrentClickOption? = null,
    val showCopyDialog: Boolean = false
)
