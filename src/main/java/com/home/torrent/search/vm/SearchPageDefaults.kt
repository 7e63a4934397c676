package com.home.torrent.search.vm

import com.home.torrent.datasource.TorrentDataSource
import com.home.torrent.datasource.dataSources

object SearchPageDefaults {
    // The torrent sources the page starts with, each with nothing searched yet: one tab each
    fun emptySources(): List<TorrentDataSource> = dataSources()
}
