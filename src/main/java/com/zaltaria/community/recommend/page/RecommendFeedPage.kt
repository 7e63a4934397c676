/*
 * Builds the recommend feed screen: a scrolling list of poster cards, a title header drawn over
 * it, a floating publish button, and the publish page when the state asks for it. All data comes
 * from the view model's UI state. User actions go back to the view model as calls: deleting on
 * long-press, loading at the list end, and opening or closing the publish page. The new state then
 * recomposes the page. Tapping a card starts the detail activity and passes the poster as extras.
 */
package com.zaltaria.community.recommend.page

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zaltaria.community.card.PosterOption
import com.zaltaria.community.card.PosterOptionDialog
import com.zaltaria.community.card.TitlePosterCard
import com.zaltaria.community.detail.DetailActivity
import com.zaltaria.community.recommend.model.PosterType
import com.zaltaria.community.recommend.vm.RecommendPageViewModel
import com.zaltaria.utils.formatDate
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.ui.TitleHeader

@Composable
fun RecommendFeedPage() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the same view
    // model and its list survive recomposition and configuration changes.
    val vm: RecommendPageViewModel = viewModel()
    // Collection runs only while the lifecycle is at least STARTED, and every emitted state
    // recomposes the readers below.
    val recommendPageState by vm.uiState.collectAsStateWithLifecycle()
    // The page must be hosted with an Activity as its context, because the cast throws otherwise.
    // The activity is used only to start the detail screen.
    val activity = LocalContext.current as Activity

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalHomeColors.current.base)
            .statusBarsPadding()
    ) {
        LazyColumn(
            Modifier
                .padding(15.dp)
                .fillMaxWidth()
        ) {
            item {
                // This top gap keeps the first card clear of the area where the title header is
                // drawn over the list.
                Spacer(Modifier.height(44.dp))
            }
            // Keying by id keeps each card's remembered menu state with its poster after a
            // deletion shifts the indices. The view model keeps the ids unique, as LazyColumn needs.
            items(recommendPageState.list.size, key = { index ->
                recommendPageState.list[index].id.toString()
            }) { index ->
                val data = recommendPageState.list[index]
                // Each item remembers its own flag, and the flag starts false. A long press sets
                // it, and any dialog choice clears it.
                var menuClickState by remember { mutableStateOf(false) }
                // Only posters of the DEFAULT type get the option dialog. For other types, a long
                // press sets the flag but shows nothing.
                if (menuClickState && data.type == PosterType.DEFAULT.value)
                    PosterOptionDialog(onClicked = {
                        if (it == PosterOption.DELETE) {
                            // The card is not removed here. It disappears when the view model
                            // emits a list without this id.
                            vm.deletePoster(data.id)
                        }
                        menuClickState = false
                    })
                TitlePosterCard(
                    userName = data.userName ?: "",
                    date = formatDate(data.date),
                    header = data.userHeader,
                    content = data.content ?: "",
                    type = data.type,
                    click = {
                        activity.startActivity(Intent(activity, DetailActivity::class.java).apply {
                            putExtra("poster_id", data.id)
                            // The whole poster object is passed alongside its id, which compiles
                            // only because its type is Parcelable or Serializable.
                            putExtra("poster_content", data)
                        })
                    },
                    onLongClick = {
                        menuClickState = true
                    })
                // To make spacing
                Spacer(modifier = Modifier.height(15.dp))
            }
            item {
                Spacer(Modifier.height(100.dp))
                // Reaching the end of the list requests the next page, from an effect: called from
                // the composition itself, a page that came back at once was written to the state in
                // the middle of the list's measure pass, and the list never laid it out.
                if (!recommendPageState.loadFinish) {
                    // The effect is keyed on the whole state, so each new state restarts it. While
                    // this footer stays composed and loadFinish is false, every arriving page
                    // triggers one more request.
                    LaunchedEffect(recommendPageState) {
                        vm.loadPoster(fullRefresh = false)
                    }
                }
            }
        }

        // It is composed after the list in the same Box, so it is drawn on top of the scrolling
        // cards.
        TitleHeader(
            title = "推荐",
            color = LocalHomeColors.current.primary
        )

        // publish button
        Box(modifier = Modifier
            .padding(end = 15.dp, bottom = 80.dp)
            .align(Alignment.BottomEnd)
            .shadow(5.dp, RoundedCornerShape(100.dp))
            .background(
                LocalHomeColors.current.middle, RoundedCornerShape(100.dp)
            )
            .padding(10.dp)
            .clickable {
                // The button only flips publishState in the view model, and the state then decides
                // whether the publish page is shown.
                vm.togglePublishDialog(true)
            }) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "",
                Modifier.size(24.dp),
                tint = LocalHomeColors.current.iconTint
            )
        }
    }
    // This is composed outside the Box, after it, so the publish page is drawn over the whole
    // feed. Closing it resets publishState through the view model.
    if (recommendPageState.publishState) {
        PublishPage(
            onClose = { vm.togglePublishDialog(false) }
        )
    }
}
