/*
 * Holds one shared composable lambda that draws nothing, reusable as a single instance.
 */
package com.home.torrent.search.page

import androidx.compose.runtime.Composable

object ComposableSingletons {
    // Empty composable content
    val emptyContent: @Composable () -> Unit = {}
}
