/*
 * Builds the tabbed home screen: a horizontal pager fills the safe drawing area, and a 60dp tab
 * row is drawn over its top edge. Both read the same pager state. Tapping a title scrolls the
 * pager, and each title's style is recomputed from the pager's current page, so swiping restyles
 * the titles too. Titles come from string resources unless a caller passes its own list.
 */
package com.home.torrent.main.page

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.home.torrent.R
import com.zaltaria.widget.theme.LocalHomeColors
import kotlinx.coroutines.launch

/**
 * The resources parameter is only read to build the default tabs list, and remember runs those
 * lookups once rather than on every recomposition.
 */
@Composable
fun MainPage(
    resources: Resources = LocalContext.current.resources,
    tabs: List<String> = remember {
        listOf(
            resources.getString(R.string.tab_title_1),
            resources.getString(R.string.tab_title_2),
            resources.getString(R.string.tab_title_3),
            resources.getString(R.string.tab_title_4),
            resources.getString(R.string.tab_title_5)
        )
    }
) {
    // The page count is taken from tabs.size, so with an empty list there are no pages and no
    // titles are drawn.
    val pagerState = rememberPagerState { tabs.size }
    // This scope is tied to MainPage, so a scroll launched by a tap is cancelled if the page
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    val homeColors = LocalHomeColors.current
    // Box stacks its children in declaration order, so the tab row declared after the pager is
    // drawn above it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(homeColors.background)
            .safeDrawingPadding()
    ) {
        // Fills the whole Box; each page starts 60dp down, below the tab row.
        HorizontalPager(
            state = pagerState,
            pageContent = ComposableSingletons.MainPageKt.pagerContentComposable
        )

        TabRow(
            selectedTabIndex = 0,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .shadow(3.dp)
                .height(60.dp)
                .fillMaxWidth(),
            containerColor = homeColors.tabContainerColor,
            indicator = ComposableSingletons.MainPageKt.tabRowComposable,
            divider = ComposableSingletons.MainPageKt.emptyComposable
        ) {
            // A null indication suppresses press feedback, so the only visual sign of a tap is the
            // style change once the page changes.
            val indication = null
            tabs.forEachIndexed { index, title ->
                val interactionSource = remember { MutableInteractionSource() }
                // currentPage changes during swipes and animated scrolls, so the highlight follows
                // the pager, not the last tap.
                val isSelected = pagerState.currentPage == index
                Text(
                    text = title,
                    modifier = Modifier
                        .clickable(interactionSource, indication) {
                            // animateScrollToPage suspends until the animation ends, so it needs a
                            // coroutine; a second tap mid-scroll interrupts the first.
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index)
                            }
                        }
                    ,
                    color =
                    if (isSelected) {
                        homeColors.selectedTabColor
                    } else {
                        homeColors.unselectedTabColor
                    },
                    fontSize = if (isSelected) {
                        // For example, on page 2 the third title is 18sp and bold, while the
                        // others stay 17sp and normal.
                        18.sp
                    } else {
                        17.sp
                    },
                    fontWeight = if (isSelected) {
                        FontWeight.Bold
                    } else {
                        FontWeight.Normal
                    },
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
