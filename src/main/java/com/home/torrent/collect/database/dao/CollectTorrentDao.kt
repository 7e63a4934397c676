package com.home.torrent.collect.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.home.torrent.collect.database.bean.CollectTorrentInfo

/**
 * The local collection. Its implementation is daoimpl.CollectTorrentDaoImpl.
 */
@Dao
interface CollectTorrentDao {

    /** Adds a row (id 0) or replaces the row with the same id; returns its rowid. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(collectTorrentInfo: CollectTorrentInfo): Long

    @Query("DELETE FROM tb_torrent_collect WHERE id =?")
    suspend fun deleteById(id: Int): Int

    /** Removes every row with this magnet URL. */
    @Query("DELETE FROM tb_torrent_collect WHERE magnet_url=?")
    suspend fun deleteByMagnetUrl(magnetUrl: String): Int

    @Query("SELECT * FROM tb_torrent_collect")
    suspend fun loadCollectedTorrent(): List<CollectTorrentInfo>

    @Query("DELETE FROM tb_torrent_collect")
    suspend fun deleteAll(): Int
}
