/*
 * Dialog kinds for the search page, each carrying a fixed integer code.
 */
package com.home.torrent.search.model

enum class SearchPageDialogType(val value: Int) {
    NONE(0),
    OPTION(1),
    ADDRESS(2)
}
