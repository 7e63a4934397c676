/*
 * Shows an address in a dialog and copies it to the clipboard on request. A tap on the copy text
 * only sets a remembered flag. The next recomposition clears that flag, writes the address to the
 * clipboard, shows a toast and calls onCopy. The title row is the shared lambda from
 * ComposableSingletons, sized by the layout constants at the end.
 */
package com.home.torrent.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltaria.widget.theme.LocalHomeColors
import toast.ToastUtil
import com.home.torrent.R.string as Strings

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CopyAddressDialog(address: String, onCopy: () -> Unit) {
    val copyBtnState = remember { mutableStateOf(false) }
    // 点击复制按钮后,在重组时写入剪贴板、提示并回调
    if (copyBtnState.value) {
        // The flag is cleared before the side effects, so the copy block runs once per click
        // rather than on every later recomposition.
        copyBtnState.value = false
        LocalClipboardManager.current.setText(AnnotatedString(address))
        ToastUtil.show(stringResource(Strings.copySuccess))
        onCopy()
    }
    // A back press or an outside tap ends here and calls onCopy with nothing copied.
    AlertDialog(onDismissRequest = { onCopy() }) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(LocalHomeColors.current.backgroundColor, RoundedCornerShape(10.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 内容:标题、地址、复制按钮
            item(content = ComposableSingletons.CopyAddressDialogKt.copyAddressDialogLambda)
            item {
                // Lets the user select part of the address by hand. Its color is fixed black
                // rather than taken from the theme.
                SelectionContainer {
                    Text(
                        text = address,
                        modifier = Modifier.fillMaxWidth(0.8f).wrapContentHeight(),
                        color = Color.Black,
                        fontSize = 14.sp
                    )
                }
            }
            item {
                // This is the same divider as in the title lambda, and the literal values 0.8, 10
                // and 1 match the constants.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .padding(vertical = 10.dp)
                        .height(1.dp)
                        .background(LocalHomeColors.current.dividerColor)
                )
                // The clickable has no indication, so a tap gives no ripple.
                Text(
                    text = stringResource(Strings.copyButton),
                    modifier = Modifier
                        .padding(vertical = 15.dp)
                        .fillMaxWidth(0.8f)
                        .wrapContentHeight()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // This only flags the request; the clipboard write happens in the
                            // block at the top during recomposition.
                            copyBtnState.value = true
                        },
                    color = LocalHomeColors.current.textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}


// region Layout Parameters
internal val TOP_PADDING_DP  =  15f 
/**
 * The title lambda in ComposableSingletons reads these values. The DP values become padding and
 * height in dp, TEXT_SIZE_SP becomes the font size in sp, and the fraction 0.8f makes the divider
 * 80% of the row width.
 */
internal val TEXT_SIZE_SP  =  16f 
internal val DIVIDER_WIDTH_FRACTION  =  0.8f 
internal val DIVIDER_HEIGHT_DP  =  1f 
internal val DIVIDER_TOP_PADDING_DP  =  10f 
// endregion
