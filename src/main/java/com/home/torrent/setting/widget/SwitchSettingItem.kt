/*
 * Draws a full-width settings row with the title at the centre-start and a Material 3 switch at
 * the centre-end, over a flat backgroundColor with no rounded corners or outer margin. The switch
 * is controlled: it only shows the checked parameter and reports toggles through onClick. The
 * caller must keep the state and pass the new value back in, or the switch will not move.
 */
package com.home.torrent.setting.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zaltaria.widget.theme.LocalHomeColors

/**
 * onClick receives the value the switch is asking to change to. For example, with checked = false,
 * a tap calls onClick(true).
 */
@Composable
internal fun SwitchSettingView(
    title: String = "",
    titleColor: Color = LocalHomeColors.current.content,
    backgroundColor: Color = LocalHomeColors.current.card,
    checked: Boolean = false,
    onClick: (Boolean) -> Unit = {}
) {
    // The Box has no clickable modifier, so tapping the title does nothing; only the switch itself
    // responds.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(backgroundColor)
    ) {
        Text(
            modifier = Modifier
                .padding(16.dp)
                .wrapContentHeight()
                .wrapContentWidth()
                .align(Alignment.CenterStart), text = title, color = titleColor, fontSize = 16.sp
        )
        // These colours are rebuilt from the current theme on every recomposition. Making the
        // borders and the checked icon transparent leaves only the thumb and track visible. The
        // unchecked track colour stays at the SwitchDefaults value.
        val colors =
            SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = LocalHomeColors.current.primary,
                checkedBorderColor = Color.Transparent,
                checkedIconColor = Color.Transparent,
                uncheckedBorderColor = Color.Transparent,
                uncheckedThumbColor = LocalHomeColors.current.white
            )
        // The 10dp horizontal padding keeps the switch clear of the row's end edge.
        Switch(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .align(Alignment.CenterEnd), checked = checked, onCheckedChange = {
                onClick.invoke(it)
            }, colors = colors
        )
    }
}
