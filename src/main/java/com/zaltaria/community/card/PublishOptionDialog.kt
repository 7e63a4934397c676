/*
 * Shows the given poster options as centred, tappable text rows in a modal bottom sheet and
 * reports the chosen option through onClicked. Dismissing the sheet without a choice is reported
 * as CANCEL, so one callback handles both paths.
 */
package com.zaltaria.community.card

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltaria.widget.theme.LocalHomeColors

/**
 * The composable holds no open or closed state of its own, so the caller must stop composing it
 * after onClicked fires to close the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PosterOptionDialog(
    options: List<PosterOption> = listOf(PosterOption.DELETE, PosterOption.CANCEL),
    onClicked: (PosterOption) -> Unit = {},
) {
    ModalBottomSheet(
        onDismissRequest = { onClicked.invoke(PosterOption.CANCEL) },
    ) {
        Spacer(
            modifier = Modifier
                .height(10.dp)
        )
        // Rows follow the list order. The spacer after the CANCEL row is only transparent, so it
        // still takes its 0.5 dp plus 20 dp of padding.
        options.forEach {
            // The clickable comes after wrapContentWidth, so only the text's own width is
            // tappable, not the whole 80% row. With indication null, a tap shows no ripple.
            Text(
                text = it.value,
                color = LocalHomeColors.current.textColor,
                fontSize = 17.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .fillMaxWidth(.8f)
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onClicked.invoke(it) },
            )
            // No visible divider after the cancel option
            Spacer(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(.8f)
                    .height(0.5.dp)
                    .background(
                        color = if (it != PosterOption.CANCEL) LocalHomeColors.current.dividerColor else Color.Transparent
                    )
            )
        }
    }
}
