/*
 * Drives SettingActivity and MainActivity through ActivityScenario to check the settings switches.
 * The first toggle flips between the online and local API and is stored as torrent_api_use_local,
 * the inverse of its online label, and it persists into a new launch. The other toggles set the
 * theme in ThemeManager. A later MainActivity must follow that theme in its status-bar appearance.
 */
package com.home.torrent.setting

import android.app.Activity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.WindowCompat
import androidx.test.core.app.ActivityScenario
import com.home.torrent.main.page.MainActivity
import com.home.torrent.setting.page.SettingActivity
import com.home.torrent.useBackend
import com.tencent.mmkv.MMKV
import com.zaltaria.widget.theme.ThemeId
import com.zaltaria.widget.theme.ThemeManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings screen: the API switch and the theme switches, kept across restarts and followed by every screen. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Launches the activity, hands the instance to check, and closes the scenario afterwards, so
     * each call starts that screen fresh.
     */
    private fun <T : Activity> open(type: Class<T>, check: (T) -> Unit) =
        ActivityScenario.launch(type).use { scenario ->
            lateinit var activity: T
            scenario.onActivity { activity = it }
            check(activity)
        }

    /**
     * True when status-bar icons are drawn for a light background, so the DAY theme reads true and
     * NIGHT false.
     */
    private fun lightBars(activity: Activity) =
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars

    @Test
    fun apiSwitchIsStoredNegatedAndKept() {
        open(SettingActivity::class.java) {
            rule.onNodeWithText("使用在线接口").assertIsDisplayed()
            // Toggle 0 is the API switch, and tapping it changes its label from online to local.
            rule.onAllNodes(isToggleable())[0].performClick()
            rule.onNodeWithText("使用本地接口").assertIsDisplayed()
        }
        // Read after the scenario has closed: true means local, the negation of the online label
        // the switch started with.
        assertEquals(true, MMKV.defaultMMKV().decodeBool("torrent_api_use_local"))
        // A fresh launch must show local again, so the switch reads the stored value.
        open(SettingActivity::class.java) { rule.onNodeWithText("使用本地接口").assertIsDisplayed() }
    }

    @Test
    fun themeSwitchesChangeTheStoredThemeAndTheColours() {
        useBackend()
        open(SettingActivity::class.java) {
            // Tapping toggle 1 makes a third toggle appear, and the theme then reads DAY with
            // light bars.
            rule.onAllNodes(isToggleable())[1].performClick()
            rule.waitUntil(5000) { rule.onAllNodes(isToggleable()).fetchSemanticsNodes().size == 3 }
            assertEquals(ThemeId.DAY, runBlocking { ThemeManager.themeFlow.first() })
            assertEquals(true, lightBars(it))
            // Toggle 2 switches to night: the bars turn dark and the stored theme becomes NIGHT.
            rule.onAllNodes(isToggleable())[2].performClick()
            rule.waitUntil(5000) { !lightBars(it) }
            assertEquals(ThemeId.NIGHT, runBlocking { ThemeManager.themeFlow.first() })
        }
        // A freshly launched main screen follows the stored night theme with dark bars.
        open(MainActivity::class.java) {
            rule.waitForIdle()
            assertEquals(false, lightBars(it))
        }
    }
}
