/*
 * Opens one poster's detail page: it reads the poster id and an optional poster object from the
 * launching intent, hands them to DetailPageViewModel, and renders PosterDetailPage from the view
 * model's poster and comment flows. The theme flow from ThemeManager decides dark or light mode.
 * Publishing a comment is forwarded to the view model together with the intent's poster id.
 */
package com.zaltaria.community.detail

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zaltaria.community.detail.vm.DetailPageViewModel
import com.zaltaria.community.recommend.model.RecommendPoster
import com.zaltaria.widget.theme.AppTheme
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.theme.ThemeId
import com.zaltaria.widget.theme.ThemeManager

class DetailActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields -1, and that value still reaches loadPoster, loadComments and
        // publishComment unchanged.
        val posterId = intent.getLongExtra("poster_id", -1)
        // API 33 and up use the class-typed overload; older releases only have the untyped one,
        // which is deprecated from 33 on.
        val poster = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("poster_content", RecommendPoster::class.java)
        } else {
            intent.getParcelableExtra<RecommendPoster?>("poster_content")
        }
        setContent {
            // viewModel() scopes the view model to this activity, so the poster and comment flows
            // outlive recompositions of this content.
            val vm: DetailPageViewModel = viewModel()
            // A poster carried in the intent is used as is; otherwise it is fetched by id.
            // Comments are always fetched by id. Both happen once, not on each recomposition.
            LaunchedEffect(Unit) {
                if (poster != null) {
                    vm.setPoster(poster)
                } else {
                    vm.loadPoster(posterId)
                }
                vm.loadComments(posterId)
            }

            // Starts as AUTO until ThemeManager emits, and collection pauses while the activity is
            // below STARTED.
            val themeId by ThemeManager.themeFlow.collectAsStateWithLifecycle(ThemeId.AUTO)
            val commentsState = vm.commentsFlow.collectAsStateWithLifecycle()
            val posterState = vm.posterFlow.collectAsStateWithLifecycle()

            // For example, AUTO on a device set to dark mode gives true; NIGHT and DAY ignore the
            // system setting.
            val isDark = when (themeId) {
                ThemeId.AUTO -> {
                    isSystemInDarkTheme()
                }

                ThemeId.NIGHT -> {
                    true
                }

                ThemeId.DAY -> {
                    false
                }
            }
            AppTheme(darkTheme = isDark) {
                // The page renders once the poster, carried in the intent or fetched, is set.
                posterState.value?.let {
                    PosterDetailPage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(LocalHomeColors.current.background),
                        poster = it,
                        comments = commentsState.value,
                        onPublish = { comment, parentId ->
                            vm.publishComment(posterId, comment, parentId)
                        }
                    )
                }

            }
        }
    }
}
