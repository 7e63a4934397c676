/*
 * Holds the composable lambdas that build the main screen, kept as companion-object values so each
 * is created once and then reused. The activity chain nests outward in: the theme lambda collects
 * the theme id, resolves a dark flag and wraps the surface lambda in AppTheme. The surface lambda
 * fills the screen with the themed surface colour and hosts the navigation router. The main-page
 * lambdas map a pager index to one of five pages, and add two lambdas that draw nothing.
 */
package com.home.torrent.main.page

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Surface
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.home.torrent.cloud.page.TorrentCloudPage
import com.home.torrent.collect.page.TorrentCollectPage
import com.home.torrent.main.page.nav.MainNavigationRouter
import com.home.torrent.search.page.TorrentSearchPage
import com.home.torrent.user.mine.page.MinePage
import com.zaltaria.community.recommend.page.RecommendFeedPage
import com.zaltaria.widget.theme.AppTheme
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.theme.ThemeId
import com.zaltaria.widget.theme.ThemeManager

/**
 * Composable lambda singletons of [MainActivityKt] and [MainPageKt].
 */
@Suppress("FunctionName", "ObjectPropertyName")
internal class ComposableSingletons {

    /**
     * Each lambda here names the next only inside its own body, so the chain is resolved when it
     * is composed, not when the companion object is initialised.
     */
    internal class MainActivityKt {
        companion object {

            /**
             * Lambda 1
             */
            val navigationRouterComposable: @Composable () -> Unit = {
                MainNavigationRouter()
            }

            /**
             * Lambda 2
             */
            val surfaceComposable: @Composable () -> Unit = {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = LocalHomeColors.current.surfaceColor,
                    content = navigationRouterComposable
                )
            }

            /**
             * Lambda 3
             */
            val themeSwitchComposable: @Composable () -> Unit = {
                val themeId: ThemeId = ThemeManager.themeFlow.collectAsStateWithLifecycle(ThemeId.AUTO).value
                val isDarkMode: Boolean = when (themeId) {
                    // Until the flow emits, the initial value AUTO lands here, so the first frame
                    // follows the system setting.
                    ThemeId.AUTO -> {
                        isSystemInDarkTheme()
                    }
                    // NIGHT and DAY fix the flag whatever the system setting is.
                    ThemeId.NIGHT -> {
                        true
                    }
                    ThemeId.DAY -> {
                        false
                    }
                }
                // The surface and the pages below read LocalHomeColors, so they must stay
                // inside AppTheme to get the colours for the resolved dark flag.
                AppTheme(isDarkMode, surfaceComposable)
            }
        }
    }

    /**
     * The tab-row lambda receives the tab positions but ignores them.
     */
    internal class MainPageKt {
        companion object {

            /**
             * Lambda 1
             */
            val pagerContentComposable: @Composable PagerScope.(Int) -> Unit = { page ->
                val toolbarHeight = 60.dp
                // Padding comes before fillMaxSize and background, so the page starts 60.dp below
                // the top, under the tab row, and the background leaves that strip uncovered.
                Box(
                    modifier = Modifier.padding(top = toolbarHeight).fillMaxSize()
                        .background(color = LocalHomeColors.current.pageBackgroundColor)
                ) {
                    // Indices 0 to 3 each pick a fixed page, and any other index falls to
                    // MinePage. For example, page 4, page 7 and page -1 all show MinePage.
                    when (page) {
                        0 -> TorrentSearchPage()
                        1 -> TorrentCollectPage()
                        2 -> TorrentCloudPage()
                        3 -> RecommendFeedPage()
                        else -> MinePage()
                    }
                }
            }

            /**
             * Lambda 2
             */
            val tabRowComposable: @Composable (List<TabPosition>) -> Unit = {
                // This lambda adds no UI.
            }

            /**
             * Lambda 3
             */
            val emptyComposable: @Composable () -> Unit = {
                // This lambda adds no UI.
            }
        }
    }
}
