package dialog

import com.home.torrent.collect.model.CollectPageDialogType
import com.home.torrent.model.TorrentInfo

/**
 * The collected page's dialogs: which one shows, for which item, and whether the address dialog shows the
 * magnet link (true) or the torrent link.
 */
data class CollectDialogState(
    val currentDialog: CollectPageDialogType = CollectPageDialogType.NONE,
    val currentTorrent: TorrentInfo? = null,
    val needCopyAddress: Boolean = true
)
