package com.home.torrent.collect.database.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of tb_torrent_collect, in the DAO's column and constructor order. An id of 0 asks for a new row.
 */
@Entity(tableName = "tb_torrent_collect")
data class CollectTorrentInfo(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name = "collect_time") val collectTime: Long,
    val title: String?,
    val date: String?,
    val size: String?,
    @ColumnInfo(name = "magnet_url") val magnetUrl: String?,
    @ColumnInfo(name = "torrent_url") val torrentUrl: String?,
    val hash: String?,
    val src: Int,
    @ColumnInfo(name = "detail_url") val detailUrl: String?
)
