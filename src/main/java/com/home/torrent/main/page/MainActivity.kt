/*
 * Sets the activity's Compose content to the theme lambda, which builds the themed surface and
 * navigation router.
 */
package com.home.torrent.main.page

import android.os.Bundle
import androidx.activity.compose.setContent

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = ComposableSingletons.MainActivityKt.themeSwitchComposable)
    }
}
