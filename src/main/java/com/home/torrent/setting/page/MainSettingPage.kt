/*
 * Renders the settings screen as a title header over a card-colored list holding switches for the
 * API mode and the theme. The API switch keeps its value in the default MMKV store and in local
 * Compose state. The theme switches hold no state of their own. They read ThemeManager.themeFlow
 * and write through ThemeManager.updateTheme, so a change shows up once the flow emits it.
 */
package com.home.torrent.setting.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.home.torrent.R
import com.home.torrent.setting.widget.SwitchSettingView
import com.tencent.mmkv.MMKV
import com.zaltaria.widget.theme.LocalHomeColors
import com.zaltaria.widget.theme.ThemeId
import com.zaltaria.widget.theme.ThemeManager
import com.zaltaria.widget.ui.TitleHeader

@Composable
internal fun MainSettingPage() {
    val colors = LocalHomeColors.current
    // The background is applied before safeDrawingPadding, so the color also fills the area behind
    // the system bars while the content stays inside the safe area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .safeDrawingPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitleHeader(title = stringResource(id = R.string.settings), color = colors.titleColor, backgroundColor = colors.background)
            LazyColumn(
                modifier = Modifier
                    .background(colors.cardColor)
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                item {
                    // the stored flag means the local API is used, the switch shows the online state
                    val onlineEnable = remember {  mutableStateOf ( MMKV.defaultMMKV().decodeBool("torrent_api_use_local").not()) }
                    Spacer(modifier = Modifier.fillMaxWidth().height(10.dp))
                    // On first run the key is absent, so decodeBool returns false and the switch
                    // starts in the online state. Turning the switch on stores false, and turning
                    // it off stores true. The remembered state is updated after the write.
                    SwitchSettingView(
                        title = if (onlineEnable.value) stringResource(id = R.string.use_online_api) else stringResource(id = R.string.use_local_api),
                        checked = onlineEnable.value,
                        onClick = {
                            MMKV.defaultMMKV().encode("torrent_api_use_local", it.not())
                            onlineEnable.value = it
                        }
                    )

                    // The state is AUTO until the flow emits, so the follow-system switch starts
                    // checked and the dark-mode switch is hidden until then.
                    val themeId = ThemeManager.themeFlow.collectAsStateWithLifecycle(ThemeId.AUTO)
                    Spacer(modifier = Modifier.fillMaxWidth().height(10.dp))
                    // Turning follow-system off always lands on DAY and does not restore an
                    // earlier NIGHT choice.
                    SwitchSettingView(
                        title = stringResource(id = R.string.theme_follow_system),
                        checked = themeId.value == ThemeId.AUTO,    // display
                        onClick = { enable ->                    // setEnable
                            val theme = if (enable) ThemeId.AUTO else ThemeId.DAY
                            ThemeManager.updateTheme(theme)
                        }
                    )
                    // The dark-mode switch appears only for a manual theme. Its click chooses
                    // between NIGHT and DAY and never AUTO, so toggling it keeps it visible. For
                    // example, NIGHT shows it checked, and a click sets DAY, which shows it
                    // unchecked.
                    if (themeId.value != ThemeId.AUTO) {
                        Spacer(modifier = Modifier.fillMaxWidth().height(10.dp))
                        SwitchSettingView(
                            title = stringResource(id = R.string.dark_mode),
                            checked = themeId.value == ThemeId.NIGHT,    // display
                            onClick = { enable ->                    // setEnable
                                val theme = if (enable) ThemeId.NIGHT else ThemeId.DAY
                                ThemeManager.updateTheme(theme)
                            }
                        )
                    }
                }

            }
        }
    }
}
