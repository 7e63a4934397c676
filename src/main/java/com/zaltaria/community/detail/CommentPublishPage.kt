/*
 * Shows a modal bottom sheet, half the screen tall, where the user types a comment and sends it
 * through onPublish. The typed text lives in one remembered state: the text field writes it, and
 * the title row reads it both to enable publishing and to supply the text. Publishing only hands
 * the text to the caller, and the sheet neither clears nor closes itself, so the caller decides
 * what happens next. Dismissing the sheet and the title's back action both route to onClose.
 */
package com.zaltaria.community.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltaria.community.recommend.page.PublishTitle
import com.zaltaria.widget.theme.LocalHomeColors
import com.home.torrent.R

/** Bottom sheet with a text field for writing and publishing a comment. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentPublishPage(onClose: () -> Unit = { }, onPublish: (String) -> Unit = { }) {
    // Starts empty, so publishing is off until something is typed; the text persists across
    // recompositions while the sheet stays in composition.
    val content = remember { mutableStateOf("") }
    // fillMaxHeight(0.5f) limits the sheet to half the available height, and zero window insets
    // keep system-bar padding out of the sheet.
    ModalBottomSheet(
        onDismissRequest = { onClose.invoke() },
        modifier = Modifier.fillMaxWidth().fillMaxHeight(0.5f),
        dragHandle = null,
        windowInsets = WindowInsets(0.dp),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalHomeColors.current.backgroundColor),
            ) {
                // Enabling uses isNotBlank, so "   " keeps publishing off while " a" turns it on;
                // the text is read at click time and passed untrimmed.
                PublishTitle(
                    modifier = Modifier.padding(15.dp).fillMaxWidth().wrapContentHeight(),
                    isEnable = content.value.isNotBlank(),
                    onBack = { onClose.invoke() },
                    onPublish = { onPublish.invoke(content.value) },
                )
                // A 1dp line in the divider colour separates the title row from the input.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = LocalHomeColors.current.dividerColor),
                )

                // Matching the indicator colours to the background hides the underline; the field
                // grows to at most 240dp or 15 lines, whichever is reached first.
                TextField(
                    value = content.value,
                    onValueChange = { content.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 240.dp),
                    textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
                    placeholder = { Text(text = stringResource(R.string.comment_input_hint)) },
                    maxLines = 15,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = LocalHomeColors.current.textColor,
                        unfocusedTextColor = LocalHomeColors.current.textColor,
                        focusedContainerColor = LocalHomeColors.current.backgroundColor,
                        unfocusedContainerColor = LocalHomeColors.current.backgroundColor,
                        disabledContainerColor = LocalHomeColors.current.backgroundColor,
                        focusedIndicatorColor = LocalHomeColors.current.backgroundColor,
                        unfocusedIndicatorColor = LocalHomeColors.current.backgroundColor,
                    ),
                )
                // Closes the input area with a 1dp line in the border colour, which differs from
                // the divider above.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = LocalHomeColors.current.borderColor),
                )
            }
        },
    )
}
