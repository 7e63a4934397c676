/*
 * Keeps the typed text in saveable state owned by the bar itself, so callers see the text only
 * when it is submitted.
 */
package com.home.torrent.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.home.torrent.R

/**
 * The search bar: the typed text starts as keyword. Submitting it (the keyboard's search action or
 * the search icon) hands the text to onSearchClick, then calls onTextFieldClick so the shown tab
 * is searched with it.
 */
@Composable
fun TorrentSearchBar(
    keyword: String?,
    onTextFieldClick: () -> Unit,
    onSearchClick: (String) -> Unit,
) {
    // Saved across recreation. keyword seeds only the first composition; a later change to keyword
    // does not replace the text already typed.
    var text by rememberSaveable { mutableStateOf(keyword ?: "") }
    // Trimming happens only on submit, so the field still shows the spaces. For example, "  cat "
    // is handed up as "cat", and blank text is handed up as "". onSearchClick always runs before
    // onTextFieldClick.
    val submit = {
        onSearchClick(text.trim())
        onTextFieldClick()
    }
    // ImeAction.Search together with onSearch makes the keyboard's action key call the same submit
    // as the icon.
    OutlinedTextField(
        value = text,
        onValueChange = { text = it },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 8.dp),
        placeholder = ComposableSingletons.TorrentSearchBarKt.torrentSearchBarLambda,
        trailingIcon = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = stringResource(R.string.search_button),
                modifier = Modifier.clickable { submit() }
            )
        },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { submit() })
    )
}
