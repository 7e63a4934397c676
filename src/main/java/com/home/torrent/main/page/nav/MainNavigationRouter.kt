package com.home.torrent.main.page.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.home.torrent.main.page.MainPage
import com.home.torrent.main.page.splash.page.StartCheckPage

/**
 * The main page, with the start check over it until its dialog is closed.
 */
@Composable
fun MainNavigationRouter() {
    var checking by remember { mutableStateOf(true) }
    MainPage()
    if (checking) {
        StartCheckPage(onClose = { checking = false })
    }
}
