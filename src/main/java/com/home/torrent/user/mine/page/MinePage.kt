/*
 * Renders the "mine" screen: a header card with the current user or a login prompt, followed by a
 * column of setting-style rows. MinePage collects UserViewModel's UI state and sends taps back to
 * the view model. The header's login tap opens a full-screen login dialog, and both finishing and
 * dismissing that dialog call refreshUser. The logout row and its confirmation exist only while
 * user info is present. Notice rows come from the app config and open their URLs in an external
 * viewer.
 */
package com.home.torrent.user.mine.page

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.home.torrent.R
import com.home.torrent.main.service.HomeAppConfigService
import com.home.torrent.setting.page.SettingActivity
import com.home.torrent.setting.widget.SettingItemView
import com.home.torrent.user.login.page.LoginPage
import com.home.torrent.user.vm.UserViewModel
import com.zaltaria.account.bean.User
import com.zaltaria.utils.formatDate
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.ui.CommonAlertDialog
import kotlinx.coroutines.launch

/**
 * Shows the avatar, name, uid and registration date for a user, or a not-logged-in header with a
 * tappable login label when user is null; the defaults let it be called with no arguments.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HeaderCard(
    user: User? = null,
    onLoginClick: () -> Unit = {}
) {
    val colors = LocalHomeColors.current
    val shape = RoundedCornerShape(5.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colors.card, shape)
            .padding(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null user or icon the request data is null, so the default avatar is shown; the
        // error painter also covers failed loads.
        val image = ImageRequest.Builder(LocalContext.current).data(user?.icon).placeholder(R.drawable.avatar_default).build()
        // A corner radius of 1000.dp is far more than half of the 48dp side, so the clipped avatar
        // is drawn as a circle.
        AsyncImage(model = image, placeholder = painterResource(R.drawable.avatar_default), error = painterResource(R.drawable.avatar_default), contentDescription = null,
            modifier = Modifier
                .padding(10.dp)
                .clip(RoundedCornerShape(1000.dp))
                .size(48.dp),
            alignment = Alignment.Center
        )
        Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            Column(modifier = Modifier.wrapContentWidth().align(Alignment.CenterStart)) {
                // A null, empty or whitespace-only userName shows the not_login string instead.
                Text(
                    text = user.let { if (it?.userName.isNullOrBlank()) stringResource(R.string.not_login) else it?.userName ?: "" },
                    color = colors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(5.dp))
                FlowRow(modifier = Modifier.wrapContentSize()) {
                    // The uid line is left out entirely when uid is null.
                    user?.uid?.let { uid ->
                        Text(text = stringResource(R.string.uid_format, uid), color = colors.textPrimary, fontSize = 12.sp)
                    }
                    // The registration line appears only when formatDate gives a non-blank string,
                    // so a null result or a blank one hides both the spacer and the text.
                    formatDate(user?.registerTime)?.takeIf { it.isNotBlank() }?.let {
                        // Only the 10dp width matters here: it keeps the date apart from the uid
                        // when both share a FlowRow line.
                        Spacer(modifier = Modifier.height(5.dp).width(10.dp))
                        Text(text = stringResource(R.string.register_time_format, formatDate(user?.registerTime)), color = colors.textPrimary, fontSize = 12.sp)
                    }
                }
            }
            // The login label is drawn only for a null user and sits at the end of the Box, over
            // the same row as the name column.
            if (user == null) {
                Text(
                    text = stringResource(R.string.click_to_login),
                    color = colors.textPrimary,
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .align(Alignment.CenterEnd)
                        .clickable { onLoginClick() }
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MinePage() {
    // The cast fails with ClassCastException unless this composition's context is an Activity,
    // which the rows below need for startActivity.
    val activity = LocalContext.current as Activity
    val vm = viewModel<UserViewModel>()
    // Reading state.value during composition makes the screen recompose on each new UI state;
    // collection pauses while the lifecycle is below STARTED.
    val state = vm.uiStateFlow.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()

    // Closing the dialog and the LoginPage callback both launch refreshUser in this composition's
    // scope; the dialog stays while the showLoginDialog flag in the state is true.
    if (state.value.showLoginDialog) {
        // usePlatformDefaultWidth = false together with fillMaxSize lets the dialog cover the
        // whole window, and WindowInsets(0.dp) adds no extra inset padding.
        AlertDialog(
            onDismissRequest = { scope.launch { vm.refreshUser() } },
            modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets(0.dp)),
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = true
            )
        ) {
            LoginPage {
                scope.launch { vm.refreshUser() }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(LocalHomeColors.current.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty Spacer with statusBarsPadding takes the status bar's height, so the header
        // starts below it.
        Spacer(modifier = Modifier.statusBarsPadding())
        HeaderCard(state.value.userInfo) { scope.launch { vm.showLoginDialog() } }
        Spacer(modifier = Modifier.height(20.dp))
        SettingItemView(stringResource(R.string.setting), icon = Icons.Default.Settings) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
        // If userInfo becomes null while showDialog is still true, the logout confirmation
        // disappears together with the row.
        if (state.value.userInfo != null) {
            if (state.value.showDialog) {
                // Both callbacks call the view model directly rather than through the coroutine
                // scope.
                CommonAlertDialog(
                    title = stringResource(R.string.logout_title),
                    content = stringResource(R.string.logout_message),
                    okText = stringResource(R.string.confirm),
                    cancelText = stringResource(R.string.cancel),
                    onOk = { vm.logout() },
                    onCancel = { vm.hideDialog() }
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            SettingItemView(stringResource(R.string.logout), icon = Icons.Filled.ExitToApp) {
                vm.showDialog()
            }
        }
        // remember has no keys, so the notice list is read once while MinePage stays in
        // composition; config changes after that are not picked up until it re-enters.
        val noticeOptions = remember { HomeAppConfigService.getConfig().noticeList }
        // A null list adds nothing, and entries with a null or blank title are skipped; each kept
        // notice gets a 20dp gap and its own row.
        noticeOptions?.filter { !it.title.isNullOrBlank() }?.forEach { option ->
            option.title?.let { title ->
                Spacer(modifier = Modifier.height(20.dp))
                SettingItemView(title, icon = Icons.Filled.Info) {
                    // A null or blank actionUrl makes the tap do nothing; otherwise an ACTION_VIEW
                    // intent is started, and startActivity throws if no app can handle the URL.
                    option.actionUrl?.takeIf { it.isNotBlank() }?.let { url ->
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }
            }
        }
    }
}
