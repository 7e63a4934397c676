/*
 * Hosts the settings page in an activity whose theme follows ThemeManager.themeFlow. The collected
 * theme id is turned into a dark flag, which is passed to AppTheme, and MainSettingPage is drawn
 * on a full-screen surface in the theme's background color.
 */
package com.home.torrent.setting.page

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zaltaria.widget.theme.AppTheme
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.theme.ThemeId
import com.zaltaria.widget.theme.ThemeManager

class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val themeId = ThemeManager.themeFlow.collectAsStateWithLifecycle(ThemeId.AUTO)
            // The expression has no else branch, so it covers every ThemeId. AUTO defers to the
            // system setting. Each emission recomposes this block, which re-themes the open page.
            val darkTheme = when (themeId.value) {
                ThemeId.NIGHT -> true
                ThemeId.DAY -> false
                ThemeId.AUTO -> isSystemInDarkTheme()
            }
            AppTheme(darkTheme = darkTheme) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = LocalHomeColors.current.background
                ) {
                    MainSettingPage()
                }
            }
        }
    }
}
