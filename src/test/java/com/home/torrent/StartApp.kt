package com.home.torrent

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import com.home.torrent.main.page.MainActivity
import com.tencent.mmkv.MMKV
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of the test run): starts the backend's stand-in, opens MainActivity under
 * Robolectric, then shows each tab in turn, printing the texts on screen and writing target/start-<tab>.png.
 * -Dkeyword=... searches the first tab for it; -Dlocal=true uses the in-app data sources instead of the backend's API.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    init {
        useBackend()
        MMKV.defaultMMKV().encode("torrent_api_use_local", System.getProperty("local") == "true")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val titles = listOf(R.string.tab_title_1, R.string.tab_title_2, R.string.tab_title_3, R.string.tab_title_4, R.string.tab_title_5)
            .map { rule.activity.getString(it) }
        titles.forEachIndexed { index, title ->
            rule.onNodeWithText(title).performClick()
            if (index == 0) System.getProperty("keyword")?.let { keyword ->
                rule.onNode(hasSetTextAction()).performTextInput(keyword)
                rule.onNodeWithContentDescription("搜索").performClick()
            }
            repeat(5) { Thread.sleep(300); rule.waitForIdle() }
            val texts = Regex("""Text = '\[(.*?)]'""").findAll(rule.onRoot(useUnmergedTree = true).printToString(Int.MAX_VALUE))
                .map { it.groupValues[1] }.toList()
            println("== tab ${index + 1} ($title): ${texts.joinToString(" | ")}")
            val view = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/start-${index + 1}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
