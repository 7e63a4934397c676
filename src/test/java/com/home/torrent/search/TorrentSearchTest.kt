/*
 * Exercises the torrent search page and its view model against Backend. It covers the three source
 * tabs, paging from the first page to all loaded, and the online API and local sources returning
 * the same results for each source. It also covers the result dialog that fetches and copies a
 * magnet, ensureTorrentUrl's mapping, and the load-state rules that decide when loadMore fetches.
 * Each test points both hosts at Backend and switches torrent_api_use_local off, and the test
 * needing local mode turns it on itself.
 */
package com.home.torrent.search

import android.content.ClipboardManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.home.torrent.model.TorrentInfo
import com.home.torrent.search.page.TorrentSearchPage
import com.home.torrent.search.vm.TorrentSearchPageViewModel
import com.home.torrent.service.ensureTorrentUrl
import com.home.torrent.useBackend
import com.home.torrentcenter.services.suspendSearchMagnetUrl
import com.home.torrentcenter.services.suspendSearchTorrent
import com.tencent.mmkv.MMKV
import com.zaltaria.widget.ui.list.lazy.PageLoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pagestate.DialogState

/** Search, online and local search, result options and the copy dialog, against the backend's stand-in. */
@RunWith(RobolectricTestRunner::class)
class TorrentSearchTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * The Backend base URL, kept so expected links can be built on it.
     */
    private lateinit var host: String

    @Before
    fun setUp() {
        host = useBackend()
        MMKV.defaultMMKV().encode("torrent_source_host", host)
        MMKV.defaultMMKV().encode("torrent_api_use_local", false)
    }

    private fun waitFor(text: String) =
        rule.waitUntil(5000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Composes the page, checks the three source tabs exist, types the keyword and taps search,
     * then returns the view model from the activity's store for assertions on its state.
     */
    private fun searchOnPage(keyword: String): TorrentSearchPageViewModel {
        rule.setContent { TorrentSearchPage() }
        listOf("磁力湾", "种子搜", "BT仓库").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNode(hasSetTextAction()).performTextInput(keyword)
        rule.onNodeWithContentDescription("搜索").performClick()
        return ViewModelProvider(rule.activity)[TorrentSearchPageViewModel::class.java]
    }

    @Test
    fun searchLoadsTheFirstPageThenTheNextUntilAllLoaded() {
        val vm = searchOnPage("ubuntu")
        // For ubuntu, the first page fills tab 0 with 10 items.
        rule.waitUntil(5000) { vm.state.value.tabs[0].items.size == 10 }
        waitFor(vm.state.value.tabs[0].items[0].title!!)
        // The last scrollable node is taken as the tab's list; scrolling to index 10, just past
        // the first page, triggers the next load and brings the total to 12.
        rule.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(10)
        rule.waitUntil(5000) { vm.state.value.tabs[0].items.size == 12 }
        // Scrolling past all 12 items requests a page that comes back empty, which sets ALL_LOADED
        // and shows the all-loaded footer.
        rule.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(12)
        waitFor("已全部加载")
        assertEquals(PageLoadState.ALL_LOADED, vm.state.value.tabs[0].loadState)
        assertEquals("ubuntu", vm.state.value.tabs[0].keyword)
    }

    @Test
    fun onlineAndLocalFindTheSameCatalogueItems() {
        // Sets the local switch before each call, so the same service functions go online or to
        // the in-app sources; returns the results and the magnet for the first result's detailUrl.
        fun find(local: Boolean, src: Int): Pair<List<TorrentInfo>, String?> = runBlocking {
            MMKV.defaultMMKV().encode("torrent_api_use_local", local)
            val found = suspendSearchTorrent(src, "Ubuntu 24.04", 1)
            found to suspendSearchMagnetUrl(src, found[0].detailUrl)
        }
        // Source indexes 0 to 2 are each checked both ways; the online results must hold 24.04 and
        // a btih magnet, and the local pair must equal the online pair.
        for (src in 0..2) {
            val online = find(false, src)
            assertTrue(online.first.isNotEmpty() && online.first.all { it.title!!.contains("24.04") })
            assertTrue(online.second!!.startsWith("magnet:?xt=urn:btih:"))
            assertEquals(online, find(true, src))
        }
    }

    @Test
    fun magnetOptionEndsInTheCopyDialogWithTheLinkOnTheClipboard() {
        searchOnPage("kubuntu")
        waitFor("Kubuntu 24.04")
        // The first node containing the title opens that result's option dialog.
        rule.onAllNodesWithText("Kubuntu 24.04", substring = true).onFirst().performClick()
        waitFor("获取磁力链接")
        rule.onNodeWithText("获取磁力链接").performClick()
        waitFor("复制地址")
        // Copying must close the copy dialog, show the copied toast and leave on the clipboard a
        // magnet whose dn names Kubuntu.
        rule.onNodeWithText("复制").performClick()
        rule.waitForIdle()
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast())
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, clip.startsWith("magnet:?xt=urn:btih:") && clip.contains("dn=Kubuntu"))
        assertEquals(0, rule.onAllNodesWithText("复制地址").fetchSemanticsNodes().size)
    }

    @Test
    fun ensureTorrentUrlKeepsTorrentLinksAndResolvesMagnets() {
        // Empty input stays empty, and a link already ending in .torrent comes back unchanged.
        assertEquals("", ensureTorrentUrl(""))
        assertEquals("http://t.example/a.torrent", ensureTorrentUrl("http://t.example/a.torrent"))
        // A magnet maps to host/torrent/<hash>.torrent with the hash upper-cased: ab12cd gives
        // AB12CD.
        assertEquals("$host/torrent/AB12CD.torrent", ensureTorrentUrl("magnet:?xt=urn:btih:ab12cd&dn=x"))
        // the suffix check is case-sensitive: ".TORRENT" is resolved, and without a btih hash there is no link
        assertEquals("", ensureTorrentUrl("http://t.example/A.TORRENT"))
    }

    @Test
    fun loadMoreFetchesFromInitAndFinishOnly() = runBlocking {
        val vm = TorrentSearchPageViewModel()
        fun tab() = vm.state.value.tabs[0]
        vm.setKeyword("ubuntu")
        vm.loadMore(0, 0) // INIT: the first page replaces the items
        // pageIndex names the next page to fetch: 10 items and 2 after the first page, 12 and 3
        // after the second, and the empty third request leaves it at 3.
        assertEquals(listOf(10, 2, PageLoadState.FINISH), listOf(tab().items.size, tab().pageIndex, tab().loadState))
        vm.loadMore(0, 0) // FINISH: the next page is appended
        assertEquals(listOf(12, 3, PageLoadState.FINISH), listOf(tab().items.size, tab().pageIndex, tab().loadState))
        vm.loadMore(0, 0) // an empty page: all loaded
        assertEquals(listOf(12, 3, PageLoadState.ALL_LOADED), listOf(tab().items.size, tab().pageIndex, tab().loadState))
        vm.setKeyword("kubuntu")
        vm.loadMore(0, 0) // ALL_LOADED: no request, nothing changes
        // setKeyword alone does not touch an all-loaded tab, so its items and keyword stay those
        // of ubuntu.
        assertEquals(listOf(12, "ubuntu"), listOf(tab().items.size, tab().keyword))
        vm.refreshTab(0) // another keyword: the tab starts again from INIT
        vm.loadMore(0, 0)
        // After the refresh, kubuntu's first page holds a single item.
        assertEquals(listOf(1, "kubuntu"), listOf(tab().items.size, tab().keyword))
    }

    @Test
    fun aCancelledLoadLeavesTheTabLoadable() = runBlocking {
        val vm = TorrentSearchPageViewModel()
        vm.setKeyword("ubuntu")
        // Unconfined runs loadMore at once up to its first suspension; cancel and join then end it
        // there.
        launch(Dispatchers.Unconfined) { vm.loadMore(0, 0) }.apply { cancel(); join() } // e.g. its page left the pager
        // The next call must still fetch, so the cancelled load must not leave the tab in a state
        // that stops further loads.
        vm.loadMore(0, 0)
        assertTrue(vm.state.value.tabs[0].items.isNotEmpty())
    }

    @Test
    fun blankDetailUrlClosesTheDialog() = runBlocking {
        val vm = TorrentSearchPageViewModel()
        // A detailUrl of only whitespace counts as blank, so updating the dialog resets it to a
        // default DialogState instead of fetching a magnet.
        vm.showOptionDialog(TorrentInfo(src = 0, title = "x", detailUrl = " "))
        vm.updateDialogState()
        assertEquals(DialogState(), vm.state.value.dialog)
    }
}
