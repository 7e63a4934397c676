/*
 * Tests the community feed and detail screens against Backend. Accounts sign in through
 * LoginService, and posters are read back through RecommendPageService, so expectations come from
 * the same data the app sees. setUp makes sure more than ten posters exist, so the feed has a
 * second page. The tests cover paging newest first, the level and body checks on publishing,
 * deleting only one's own poster, comments and replies across a theme change, opening detail from
 * only an id, and a Parcel round trip of RecommendPoster.
 */
package com.zaltaria.community

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.Account
import backend.Backend
import backend.UserRoutes
import com.home.torrent.useBackend
import com.zaltaria.account.service.LoginService
import com.zaltaria.community.detail.DetailActivity
import com.zaltaria.community.detail.service.DetailPageService
import com.zaltaria.community.detail.vm.DetailPageViewModel
import com.zaltaria.community.recommend.model.RecommendPoster
import com.zaltaria.community.recommend.page.RecommendFeedPage
import com.zaltaria.community.recommend.service.RecommendPageService
import com.zaltaria.community.recommend.vm.RecommendPageViewModel
import com.zaltaria.widget.theme.ThemeId
import com.zaltaria.widget.theme.ThemeManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.atomic.AtomicInteger

/** The community: the feed's pages, publishing, deleting, and the detail screen's comments and replies. */
@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * A getter, so each read takes the current uiState value of the view model in the activity's
     * store.
     */
    private val feed get() = ViewModelProvider(rule.activity)[RecommendPageViewModel::class.java].uiState.value

    /** Signs a new account of this level in through the app's LoginService. */
    private fun signIn(level: Int): Account {
        // nanoTime makes every name unique across tests in the same process.
        val name = "poster_${System.nanoTime()}"
        val account = Account(30000L + UserRoutes.accounts.size, name, "$name@mail.example", "secret1", level, 0)
        // Adds the account while holding the Backend monitor, so the change is serialized with any
        // other code that locks Backend.
        synchronized(Backend) { UserRoutes.accounts.add(account) }
        // The login result is ignored; later publishes and deletes act as this account only if it
        // succeeded.
        runBlocking { LoginService.login(name, "secret1", null) }
        return account
    }

    /**
     * Publishes as whichever account signed in last; !! fails the test if the service returns
     * null.
     */
    private fun publish(body: String) = runBlocking { RecommendPageService.publishPoster("标题", body) }!!

    /** Every poster the backend has, read page by page through the app's service. */
    private fun allPosters(): List<RecommendPoster> = runBlocking {
        val all = mutableListOf<RecommendPoster>()
        var page = 0
        // Pages start at 0, and reading stops at the first empty page: with 15 posters and 10 a
        // page, pages 0 and 1 are read and page 2 ends the loop.
        do { val list = RecommendPageService.requestRecommendFeeds(page++).also { all += it } } while (list.isNotEmpty())
        all
    }

    /** Toasts and view-model updates are posted to the main looper, which waitUntil alone doesn't always run. */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun waitForToast(text: String) = waitFor { ShadowToast.showedToast(text) }

    private fun openFeed() {
        rule.setContent { RecommendFeedPage() }
        waitFor { feed.list.isNotEmpty() }
        rule.waitForIdle()
    }

    private fun longPress(text: String) = rule.onNodeWithText(text).performTouchInput { longClick() }

    private fun clickPublish() = rule.onNode(hasText("发布") and hasClickAction()).performClick()

    /** More than one page of posters, so the feed has a next page to load. */
    @Before
    fun setUp() {
        useBackend()
        signIn(1)
        // Publishes until more than ten posters exist, so the feed always has a second page.
        while (allPosters().size <= 10) publish("填充 ${System.nanoTime()}")
    }

    @Test
    fun feedLoadsPageAfterPageNewestFirst() {
        val expected = allPosters()
        openFeed()
        // The first page holds the first ten posters in the service's order, newest first.
        assertEquals(expected.take(10).map { it.id }, feed.list.map { it.id })
        rule.onNodeWithText(expected[0].content!!).assertExists()
        // Published while a page is still to come: that page repeats the last loaded poster.
        val body = "读到一半时发布 ${System.nanoTime()}"
        ViewModelProvider(rule.activity)[RecommendPageViewModel::class.java].publishPoster("标题", body)
        // A poster published through the view model goes to the top of the list at once.
        waitFor { feed.list.first().content == body }
        // Scrolls one past the end to ask for the next page; each wait ends when the list grows or
        // loading has finished.
        while (!feed.loadFinish) {
            val size = feed.list.size
            rule.onNode(hasScrollToIndexAction()).performScrollToIndex(size + 1)
            waitFor { feed.list.size > size || feed.loadFinish }
        }
        // Even with a poster published midway, the final list must equal Backend's list exactly,
        // with no id repeated.
        assertEquals(allPosters().map { it.id }, feed.list.map { it.id })
    }

    @Test
    fun publishNeedsLevelAndBodyThenShowsFirst() {
        // The publish button is the clickable node whose content description is empty and that
        // shows no text.
        val plus = hasClickAction() and hasContentDescription("") and !hasText("", substring = true)
        signIn(0)
        openFeed()
        rule.onNode(plus).performClick()
        // At level 0, the button only shows a toast and the publish sheet stays closed.
        waitForToast("等级不足，无法发布")
        assertFalse(feed.publishState)

        // Signing in at level 1 lets the same button open the sheet.
        signIn(1)
        rule.onNode(plus).performClick()
        val before = allPosters().size
        clickPublish()
        // An empty body is refused before any request, so Backend's count stays the same.
        waitForToast("内容不能为空")
        assertEquals(before, allPosters().size)
        val body = "新发布的海报 ${System.nanoTime()}"
        // The second text field takes the body.
        rule.onAllNodes(hasSetTextAction())[1].performTextInput(body)
        clickPublish()
        // The new poster tops the feed, the sheet closes, and Backend lists it first.
        waitFor { feed.list.first().content == body }
        assertFalse(feed.publishState)
        assertEquals(body, allPosters().first().content)
        rule.onNodeWithText(body).assertExists()
    }

    @Test
    fun longPressDeletesOnlyTheAuthorsPoster() {
        // Published by setUp's account, before a new account signs in and publishes its own.
        val theirs = publish("别人的海报 ${System.nanoTime()}").content!!
        signIn(1)
        val mine = publish("我的海报 ${System.nanoTime()}").content!!
        openFeed()

        // Deleting someone else's poster fails with a toast and leaves both posters in place, with
        // mine as the newest.
        longPress(theirs)
        rule.onNodeWithText("删除").performClick()
        waitForToast("操作失败")
        assertEquals(listOf(mine, theirs), feed.list.take(2).map { it.content })

        longPress(mine)
        // Cancel closes the menu without deleting.
        rule.onNodeWithText("取消").performClick()
        waitFor { rule.onAllNodes(hasText("删除")).fetchSemanticsNodes().isEmpty() }
        longPress(mine)
        rule.onNodeWithText("删除").performClick()
        // Deleting mine leaves theirs first, both in the feed and in Backend.
        waitFor { feed.list.first().content == theirs }
        assertEquals(theirs, allPosters().first().content)
    }

    @Test
    fun detailShowsThePosterAndTakesCommentsAndReplies() {
        val poster = publish("可以评论的海报 ${System.nanoTime()}")
        openFeed()
        rule.onNodeWithText(poster.content!!).performClick()
        // Tapping a poster only records the start of DetailActivity; the intent is captured here
        // and launched by hand below.
        val intent: Intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component?.className)

        fun theme() = runBlocking { ThemeManager.themeFlow.first() }
        val before = theme()
        val requests = AtomicInteger()
        // Wraps the real comments route to count requests; it is restored after the scenario
        // closes.
        val listComments = Backend.routes.getValue("/recommend/comments")
        Backend.route("/recommend/comments") { requests.incrementAndGet(); listComments(it) }
        ActivityScenario.launch<DetailActivity>(intent).use { scenario ->
            lateinit var activity: DetailActivity
            scenario.onActivity { activity = it }
            val comments = ViewModelProvider(activity)[DetailPageViewModel::class.java].commentsFlow
            // Switches to whichever theme is not current, so the open detail page must recompose.
            val theme = if (theme() == ThemeId.NIGHT) ThemeId.DAY else ThemeId.NIGHT
            ThemeManager.updateTheme(theme) // the page recomposes in another theme
            waitFor { theme() == theme }
            rule.waitForIdle()
            rule.onNodeWithText("评论").performClick()
            rule.onNode(hasSetTextAction()).performTextInput("太短了")
            clickPublish()
            // A comment of under 10 characters is refused with a toast.
            waitForToast("评论至少需要10个字")
            val comment = "这是一条足够长的评论 ${System.nanoTime()}"
            // Replaces rather than appends, since the field still holds the refused short text.
            rule.onNode(hasSetTextAction()).performTextReplacement(comment)
            clickPublish()
            waitFor { comments.value.firstOrNull()?.content == comment }

            // Tapping the comment makes the next publish a reply to it, and the reply then shows
            // first under that comment.
            rule.onNodeWithText(comment).performClick()
            val reply = "这是对那条评论的回复 ${System.nanoTime()}"
            rule.onNode(hasSetTextAction()).performTextInput(reply)
            clickPublish()
            waitFor { comments.value.first().subCommentList?.firstOrNull()?.content == reply }
            rule.onNodeWithText(reply).assertExists()
            assertEquals(1, requests.get()) // fetched once, not again on the theme's recomposition
            val stored = runBlocking { DetailPageService.requestComments(poster.id) }
            assertEquals(comment, stored.first().content)
            assertEquals(reply, stored.first().subCommentList?.first()?.content)
        }
        // Restores the original route and theme so later tests start as before.
        Backend.route("/recommend/comments", listComments)
        ThemeManager.updateTheme(before)
        waitFor { theme() == before }
    }

    @Test
    fun detailOpenedWithOnlyAnIdFetchesThePoster() {
        val poster = publish("只带编号打开的海报 ${System.nanoTime()}")
        // The intent carries only poster_id, so the screen must fetch the poster itself before its
        // content can show.
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java).putExtra("poster_id", poster.id)
        ActivityScenario.launch<DetailActivity>(intent).use {
            waitFor { rule.onAllNodes(hasText(poster.content!!)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun posterSurvivesAParcelRoundTrip() {
        // Every field holds a distinct value, so any mix-up in field order while writing or
        // reading makes the objects differ.
        val poster = RecommendPoster(1, 2, "content", "title", 3, 4, 5, 6, "name", "header", 7)
        val parcel = Parcel.obtain()
        poster.writeToParcel(parcel, 0)
        // Rewinds to the start before reading back what was written.
        parcel.setDataPosition(0)
        assertEquals(poster, RecommendPoster.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
