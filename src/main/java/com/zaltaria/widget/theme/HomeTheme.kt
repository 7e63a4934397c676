/*
 * AppTheme picks dark or light colours, sets up edge-to-edge system bars, and provides the colours
 * through LocalHomeColors around MaterialTheme.
 */
package com.zaltaria.widget.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import ui.window.SystemBarUtils

/**
 * Outside AppTheme, readers get the light colours. Being static, a change in the provided colours
 * recomposes the whole provided content.
 */
val LocalHomeColors = staticCompositionLocalOf { lightColors() }

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // 根据主题选择颜色方案
    val colors = if (darkTheme) darkColors() else lightColors()
    // The context is cast to Activity, so AppTheme must be composed inside an activity. It passes
    // true for the light theme.
    SystemBarUtils.setupEdgeToEdge(LocalContext.current as Activity, !darkTheme)
    CompositionLocalProvider(LocalHomeColors provides colors) {
        // 继续使用原有的应用内容
        MaterialTheme(content = content)
    }
}
