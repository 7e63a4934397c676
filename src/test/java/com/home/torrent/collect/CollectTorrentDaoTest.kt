/*
 * Checks the collect DAO on the Room database. An id of 0 gets a new generated id, and inserting
 * an existing id replaces that row. deleteByMagnetUrl removes every row with the given magnet and
 * returns how many it removed.
 */
package com.home.torrent.collect

import com.home.torrent.collect.database.bean.CollectTorrentInfo
import com.home.torrent.collect.database.getDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectTorrentDaoTest {

    /**
     * Only id, title and magnet vary between rows, and the detail URL is built from the title.
     */
    private fun row(id: Int, title: String, magnet: String) =
        CollectTorrentInfo(id, 1L, title, null, null, magnet, null, null, 0, "/detail/$title")

    @Test
    fun insertAddsOrReplacesAndDeleteByMagnetRemovesEveryMatch() = runBlocking {
        val dao = getDatabase().collectTorrentDao()
        dao.deleteAll()
        val first = dao.insert(row(0, "a", "magnet:?xt=1")).toInt()
        val second = dao.insert(row(0, "b", "magnet:?xt=2")).toInt()
        assertEquals(listOf("a", "b"), dao.loadCollectedTorrent().map { it.title })

        // Reuses the first id with b's magnet: row a is replaced in place, so two rows now share
        // magnet:?xt=2 and deleting it must remove both.
        dao.insert(row(first, "a2", "magnet:?xt=2"))
        assertEquals(listOf(first to "a2", second to "b"), dao.loadCollectedTorrent().map { it.id to it.title })

        assertEquals(2, dao.deleteByMagnetUrl("magnet:?xt=2"))
        assertEquals(0, dao.loadCollectedTorrent().size)
    }
}
