package com.home.torrent.collect.model

/** Which dialog the collected page shows: none, the option dialog or the address (copy) dialog. */
enum class CollectPageDialogType {
    NONE,
    OPTION,
    ADDRESS
}
