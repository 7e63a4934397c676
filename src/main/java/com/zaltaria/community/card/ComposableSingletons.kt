/*
 * Keeps one composable lambda for lazy-list items that draws nothing but a 100 dp tall blank
 * Spacer.
 */
package com.zaltaria.community.card

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    object CommentCard {
        /**
         * As a val in an object, this lambda is created once and every use shares that same
         * instance.
         */
        val commentCardContent: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(100.dp))
        }
    }
}
