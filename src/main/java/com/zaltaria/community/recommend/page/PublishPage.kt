/*
 * Shows a full-screen dialog where the user writes a post with a title and a body, then publishes
 * it through RecommendPageViewModel. PublishPage keeps both texts in remembered state and gives
 * PublishTitle a flag that is true only when the body is not blank, plus callbacks for closing and
 * publishing. PublishTitle draws the header: a close icon, a centered heading, and a publish
 * button that shows a toast instead of publishing while the flag is false. Publishing passes the
 * current texts to the view model and then closes through the same onClose used for dismissal.
 */
package com.zaltaria.community.recommend.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zaltaria.community.recommend.vm.RecommendPageViewModel
import com.zaltaria.widget.theme.LocalHomeColors
import com.home.torrent.R
import toast.ToastUtil

@Composable
fun PublishPage(
    onClose: () -> Unit = {},
) {
    // Turning off usePlatformDefaultWidth lets the content take the full window width instead of
    // the narrower platform dialog width. A back press or outside tap only calls onClose, so the
    // caller decides whether the dialog actually goes away.
    Dialog(
        onDismissRequest = { onClose() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The view model is resolved from the view model store owner seen by the dialog content,
        // so publishPoster acts on whichever instance that owner holds.
        val model: RecommendPageViewModel = viewModel()
        // Both texts live in plain remember inside the dialog content, so they are dropped when
        // the dialog leaves composition or the activity is recreated; each opening starts empty.
        val title = remember { mutableStateOf("") }
        val content = remember { mutableStateOf("") }
        Box(
            modifier = Modifier.fillMaxSize().background(LocalHomeColors.current.backgroundColor)
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // Only the body decides the flag: title "" with body "a" can publish with an empty
                // title, while body "   " is blank and shows the hint. onPublish calls onClose
                // right after publishPoster, without waiting for any result from it.
                PublishTitle(
                    Modifier.padding(15.dp).fillMaxWidth().wrapContentHeight(),
                    isEnable = content.value.isNotBlank(),
                    onBack = {
                        onClose()
                    },
                    onPublish = {
                        model.publishPoster(
                            title = title.value,
                            content = content.value
                        )
                        onClose()
                    }
                )
                // The 1dp dividers use the theme divider color to separate the header, the title
                // field and the body field.
                Spacer(Modifier.fillMaxWidth().height(1.dp).background(LocalHomeColors.current.dividerColor))
                // The indicator colors match the background, so the usual underline of the field
                // is hidden and only the dividers mark its edges. The title is bold 16sp, at least
                // 60dp tall, and shows up to 15 lines.
                TextField(
                    value = title.value,
                    onValueChange = { title.value = it },
                    modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 60.dp),
                    textStyle = LocalTextStyle.current.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold),
                    placeholder = {
                        Text(text = stringResource(R.string.publish_page_edit_title))
                    },
                    maxLines = 15,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = LocalHomeColors.current.textColor,
                        unfocusedTextColor = LocalHomeColors.current.textColor,
                        focusedContainerColor = LocalHomeColors.current.backgroundColor,
                        unfocusedContainerColor = LocalHomeColors.current.backgroundColor,
                        disabledContainerColor = LocalHomeColors.current.backgroundColor,
                        unfocusedIndicatorColor = LocalHomeColors.current.backgroundColor,
                        focusedIndicatorColor = LocalHomeColors.current.backgroundColor,
                    )
                )
                Spacer(Modifier.fillMaxWidth().height(1.dp).background(LocalHomeColors.current.dividerColor))
                // The body field uses the same colors as the title field, with 14sp text, at least
                // 240dp of height and up to 15 visible lines.
                TextField(
                    value = content.value,
                    onValueChange = { content.value = it },
                    modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 240.dp),
                    textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
                    placeholder = {
                        Text(text = stringResource(R.string.publish_page_edit_content))
                    },
                    maxLines = 15,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = LocalHomeColors.current.textColor,
                        unfocusedTextColor = LocalHomeColors.current.textColor,
                        focusedContainerColor = LocalHomeColors.current.backgroundColor,
                        unfocusedContainerColor = LocalHomeColors.current.backgroundColor,
                        disabledContainerColor = LocalHomeColors.current.backgroundColor,
                        unfocusedIndicatorColor = LocalHomeColors.current.backgroundColor,
                        focusedIndicatorColor = LocalHomeColors.current.backgroundColor,
                    )
                )
                Spacer(Modifier.fillMaxWidth().height(1.dp).background(LocalHomeColors.current.dividerColor))
            }
        }
    }
}

@Composable
fun PublishTitle(
    modifier: Modifier = Modifier,
    isEnable: Boolean = true,
    onBack: () -> Unit = {},
    onPublish: () -> Unit = {},
) {
    Box(
        modifier = modifier
    ) {
        // Tapping the icon calls onBack, which PublishPage connects to onClose.
        Icon(
            Icons.Default.Close,
            "",
            modifier = Modifier.align(Alignment.CenterStart).clickable {
                onBack()
            },
            tint = LocalHomeColors.current.textColor
        )
        // The hint string is read here during composition because stringResource can't be called
        // inside the click lambda, which runs outside composition.
        val lessWord = stringResource(R.string.publish_page_less_word)
        Text(
            text = stringResource(R.string.publish_page_title),
            color = LocalHomeColors.current.textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.align(Alignment.Center)
        )
        // The modifier order sets the layout: an outer 5dp margin, then the rounded button-colored
        // background, then 10dp by 4dp of inner padding around the text, then the click handler.
        Text(
            text = stringResource(R.string.publish_page_publish),
            color = LocalHomeColors.current.buttonTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(5.dp).align(Alignment.CenterEnd)
                .background(LocalHomeColors.current.buttonColor, RoundedCornerShape(5.dp))
                .padding(10.dp, 4.dp)
                .clickable {
                    // Publishing is blocked while the content is blank; show the hint instead
                    if (!isEnable) {
                        ToastUtil.show(lessWord)
                        // Leaving the lambda here means onPublish never runs when isEnable is
                        // false.
                        return@clickable
                    }
                    // It is reached only when isEnable is true; in PublishPage this publishes the
                    // post and closes the dialog.
                    onPublish()
                },
        )
    }
}
