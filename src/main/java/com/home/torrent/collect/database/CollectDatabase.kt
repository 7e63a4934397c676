package com.home.torrent.collect.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.home.baseapp.app.HomeApp
import com.home.torrent.collect.database.bean.CollectTorrentInfo
import com.home.torrent.collect.database.dao.CollectTorrentDao

/**
 * The local collection's database. Room builds it from the hand-written CollectDatabase_Impl beside it.
 */
@Database(entities = [CollectTorrentInfo::class], version = 1, exportSchema = false)
abstract class CollectDatabase : RoomDatabase() {
    abstract fun collectTorrentDao(): CollectTorrentDao
}

private val collectDatabase by lazy {
    Room.databaseBuilder(HomeApp.context, CollectDatabase::class.java, "torrent_collect.db").build()
}

/** The app's one collection database, opened on first use. */
fun getDatabase(): CollectDatabase = collectDatabase
