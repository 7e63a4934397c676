package com.home.torrent.main.page

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Surface
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.getCurrentCompositeKeyHash
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.home.torrent.cloud.page.torrentCloudPage
import com.home.torrent.collect.page.TorrentCollectPage
import com.home.torrent.main.page.nav.MainNavigationRouter
import com.home.torrent.search.page.TorrentSearchPage
import com.home.torrent.user.mine.page.MinePage
import com.zaltaria.community.recommend.page.RecommendFeedPage
import com.zaltaria.widget.theme.AppTheme
import com.zaltaria.widget.theme.ThemeId
import com.zaltaria.widget.theme.ThemeManager
import com.zaltaria.widget.theme.getLocalHomeColors

/**
 * Composable lambda singletons of [MainActivityKt] and [MainPageKt].
 */
@Suppress("FunctionName", "ObjectPropertyName")
internal class ComposableSingletons {

    internal class MainActivityKt {
        companion object {

            val instance: MainActivityKt = MainActivityKt()

            /**
             * Lambda 1
             */
            val navigationRouterComposable: (Composer, Int) -> Any? = composableLambdaInstance(
                key = -1328294737,
                tracked = false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) == 2 && composer.skipping) {
                    // Reached only when no input is marked changed and the composer may skip; the
                    // earlier output is kept.
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        // Trace markers are emitted only while a trace is recording; each start is
                        // paired with the end below.
                        traceEventStart(
                            -1328294737,
                            changed,
                            -1,
                            "com.home.torrent.main.page.ComposableSingletons\$MainActivityKt.lambda-1.<anonymous> (MainActivity.kt:34)"
                        )
                    }
                    MainNavigationRouter(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            /**
             * Lambda 2
             */
            val surfaceComposable: (Composer, Int) -> Any? = composableLambdaInstance(
                key = 1636354580,
                tracked = false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1636354580,
                            changed,
                            -1,
                            "com.home.torrent.main.page.ComposableSingletons\$MainActivityKt.lambda-2.<anonymous> (MainActivity.kt:31)"
                        )
                    }
                    // Fills the window with the theme's surfaceColor and hosts the navigation
                    // router as its content.
                    Surface(
                        Modifier.fillMaxSize(),
                        null,
                        composer.consume(getLocalHomeColors()).surfaceColor,
                        Color(0UL),
                        0.dp,
                        0.dp,
                        null,
                        navigationRouterComposable,
                        composer,
                        12582918,
                        122
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            /**
             * Lambda 3
             */
            val themeSwitchComposable: (Composer, Int) -> Any? = composableLambdaInstance(
                key = -1815032546,
                tracked = false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1815032546,
                            changed,
                            -1,
                            "com.home.torrent.main.page.ComposableSingletons\$MainActivityKt.lambda-3.<anonymous> (MainActivity.kt:23)"
                        )
                    }
                    // AUTO is the value used until the theme flow emits, so the system setting
                    // decides the first frame.
                    val themeId: ThemeId = ThemeManager.getThemeFlow().collectAsStateWithLifecycle(
                        ThemeId.AUTO,
                        null,
                        null,
                        null,
                        composer,
                        56,
                        14
                    ).value
                    // isSystemInDarkTheme is called only on the AUTO branch, so the when sits in
                    // its own group to keep later slot positions stable when the theme changes.
                    composer.startReplaceableGroup(937413099)
                    // AUTO follows the system dark setting; NIGHT and DAY force dark and light
                    // whatever the system says.
                    val isDarkMode: Boolean = when (themeId) {
                        ThemeId.AUTO -> {
                            isSystemInDarkTheme(composer, 0)
                        }
                        ThemeId.NIGHT -> {
                            true
                        }
                        ThemeId.DAY -> {
                            false
                        }
                    }
                    composer.endReplaceableGroup()
                    // The surface and the pages below read getLocalHomeColors, so they must stay
                    // inside AppTheme to get the colours for the resolved dark flag.
                    AppTheme(
                        isDarkMode,
                        surfaceComposable,
                        composer,
                        48,
                        0
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }

    internal class MainPageKt {
        companion object {
            val instance: MainPageKt = MainPageKt()

            /**
             * Lambda 1
             */
            val pagerContentComposable: (PagerScope, Int, Composer, Int) -> Any? = composableLambdaInstance(
                key = -1387972474,
                tracked = false
            ) { _: PagerScope, page: Int, composer: Composer, changed: Int ->
                if (isTraceInProgress()) {
                    // Unlike the other lambdas here, this body has no skip check, so it runs on
                    // every call.
                    traceEventStart(
                        -1387972474,
                        changed,
                        -1,
                        "com.home.torrent.main.page.ComposableSingletons\$MainPageKt.lambda-1.<anonymous> (MainPage.kt:66)"
                    )
                }
                val modifier: Modifier.Companion = Modifier
                val toolbarHeight: Dp = 60.dp
                val bgColor: Color = composer.consume(getLocalHomeColors()).pageBackgroundColor
                // Padding comes before fillMaxSize and background, so the background stops 60.dp
                // above the bottom and leaves that strip uncovered.
                val boxModifier: Modifier = modifier.padding(bottom = toolbarHeight).fillMaxSize().background(
                    color = bgColor
                )
                val alignment: Alignment = Alignment.d()
                composer.startReplaceableGroup(733328855)
                // The measure policy is remembered for this alignment, so it is not rebuilt on
                // each recomposition.
                val boxMeasurePolicy: MeasurePolicy = rememberBoxMeasurePolicy(
                    alignment,
                    false,
                    composer,
                    6
                )
                composer.startReplaceableGroup(-1323940314)
                val currentCompositeKeyHash: Int = getCurrentCompositeKeyHash(composer, 0)
                val currentCompositionLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val composeUiNodeFactory: () -> ComposeUiNode = ComposeUiNode.Constructor
                val composable = modifierMaterializerOf(boxModifier)
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                // A layout node is created only while inserting; on recomposition the existing
                // node is reused.
                if (composer.inserting) {
                    composer.createNode(composeUiNodeFactory)
                } else {
                    composer.useNode()
                }
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written to the node only on first insertion or when it differs
                // from the remembered one, not on every recomposition.
                if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                    composer.updateRememberedValue(currentCompositeKeyHash)
                    composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                }
                // Applies boxModifier to the node before the page content is composed into it.
                composable.invoke(SkippableUpdater(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                val boxScopeInstance = BoxScopeInstance
                // Page index picks the screen: 0 search, 1 collect, 2 cloud, 3 recommend feed; any
                // other index, negative or 4 and above, shows MinePage.
                when (page) {
                    0 -> {
                        // Each branch has its own replaceable group with a distinct key, so
                        // switching pages drops the previous page's slots instead of reusing them
                        // for a different page.
                        composer.startReplaceableGroup(-234327751)
                        TorrentSearchPage(composer, 0)
                        composer.endReplaceableGroup()
                    }
                    1 -> {
                        composer.startReplaceableGroup(-234327706)
                        TorrentCollectPage(composer, 0)
                        composer.endReplaceableGroup()
                    }
                    2 -> {
                        composer.startReplaceableGroup(-234327660)
                        torrentCloudPage(composer, 0)
                        composer.endReplaceableGroup()
                    }
                    3 -> {
                        composer.startReplaceableGroup(-234327616)
                        RecommendFeedPage(composer, 0)
                        composer.endReplaceableGroup()
                    }
                    else -> {
                        composer.startReplaceableGroup(-234327568)
                        MinePage(composer, 0)
                        composer.endReplaceableGroup()
                    }
                }
                // Closes, in reverse order, the group, node and two groups opened above; starts
                // and ends must stay balanced or composition fails.
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }

            /**
             * Lambda 2
             */
            val tabRowComposable: (List<TabPosition>, Composer, Int) -> Any? = composableLambdaInstance(
                key = 1626314961,
                tracked = false
            ) { _: List<TabPosition>, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    // Same skip rule as the other lambdas, but tested with this lambda's own mask
                    // on its three parameters.
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1626314961,
                            changed,
                            -1,
                            "com.home.torrent.main.page.ComposableSingletons\$MainPageKt.lambda-2.<anonymous> (MainPage.kt:83)"
                        )
                    }
                    // Only trace events are emitted; this lambda adds no UI.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }

            /**
             * Lambda 3
             */
            val emptyComposable: (Composer, Int) -> Any? = composableLambdaInstance(
                key = -441454222,
                tracked = false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -441454222,
                            changed,
                            -1,
                            "com.home.torrent.main.page.ComposableSingletons\$MainPageKt.lambda-3.<anonymous> (MainPage.kt:85)"
                        )
                    }
                    // Only trace events are emitted; this lambda adds no UI.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }
}
