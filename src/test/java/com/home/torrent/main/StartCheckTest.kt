/*
 * Launches MainActivity against Backend with a start config and checks what the start check shows.
 * The config is written to a temporary JSON file whose path goes in the backend.config system
 * property. The tests cover the tab bar, notices on the mine tab and the links they open, the
 * forbidden dialog, and update dialogs with or without a cancel button. The property is cleared
 * after each launch, so one test's config does not reach the next.
 */
package com.home.torrent.main

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.home.torrent.main.page.MainActivity
import com.home.torrent.useBackend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The start, the start check's dialogs from configs served by the backend's stand-in, and notices. */
@RunWith(RobolectricTestRunner::class)
class StartCheckTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun start(config: String, check: (Activity) -> Unit) {
        useBackend()
        // createTempFile makes a fresh file on each call, so no two tests share a config file; the
        // property is set before launch so the start request reads it.
        System.setProperty("backend.config", File.createTempFile("config", ".json").apply { writeText(config) }.path)
        try {
            // use closes the scenario when check returns, and onActivity runs its block before
            // returning, so activity is set by the time check runs.
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                lateinit var activity: Activity
                scenario.onActivity { activity = it }
                check(activity)
            }
        } finally {
            // Cleared in finally, so even a failing check leaves no config behind for the next
            // test.
            System.clearProperty("backend.config")
        }
    }

    private fun waitFor(text: String) =
        rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Counts nodes with exactly this text, so 0 means the label is not on screen at all.
     */
    private fun count(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun showsTabsPagesAndNotices() = start("""{"noticeList":[{"title":"帮助","actionUrl":"https://notice.example/help"},{"title":"无链接"}]}""") {
        listOf("搜索", "收藏", "云端", "推荐", "我的").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        rule.onNodeWithText("我的").performClick()
        waitFor("帮助")
        rule.onNodeWithText("设置").assertIsDisplayed()
        rule.onNodeWithText("无链接").performClick()
        // A notice without actionUrl starts nothing when tapped, while one with an actionUrl
        // starts an activity carrying that URL as its data.
        assertEquals(null, shadowOf(it).nextStartedActivity)
        rule.onNodeWithText("帮助").performClick()
        assertEquals("https://notice.example/help", shadowOf(it).nextStartedActivity.dataString)
    }

    @Test
    fun forbiddenConfigShowsOnlyItsDialog() = start("""{"forbidden":true,"newVersionCode":99}""") {
        // With forbidden set, only its dialog appears, with a confirm button and no cancel, even
        // though newVersionCode 99 would otherwise ask for an update.
        waitFor("无法使用")
        rule.onNodeWithText("确定").assertIsDisplayed()
        assertEquals(0, count("取消"))
    }

    @Test
    fun updateConfirmOpensTheUrlAndCancelCloses() = start("""{"newVersionCode":2,"updateTitle":"新版本","updateUrl":"https://update.example/app"}""") {
        waitFor("新版本")
        // Confirm starts an ACTION_VIEW intent on updateUrl, and cancel then dismisses the dialog.
        rule.onNodeWithText("确定").performClick()
        val intent = shadowOf(it).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://update.example/app", intent.action to intent.dataString)
        rule.onNodeWithText("取消").performClick()
        assertEquals(0, count("新版本"))
    }

    @Test
    fun forcedUpdateHasNoCancel() = start("""{"newVersionCode":2,"updateTitle":"新版本","updateForce":true}""") {
        waitFor("新版本")
        assertEquals(0, count("取消"))
    }

    @Test
    fun installedVersionShowsNoDialog() = start("""{"newVersionCode":1,"updateTitle":"新版本"}""") {
        // There is nothing to wait for when no dialog is expected, so the test sleeps and idles;
        // newVersionCode 1 must not count as newer than the installed version.
        Thread.sleep(500)
        rule.waitForIdle()
        assertEquals(0, count("新版本"))
    }
}
