/*
 * Drives the collect pages under Robolectric against the test Backend. It covers a heart on a
 * search result writing to and clearing the Room table and the collect view model, and the
 * collected tab's dialog copying a magnet and sending a row to the cloud. It also covers the cloud
 * tab's paging, refresh and removal. Each test starts with torrent_source_host pointed at Backend
 * and the local table emptied. Cloud state is read straight from CollectRoutes.collections by uid,
 * and accounts are added to UserRoutes.accounts before LoginService signs them in.
 */
package com.home.torrent.collect

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import backend.Account
import backend.CollectRoutes
import backend.UserRoutes
import com.home.torrent.cloud.page.TorrentCloudPage
import com.home.torrent.collect.database.bean.CollectTorrentInfo
import com.home.torrent.collect.database.getDatabase
import com.home.torrent.collect.page.TorrentCollectPage
import com.home.torrent.collect.service.TorrentCollectService
import com.home.torrent.collect.vm.TorrentCollectViewModel
import com.home.torrent.model.TorrentInfo
import com.home.torrent.search.page.TorrentSearchPage
import com.home.torrent.useBackend
import com.tencent.mmkv.MMKV
import com.zaltaria.account.service.LoginService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The collected tab, collect to cloud and the cloud tab, through their pages and the backend's stand-in. */
@RunWith(RobolectricTestRunner::class)
class CollectPagesTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * A getter, so each use asks getDatabase for the dao again instead of holding one instance
     * across tests.
     */
    private val dao get() = getDatabase().collectTorrentDao()

    @Before
    fun setUp() {
        // Backend must be running and the torrent-site host set before any page is composed, since
        // pages request it as soon as they search or load.
        MMKV.defaultMMKV().encode("torrent_source_host", useBackend())
        // The collect table outlives a single test, so it is emptied here; otherwise the row
        // counts asserted below would include earlier tests' rows.
        runBlocking { dao.deleteAll() }
    }

    /**
     * Polls the semantics tree for up to 5 seconds until at least one node shows exactly this
     * text; waitUntil throws on timeout.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for a condition that reads no nodes, running the main looper meanwhile (its clock moves 50 ms a turn). */
    private fun until(condition: () -> Boolean) =
        rule.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); rule.waitForIdle(); condition() }

    /**
     * Takes the first of possibly several matching nodes, so a label shown twice does not fail the
     * lookup as a single-node query would.
     */
    private fun click(text: String) = rule.onAllNodesWithText(text).onFirst().performClick()

    /** A new backend account, signed in through LoginService; returns its uid. */
    private fun signIn(): Long {
        // The uid and names come from the current account count, so each call makes distinct
        // values: with 3 accounts present, the uid is 30003 and the name is collector3.
        val account = Account(30000L + UserRoutes.accounts.size, "collector${UserRoutes.accounts.size}", "c${UserRoutes.accounts.size}@mail.example", "secret1", 1, 1L)
        UserRoutes.accounts.add(account)
        // A code of 0 is what counts as a successful login here; the session it sets is what the
        // cloud calls later run as.
        assertEquals(0, runBlocking { LoginService.login(account.userName, "secret1", null) }.code)
        return account.uid
    }

    /**
     * The hashes Backend holds for this uid, in its stored order; a uid with no entry gives an
     * empty list instead of failing.
     */
    private fun cloudHashes(uid: Long) = CollectRoutes.collections[uid].orEmpty().map { it.get("hash").asString }

    @Test
    fun heartOnASearchResultStoresItThenRemovesIt() {
        val title = "Fedora Workstation 40 x86_64 Live"
        // Re-reads the table on every call, so each until check sees the latest rows.
        val rows = { runBlocking { dao.loadCollectedTorrent() } }
        // Takes the first value of collectedItems from the view model held in the activity's
        // store, read afresh on every call.
        val hearts = { runBlocking { ViewModelProvider(rule.activity)[TorrentCollectViewModel::class.java].collectedItems.first() } }
        rule.setContent { TorrentSearchPage() }
        rule.onNode(hasSetTextAction()).performTextInput("fedora workstation 40")
        rule.onNodeWithContentDescription("搜索").performClick()
        waitFor(title)

        // The first heart belongs to the first result, the Fedora title waited for above.
        rule.onAllNodesWithContentDescription("收藏").onFirst().performClick()
        // Both the table and the view model must show the collect; until turns the looper so the
        // write and the flow's emission can land.
        until { rows().size == 1 && hearts().size == 1 }
        assertEquals(title, rows()[0].title)
        // The stored magnet must start with the btih hash Backend serves for this title, so the
        // row holds the result's real link, not a blank.
        assertEquals(true, rows()[0].magnetUrl?.startsWith("magnet:?xt=urn:btih:96AA8F95CE15CDB99E7342030776554578AF59B9"))
        assertEquals(title, hearts().single().title)

        // A second click on the same heart uncollects it, and both sources must go back to empty.
        rule.onAllNodesWithContentDescription("收藏").onFirst().performClick()
        until { rows().isEmpty() && hearts().isEmpty() }
    }

    @Test
    fun collectedTabListsARowCopiesItsMagnetAndCollectsItToCloud() {
        val uid = signIn()
        // Inserted with id 0, which the DAO test shows gets a generated id; the hash abc and this
        // magnet are what the dialog and the cloud must show.
        runBlocking { dao.insert(CollectTorrentInfo(0, 1L, "Stored torrent", "2024-01-01", "1 GB", "magnet:?xt=urn:btih:abc", null, "abc", 0, "/detail/abc")) }
        rule.setContent { TorrentCollectPage() }
        waitFor("Stored torrent")

        // Opens the row's option dialog, asks for its magnet, then copies it; the toast and the
        // clipboard must both carry the link.
        click("Stored torrent")
        click("获取磁力链接")
        waitFor("magnet:?xt=urn:btih:abc")
        click("复制")
        until { ShadowToast.getTextOfLatestToast() == "已复制到剪贴板" }
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("magnet:?xt=urn:btih:abc", clipboard.primaryClip?.getItemAt(0)?.text)

        click("Stored torrent")
        // Collecting to the cloud runs as the account from signIn, so Backend must then hold
        // exactly this row's hash under that uid.
        click("收藏到云端")
        until { ShadowToast.getTextOfLatestToast() == "收藏到云端成功" }
        assertEquals(listOf("abc"), cloudHashes(uid))
    }

    @Test
    fun cloudTabPagesRefreshesAndRemoves() {
        rule.setContent { TorrentCloudPage() }
        waitFor("加载失败") // signed out, the backend refuses the page: a failed load, not the end of the list
        // Signs in only after the failed load, so the refresh below is what fetches the first
        // page.
        val uid = signIn()
        runBlocking {
            (0 until 12).forEach {
                TorrentCollectService.collectToCloud(TorrentInfo(title = "cloud item $it", hash = "h$it", magnetUrl = "magnet:?xt=urn:btih:h$it"))
            }
        }
        // The node with an empty content description refreshes the list; the newest item, cloud
        // item 11, comes first.
        rule.onNodeWithContentDescription("").performClick()
        waitFor("cloud item 11")
        click("cloud item 11")
        click("获取磁力链接")
        waitFor("magnet:?xt=urn:btih:h11")
        click("复制")
        // Scrolling to index 10 asks for the rest of the list; cloud item 0, the oldest, shows
        // only once that load is done.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(10)
        waitFor("cloud item 0")

        // An item collected after paging appears only after another refresh.
        runBlocking { TorrentCollectService.collectToCloud(TorrentInfo(title = "cloud item new", hash = "hnew", magnetUrl = "magnet:?xt=urn:btih:hnew")) }
        rule.onNodeWithContentDescription("").performClick()
        waitFor("cloud item new")

        // The first heart on the cloud tab now belongs to cloud item new, and clicking it removes
        // that item from the cloud.
        rule.onAllNodesWithContentDescription("收藏").onFirst().performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("cloud item new").fetchSemanticsNodes().isEmpty() }
        assertEquals("已从云端取消收藏", ShadowToast.getTextOfLatestToast())
        // Only the first twelve are left, newest first: h11 down to h0.
        assertEquals((11 downTo 0).map { "h$it" }, cloudHashes(uid))
    }
}
