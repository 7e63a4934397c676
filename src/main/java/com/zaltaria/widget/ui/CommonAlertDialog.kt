/*
 * Shows a modal confirmation dialog with a bold title, a message and up to two text buttons,
 * styled with the theme colors from LocalHomeColors. The dialog keeps no visibility state of its
 * own. It stays on screen for as long as the caller keeps composing it, so the onOk and onCancel
 * callbacks must hide it themselves. A back press or an outside tap goes to onCancel, the same as
 * the cancel button. Each button is composed only when its label is non-null.
 */
package com.zaltaria.widget.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.zaltaria.widget.theme.LocalHomeColors

/**
 * Default values: the title defaults to "Notice", and the content defaults to empty, which still
 * takes up the 20dp padding of the message block. Both callbacks default to no-ops, so a button
 * with a label but no callback does nothing when tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonAlertDialog(
    title: String = "Notice",
    content: String = "",
    okText: String? = null,
    cancelText: String? = null,
    onOk: ()-> Unit = {},
    onCancel: ()->Unit = {},
) {
    // Turning off usePlatformDefaultWidth lets fillMaxWidth(0.75f) set the width. For example, a
    // 400dp-wide window gives a 300dp dialog.
    AlertDialog(
        onDismissRequest = onCancel,
        modifier = Modifier
            .fillMaxWidth(0.75f)
            .windowInsetsPadding(WindowInsets(left = 0.dp)),
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = true
        )
    ) {
        // The colors are read inside the dialog content, so they come from the theme provided
        // around the call site.
        val colors = LocalHomeColors.current
        // This Column's rounded background is the only visible surface of the dialog, because this
        // AlertDialog overload draws nothing behind the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    colors.background,
                    RoundedCornerShape(8.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(vertical = 20.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = colors.textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // The 0.9f width is centered by the Column's CenterHorizontally alignment, so the
            // divider leaves 5% empty at each side.
            Spacer(
                Modifier
                    .fillMaxWidth(0.9f)
                    .height(1.dp)
                    .background(colors.divider)
            )
            Text(
                text = content,
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = colors.textColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Spacer(
                Modifier
                    .fillMaxWidth(0.9f)
                    .height(1.dp)
                    .background(colors.divider)
            )
            // When both labels are set, each button has weight(1f), so the two split the width
            // left after the 0.5dp divider in half. When only one label is set, that button fills
            // the row. When both are null, the row holds nothing.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                cancelText?.let {

                    // The remember call keeps one interaction source for this slot across
                    // recompositions.
                    val cancelInteractionSource = remember { MutableInteractionSource() }
                    // The wrapper lambda is rebuilt only when onCancel changes, so clickable gets
                    // the same onClick instance on every other recomposition.
                    val onCancelClick = remember(onCancel) { { onCancel() } }
                    Text(
                        text = cancelText,
                        modifier = Modifier
                            .padding(vertical = 20.dp)
                            .weight(1f)
                            .wrapContentHeight()
                            .clickable(
                                interactionSource = cancelInteractionSource,
                                indication = null,
                                onClick = onCancelClick
                            ),
                        color = colors.textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }

                okText?.let {
                    // This divider is drawn whenever okText is set, whether or not the cancel
                    // button is present.
                    Spacer(
                        Modifier
                            .width(0.5.dp)
                            .background(colors.divider)
                            .height(20.dp)
                    )
                    val okInteractionSource = remember { MutableInteractionSource() }
                    // As with the cancel button, the click lambda stays the same until onOk
                    // changes.
                    val onOkClick = remember(onOk) { { onOk() } }
                    Text(
                        text = okText,
                        modifier = Modifier
                            .padding(vertical = 20.dp)
                            .weight(1f)
                            .wrapContentHeight()
                            .clickable(
                                interactionSource = okInteractionSource,
                                indication = null,
                                onClick = onOkClick
                            ),
                        color = colors.textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
